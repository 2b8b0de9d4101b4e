/*
 * Dialog for adding or editing a tunnel made of a name, a command file and parameter text.
 * createControl builds the three fields, attaches a Variables menu, registers this dialog as their
 * validator and lays them out. validate runs for the edited field: the name must be non-empty and
 * then goes through processItems, the command must be set, and the parameters must expand without
 * a ParseException. On confirm, confirmVariables asks before accepting parameters that lack the
 * host or svnserve-command variable. loadObject and saveObject move values between a CustomTool
 * and the fields.
 */
package talvatra;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import com.miratra.app.gui.Labels;
import com.miratra.app.gui.R;
import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Add/Edit dialog for tunnel definitions.
 */
public final class TunnelEditDialog extends IterableTask implements DialogListener2
{
    /**
     * All three fields are created in createControl and are null before it runs, so validation and
     * loading need the control built first.
     */
    private SingleLineTextField nameField;
    private FileChooser commandField;
    private RegexHelper parametersField;

    /**
     * Kept for the command file chooser and for the confirmation dialog opened by
     * confirmVariables.
     */
    private final DialogHost settings;

    public TunnelEditDialog( String title, String description, @NotNull DialogHost settings )
    {
        super( title, "Provide the tunnel command including parameters (may contain variables for the used repository profile) and give the tunnel a name to distinguish it from others.", description, settings );
        this.settings = settings;
    }

    /**
     * The field is found by editor identity; editors other than the three registered ones pass
     * without a check.
     */
    public void validate( @NotNull AbstractEditor editor ) throws DialogException
    {
        // An empty name arrives as null from getTextOrNull, as the checkDuplicateName comment notes, and
        // is reported here.
        if( editor == nameField )
        {
            if( nameField.getTextOrNull() == null )
            {
                throw new DialogException( "Please enter a name for the tunnel." );
            }
            // The name check runs only once the name is known to be non-empty; processItems hands
            // items to processItem, which calls checkDuplicateName.
            processItems();
        }
        else if( editor == commandField.getTextEditor() )
        {
            if( commandField.getFile() == null )
            {
                throw new DialogException( "Please enter or select the command." );
            }
        }
        else if( editor == parametersField.getEditor() )
        {
            String parameters = parametersField.getValue();

            try
            {
                // Trial expansion with dummy values (host "host", port 0, user "user", command
                // "command") that only surfaces syntax errors; the result is discarded. A null
                // value is checked as empty text, and a ParseException message becomes the field
                // error.
                SshTunnelConnector.expandTunnelCommand( TextUtil.nullToEmpty( parameters ), "host", 0, "user", "command" );
            }
            catch( ParseException e )
            {
                throw new DialogException( e.getMessage() );
            }
        }
    }

    /**
     * Throws when the entered name equals the given tool's label, compared case-sensitively:
     * entering "proxy" against a tool labelled "proxy" fails, while "Proxy" passes.
     */
    protected void checkDuplicateName( @NotNull CustomTool excluded ) throws DialogException
    {
        String name = nameField.getTextOrNull();
        if( name == null )
        {
            // is empty, already handled -> do nothing
            return;
        }

        if( excluded.getLabel().equals( name ) )
        {
            throw new DialogException( "There already exists a tunnel with name " + name + "." );
        }
    }

    @Override
    protected void focusFirstField()
    {
        nameField.focus();
    }

    protected void loadTunnel( @NotNull CustomTool tunnel )
    {
        nameField.setText( tunnel.getLabel() );
        commandField.setFile( tunnel.getCommand() );
        parametersField.setValue( tunnel.getParameters() );
    }

    /**
     * With null a new CustomTool is created; otherwise the given tool is changed in place. In both
     * cases the filled tool goes to the sink.
     */
    protected void fillTunnel( CustomTool tunnel, ObjectSink sink )
    {
        if( tunnel == null )
        {
            tunnel = new CustomTool();
        }
        String name = nameField.getText();
        tunnel.setName( name );
        tunnel.setCommand( commandField.getFile() );
        tunnel.setParameters( parametersField.getValue() );
        sink.accept( tunnel );
    }

    @Override
    @NotNull
    protected Control createControl(@NotNull Composite parent)
    {
        Composite panel = R.createPanel( parent );
        nameField = SingleLineTextField.createSingleLine( ToolStrings.getNameColumnLabel(), panel );
        // The command chooser comes from ExternalToolEditor and shares the dialog's settings host.
        commandField = FileChooser.create( ToolStrings.getCommandLabel(), ExternalToolEditor.createExecutableChooser(), settings, panel );
        parametersField = new RegexHelper( ToolStrings.getParametersLabel(), "Variables", panel );

        // The menu is built on the parent's shell, with one entry each for the host, port, user
        // and svnserve-command variables, tied to the parameters field.
        attachVariableHelpers( parent.getShell(), parametersField );
        // Registration must follow field creation, since it reads the fields' editors.
        registerListeners( getFormContext() );

        BindingContext context = BindingContext.create();
        nameField.bind( context );
        commandField.bind( context );
        parametersField.bind( context );
        context.apply();

        // Seven rows: the name in row 0, the command in row 2, the parameters in row 4 and the
        // explanatory label in row 6. placeControl takes row, column and then an optional row and
        // column span.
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
        layout.addDefaultRowGap();
        layout.addRowFixed();

        layout.placeControl( nameField, 0, 0, 1, 3 );
        layout.placeControl( commandField.getTextEditor(), 2, 0 );
        layout.placeControl( commandField.getBrowseButton(), 2, 4 );
        // Added before the parameters row in code but placed below it in row 6, spanning columns 2
        // to 4; the label wraps at width 300.
        layout.placeControl( Labels.createLabel( "The parameters can contain variables which are replaced with the corresponding values from the Repository Profile. Click the Variables button to see the available variables.", SwtThreads.getResources().getLabelFont(), 300, panel ), 6, 2, 1, 3 );
        layout.placeControl( parametersField.getEditor(), 4, 0 );
        layout.placeControl( parametersField.getControl(), 4, 4 );

        return panel;
    }

