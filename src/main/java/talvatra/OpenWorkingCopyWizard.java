/*
 * Two-page wizard for opening an existing working copy: a directory page, then a mode page. The
 * directory page calls setDirectory, which also feeds the directory's name and node to the mode
 * page. onFinish copies the mode page's choices into fields. The getters return those copies,
 * which stay null or false until onFinish runs.
 */
package talvatra;

import java.io.File;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class OpenWorkingCopyWizard extends WizardDialogBase {

   private final FileOpenHandler model;
   private final ControlFactory environment;

   private OpenModePage modePage;

   private File directory;

   private String mode;

   private ProjectGroup project;
   private WorkingCopyProject workingCopy;
   private boolean inCurrentWindow;

   public OpenWorkingCopyWizard( @NotNull FileOpenHandler model, @NotNull ControlFactory environment, @NotNull DialogHost context ) {
      super( 268437616, context );

      this.model = model;
      this.environment = environment;

      setTitle( ProjectTexts.openWorkingCopyTitle() );
   }

   @Override
   protected void initViews() {
      // The page is not kept in a field; it reaches the wizard later through openDirectory and
      // setDirectory.
      new VersionedDirectoryPage( getHost(), this );
      // Adding to the current project is allowed only when the file-open handler is enabled and a
      // current file is open.
      modePage = new OpenModePage( "Select how to open the selected working copy.", this, model.isEnabled() && model.isCurrentFileOpen(), model.getSelectedItem(), environment );
   }

   @Override
   protected void createContents( @NotNull Shell shell ) {
      super.createContents( shell );

      // Runs after super.createContents, so the panel's form has been built before its changes are
      // committed.
      modePage.apply();
   }

   @Override
   protected void onFinish() {
      mode = modePage.getMode();
      project = modePage.getProject();
      workingCopy = modePage.getWorkingCopy();
      inCurrentWindow = modePage.isInCurrentWindow();
   }

   public File getDirectory() {
      return directory;
   }

   public void setDirectory( File directory ) {
      this.directory = directory;
      // directory must not be null. Its name is passed along, so /work/proj gives "proj".
      modePage.setWorkingCopy( directory.getName(), model.findNodeForFile( directory ) );
   }

   public String getMode() {
      return mode;
   }

   public ProjectGroup getProject() {
      return project;
   }

   public WorkingCopyProject getWorkingCopy() {
      return workingCopy;
   }

   public boolean isInCurrentWindow() {
      return inCurrentWindow;
   }
}
