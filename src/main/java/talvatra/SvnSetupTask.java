/*
 * Action that starts local repository setup. Executing it creates an SSH authentication wizard
 * from the stored svnserve settings and attaches a listener that performs the view action once the
 * wizard is validated. The constructor registers this action with the given selection context.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class SvnSetupTask extends ActionBase
{
    private final AppPreferences profile;

    final Action view;
    private final DialogHost context;
    private final RepositoryProfiles settings;
    private final Logger4 runner;

    public SvnSetupTask( AppPreferences profile, Action view, RepositoryProfiles settings, Logger4 runner, DialogHost context, @NotNull ActionSelectionContext actionContext )
    {
        super( actionContext );
        this.profile = profile;
        this.view = view;
        this.settings = settings;
        this.runner = runner;
        this.context = context;
        actionContext.setAction( this );
    }

    protected void runSetup( @NotNull ActionSelectionContext actionContext )
    {
        // Each run builds a fresh wizard; the listener keeps both this task and the wizard so it
        // can check validation before acting.
        SshAuthenticationWizard sshAuthenticationWizard = new SshAuthenticationWizard( profile.getSvnserveSettings(), settings, runner, context );
        sshAuthenticationWizard.setListener( new SetupTaskListener( this, sshAuthenticationWizard ) );
    }

    @Override
    protected void execute( Object actionContext )
    {
        // The argument must be an ActionSelectionContext, or the cast throws.
        runSetup( (ActionSelectionContext)actionContext );
    }
}