    /**
     * Only the host and svnserve-command variables are required here; a missing port or user
     * raises no prompt. With nothing missing, the dialog confirms at once; otherwise a Continue
     * dialog opens, and only its primary choice reaches confirmAnyway through
     * ConfirmVariablesTask.
     */
    @Override
    protected void confirmVariables()
    {
        // Null becomes empty text so the contains checks below work.
        String parameters = TextUtil.nullToEmpty( parametersField.getValue() );

        // Capacity 2 matches the two checks that follow.
        List missing = new ArrayList( 2 );
        addMissingVariable( SshTunnelConnector.HOST, parameters, missing );
        addMissingVariable( SshTunnelConnector.SVNSERVE_COMMAND, parameters, missing );

        if( missing.isEmpty() )
        {
            super.confirmVariables();
            return;
        }

        // With two missing this builds "Do you want to create the tunnel without using the X and Y
        // variables?"; with one, "... the X variable?", where X and Y are the display names.
        StringBuilder builder = new StringBuilder();
        builder.append( "Do you want to create the tunnel without using the " );
        if( missing.size() == 1 )
        {
            builder.append( (String)missing.get( 0 ) );
        }
        else
        {
            builder.append( (String)missing.get( 0 ) );
            builder.append( " and " );
            builder.append( (String)missing.get( 1 ) );
        }
        builder.append( " variable" );
        if( missing.size() > 1 )
        {
            builder.append( "s" );
        }
        builder.append( "?" );

        // The warning line follows the same pattern: "The parameters most likely should contain
        // the X and Y variables?".
        StringBuilder warningBuilder = new StringBuilder();
        warningBuilder.append( "The parameters most likely should contain the " );
        if( missing.size() == 1 )
        {
            warningBuilder.append( (String)missing.get( 0 ) );
        }
        else
        {
            warningBuilder.append( (String)missing.get( 0 ) );
            warningBuilder.append( " and " );
            warningBuilder.append( (String)missing.get( 1 ) );
        }
        warningBuilder.append( " variable" );
        if( missing.size() > 1 )
        {
            warningBuilder.append( "s" );
        }
        warningBuilder.append( "?" );

        new ButtonsDialog( 
            ToolStrings.getTunnelLabel(), 
            builder.toString(),
            warningBuilder.toString(),
            "Continue",
            false,
            null,
            settings
        ).open( new ConfirmVariablesTask( this ) );
    }

    // confirms the dialog without checking for missing variables
    void confirmAnyway()
    {
        super.confirmVariables();
    }

    private void addMissingVariable( ResourceEntry variable, String parameters, List missing )
    {
        // A plain substring test on the display name, so any occurrence counts, even inside longer
        // text.
        if( !parameters.contains( variable.getDisplayName() ) )
        {
            missing.add( variable.getDisplayName() );
        }
    }

    private void registerListeners( BindingRegistry registry )
    {
        registry.register( nameField, this );
        registry.register( commandField.getTextEditor(), this );
        registry.register( parametersField.getEditor(), this );
    }

    private static void attachVariableHelpers( Shell shell, RegexHelper helper )
    {
        MenuBuilder menu = new MenuBuilder( false, shell );
        SshTunnelConnector.HOST.appendTo( menu, helper );
        SshTunnelConnector.PORT.appendTo( menu, helper );
        SshTunnelConnector.USER.appendTo( menu, helper );
        SshTunnelConnector.SVNSERVE_COMMAND.appendTo( menu, helper );
        helper.setMenu( menu.getMenu() );
    }

    /**
     * Per-item hook behind processItems during name validation; each item must be a CustomTool.
     */
    @Override
    protected void processItem( Object customTool ) throws DialogException
    {
        checkDuplicateName( (CustomTool)customTool );
    }

    @Override
    protected void saveObject( Object customTool, ObjectSink target )
    {
        // Bridges the generic save hook to fillTunnel, with the same null-means-new behaviour.
        fillTunnel( (CustomTool)customTool, target );
    }

    @Override
    protected void loadObject( Object customTool )
    {
        // Bridges the generic load hook to loadTunnel.
        loadTunnel( (CustomTool)customTool );
    }
}
