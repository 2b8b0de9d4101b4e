/*
 * First wizard page, where the user picks a working-copy root. Validation rejects an empty,
 * nonexistent or non-directory path. finish opens a directory holding the admin directory at once,
 * and any other directory only after confirmation. Opening passes the directory to the wizard's
 * setDirectory before the superclass finish, so the mode page learns the directory first.
 */
package talvatra;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.CompositeFactory;

final class VersionedDirectoryPage extends WizardPage implements DialogListener2 {

   private final DialogHost context;
   private FileFieldEditor directoryChooser;

   public VersionedDirectoryPage( @NotNull DialogHost context, OpenWorkingCopyWizard wizard ) {
      super( "Choose Directory", wizard );
      this.context = context;
   }

   @Override
   public void validate( @NotNull AbstractEditor abstractEditor ) throws DialogException {
      // Only the chooser's text editor is checked; any other editor validated through this
      // listener passes.
      if ( abstractEditor == directoryChooser.getTextEditor() ) {
         File file = directoryChooser.getFile();

         // The checks run in order, so each case gets one message: no path, then a missing path,
         // then a non-directory. For example, an existing regular file gets the "no directory"
         // message.
         if ( file == null ) {
            throw new DialogException( "Please choose a versioned directory." );
         }

         if ( !file.exists() ) {
            throw new DialogException( "The specified directory does not exist." );
         }

         if ( !file.isDirectory() ) {
            throw new DialogException( "The specified path is no directory." );
         }
      }
   }

   @Override
   public String getDescription() {
      return "Choose the root directory of the existing working copy.";
   }

   @NotNull
   @Override
   public Control createControl( @NotNull Composite parentComposite ) {

      Composite composite = CompositeFactory.wrap( parentComposite );

      directoryChooser = FileFieldEditor.createTextField( "Versioned Directory", true,
                                                          "Select the root directory of the SVN working copy to open.",
                                                          context, new DirectoryFilterFactory( this ), composite );

      GridBuilder.layoutPanel( directoryChooser );

      // Registering this page makes validate run for the chooser's text field.
      getValidator().register( directoryChooser.getTextEditor(), this );

      BindingContext document = BindingContext.createDefault();
      directoryChooser.setDocument( document );

      return composite;

   }

   @Override
   public void finish() {
      // An invalid page neither opens a directory nor shows a dialog.
      if ( !isValid() ) {
         return;
      }

      File file = Diagnostics.checkNotNull( directoryChooser.getFile() );

      // A directory containing WorkingCopy.ADMIN_DIR opens straight away; any other directory
      // needs the user's confirmation.
      if ( FileTypeUtil.isRealDirectory( new File( file, WorkingCopy.ADMIN_DIR ), false ) ) {
         openDirectory( file );
         return;
      }

      // The dialog itself opens nothing; ContinueOpenAction calls openDirectory when the primary
      // choice is taken.
      new ButtonsDialog( getShell(), "Are you sure to use this unversioned directory?",
                         "The directory seems not to be under Subversion control.", "Continue", false, null, context )
            .setChoiceListener( new ContinueOpenAction( this, file ) );
   }

   @Override
   public void onPageShown() {
      super.onPageShown();

      // On macOS an empty chooser starts at the user's home directory.
      if ( Platform2.isMacOs() && directoryChooser.isEmpty() ) {
         directoryChooser.setPath( SystemProperties.userHome );
      }
   }

   /**
    * Order matters: the wizard receives the directory, which also updates the mode page, before
    * the superclass finish runs.
    */
   void openDirectory( File directory ) {
      ( (OpenWorkingCopyWizard) getWizard() ).setDirectory( directory );
      super.finish();
   }

}
