/*
 * Wizard page where the user picks the svnadmin and svnserve executables. createControl builds two
 * file fields, registers this page as their validator and lays them out with a help link. validate
 * then checks on each edit that a path names an existing file. onNext hands an ExecutableCheckTask
 * to the wizard controller; that task calls checkExecutableVersion for each field, reading the
 * widgets through the SWT thread. A success handler saves the paths into tunnelSettings and calls
 * proceedToNextPage, while a failure handler reports the error.
 */
package talvatra;

import com.miratra.openapi.log.Logger;
import com.miratra.openapi.log.LoggerFactory;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import com.miratra.app.gui.Labels;
import com.miratra.app.gui.R;
import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class SvnServeSetupPage extends WizardPage implements DialogListener2
{
    /**
     * Receives the checked executable paths and supplies saved ones to refreshFields.
     */
    final SvnserveSettings tunnelSettings;
    private final WizardController executableChecker;
    private final Logger4 processSettings;
    private final DialogHost fileSettings;

    /**
     * Created in createControl and null until then, so validate, refreshFields and the version
     * check all need the control built first.
     */
    FileChooser svnadminField;
    FileChooser svnserveField;

    /**
     * Static so that ProcessWaiterThread can log through it as well.
     */
    static final Logger log = LoggerFactory.getLogger( "talvatra.svnserve.setup" );

    public SvnServeSetupPage( SshAuthenticationWizard svnadminPage, SvnserveSettings tunnelSettings, WizardController executableChecker, Logger4 processSettings, DialogHost fileSettings )
    {
        super( SvnSetupTexts.getBinariesTitle(), svnadminPage );
        this.tunnelSettings = tunnelSettings;
        this.executableChecker = executableChecker;
        this.processSettings = processSettings;
        this.fileSettings = fileSettings;
    }

    @Override
    public String getDescription()
    {
        return SvnSetupTexts.getBinariesDescription();
    }

    /**
     * Called for the two registered editors; the field is found by editor identity, and any other
     * editor passes without a check.
     */
    public void validate( @NotNull AbstractEditor editor ) throws DialogException
    {
        if( editor == svnadminField.getTextEditor() )
        {
            validateExecutable( svnadminField, "svnadmin" );
        }
        else if( editor == svnserveField.getTextEditor() )
        {
            validateExecutable( svnserveField, "svnserve" );
        }
    }

    @Override
    @NotNull
    public Control createControl( @NotNull Composite parent )
    {
        Composite panel = R.createPanel( parent );

        svnadminField = createExecutableField( SvnSetupTexts.getSvnadminName(), "svnadmin", fileSettings, panel );
        svnserveField = createExecutableField( SvnSetupTexts.getSvnserveName(), "svnserve", fileSettings, panel );
        // Registration comes after both fields exist, because registerListeners reads their text
        // editors.
        registerListeners( createBindingRegistry() );

        // The link text wraps at width 400; SetupLinkListener opens the target the user clicks.
        Control link = Labels.createLink( SvnSetupTexts.getBinariesHelp(), SwtThreads.getResources().getLinkFont(), 400, panel, new SetupLinkListener( this ) );

        // Both fields bind to one context, which is applied once after both are bound.
        BindingContext context = BindingContext.create();
        svnadminField.bind( context );
        svnserveField.bind( context );
        context.apply();

        // Five columns (fixed, padding, resizable, padding, fixed) and five rows (fixed, gap,
        // fixed, gap, fixed); controls go at even indices, padding and gaps at odd ones.
        GridBuilder layout = new GridBuilder( panel );
        layout.addColumnFixed();
        layout.addDefaultColumnPadding();
        layout.addColumnResizable();
        layout.addDefaultColumnPadding();
        layout.addColumnFixed();

        layout.addRowFixed();
        layout.addDefaultRowGap();
        layout.addRowFixed();
        layout.addDefaultRowGap();
        layout.addRowFixed();

        // placeControl takes row then column: each editor sits in column 0 and its browse button
        // in column 4 of rows 0 and 2. The link is in row 4 from column 2, spanning one row and
        // three columns.
        layout.placeControl( svnadminField.getTextEditor(), 0, 0 );
        layout.placeControl( svnadminField.getBrowseButton(), 0, 4 );
        layout.placeControl( svnserveField.getTextEditor(), 2, 0 );
        layout.placeControl( svnserveField.getBrowseButton(), 2, 4 );
        layout.placeControl( link, 4, 2, 1, 3 );

        return panel;
    }

    @Override
    public void onNext()
    {
        // Replaces the default transition: the page moves on only after the check succeeds and
        // SuccessResultHandler calls proceedToNextPage.
        executableChecker.runTask( "Checking executables", "", new ExecutableCheckTask( this ) );
    }

    // continues with the default page transition, skipping the executable check
    void proceedToNextPage()
    {
        super.onNext();
    }

    /**
     * Copies saved paths from tunnelSettings into the fields; the fields must already exist.
     */
    public void refreshFields()
    {
        svnadminField.setFile( tunnelSettings.getSvnadminExecutable() );
        svnserveField.setFile( tunnelSettings.getSvnserveExecutable() );
    }

    private void registerListeners( BindingRegistry registry )
    {
        registry.register( svnadminField.getTextEditor(), this );
        registry.register( svnserveField.getTextEditor(), this );
    }

    /**
     * A missing path raises a DialogException without a message. A path that is not an existing
     * regular file, such as a directory, asks for the absolute path.
     */
    private void validateExecutable( FileChooser field, String name ) throws DialogException
    {
        File executable = field.getFile();
        if( executable == null )
        {
            throw new DialogException();
        }
        if( !executable.isFile() )
        {
            throw new DialogException( "Please specify the absolute path to '" + name + "'." );
        }
    }

    /**
     * Runs the executable with --version and requires the captured output to start with
     * expectedOutputStart; for example, output beginning "svnadmin, version" passes for
     * "svnadmin". Launch failures, interruption and mismatched output all become an
     * InvalidFieldException tied to the field's text editor.
     */
    final void checkExecutableVersion( FileChooser field, String expectedOutputStart ) throws InvalidFieldException
    {
        // The widget is read on the SWT thread through ExecutableFileProvider, since SWT widgets
        // may only be touched from that thread.
        File executable = (File)SwtThreads.callInSwtThreadNotNull( new ExecutableFileProvider( this, field ) );
        log.debug( "launching " + executable.getAbsolutePath() + " --version" );

        Process process;
        try
        {
            // The array form passes the path as one argument, so spaces in it need no quoting.
            process = Runtime.getRuntime().exec( new String[] { executable.getAbsolutePath(), "--version" } );
        }
        catch( IOException e )
        {
            throw createExecutionError( field, executable, e );
        }

        try
        {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Output is copied into the buffer by a separate queue named Process-Output in the
            // current thread group.
            ProcessStreams.copyOutput( process, outputStream, new TaskQueue( Thread.currentThread().getThreadGroup(), "Process-Output" ) );

            log.info( "waiting a little longer" );
            // Pauses one second before waiting for exit, giving the copier time to collect what
            // the process prints.
            ThreadUtils.sleep( 1.0 );

            ValueHolder exitCode = new ValueHolder();
            // A helper thread waits for exit and is joined for at most 5000 ms, so a hanging
            // process delays the check by about six seconds in total. After a timeout, the exit
            // code logged next is whatever the holder held before any value was set.
            Thread thread = new ProcessWaiterThread( this, "execute-" + expectedOutputStart + "-thread", exitCode, process );
            thread.start();
            thread.join( 5000 );
            log.info( "process finished with " + exitCode.getValue() );

            // Decodes with the platform default charset; the output collected so far is checked
            // even if the process is still running.
            String result = new String( outputStream.toByteArray() );
            if( !result.startsWith( expectedOutputStart ) )
            {
                log.error( result );
                String description = "'" + executable.getAbsolutePath() + "' seems to be no valid '" + expectedOutputStart + "' executable.";
                String details = "Ensure that you can manually execute '" + executable.getAbsolutePath() + " --version'. The current output is:\n" + result;
                throw new InvalidFieldException( field.getTextEditor(), description, details );
            }
        }
        catch( InterruptedException e )
        {
            throw createExecutionError( field, executable, e );
        }
        finally
        {
            // The process is destroyed on every path, including success, mismatch and a timed-out
            // wait.
            process.destroy();
        }
    }

    /**
     * Builds the error rather than throwing it, so callers write throw createExecutionError(...)
     * and the branch visibly ends; the cause's message goes into the details.
     */
    private static InvalidFieldException createExecutionError( FileChooser field, File executable, Exception e )
    {
        String description = "Can't execute '" + executable.getAbsolutePath() + "'.";
        log.debug( description, e );
        return new InvalidFieldException( field.getTextEditor(), description, "Details: " + e.getMessage() );
    }

    /**
     * On Windows ".exe" is appended to the name given to the file dialog, so "svnserve" becomes
     * "svnserve.exe"; the field label stays unchanged.
     */
    private static FileChooser createExecutableField( String label, String name, DialogHost fileSettings, Composite panel )
    {
        if( Platform2.isWindows() )
        {
            name += ".exe";
        }
        FileDialogs chooser = FileDialogs.create( new TokenizedPath( SvnSetupTexts.getExecutableLabel(), name ), new FileDialogTitle( label ), null );
        return FileChooser.create( label, chooser, fileSettings, panel );
    }
}
