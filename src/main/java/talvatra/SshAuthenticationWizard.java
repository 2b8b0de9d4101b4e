/*
 * Runs a wizard dialog whose pages share one WizardController together with the settings, profiles
 * and logger given to the constructor. initViews creates the setup, repository and access pages,
 * plus a ServerSettingsPage of which no reference is kept. addPages then adds the first three
 * pages in that order. createContents refreshes the controller and the setup page's fields once
 * the shell's contents exist. The key file, the chosen tunnel and the validated flag are plain
 * fields that the pages read and write through the accessors.
 */
package talvatra;

import java.io.File;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public final class SshAuthenticationWizard extends WizardDialogBase {
  /**
   * Shared by every instance and not per wizard; markInitialized sets it, and nothing here resets
   * it.
   */
  private static boolean initialized;

  private final WizardController controller;
  private final Logger4 repositoryContext;

  private final SvnserveSettings sessionProvider;
  private final RepositoryProfiles authenticationRegistry;

  private SvnServeSetupPage sessionPage;
  private WizardPage accountPage;
  private WizardPage tunnelPage;

  private File privateKeyFile;
  private SvnServeProfile tunnel;
  private boolean validated;

  public static boolean isInitialized() {
    return initialized;
  }

  public static void markInitialized() {
    initialized = true;
  }

  public SshAuthenticationWizard(SvnserveSettings sessionProvider, RepositoryProfiles authenticationRegistry,
                                 Logger4 repositoryContext, DialogHost parentWindow) {
    super(268437616, parentWindow);

    this.sessionProvider = sessionProvider;
    this.authenticationRegistry = authenticationRegistry;
    this.repositoryContext = repositoryContext;
    this.controller = new WizardController(this, false, repositoryContext);

    setTitle(WizardStrings.getWizardTitle());
  }

  @Override
  protected void initViews() {
    sessionPage = new SvnServeSetupPage(this, sessionProvider, controller, repositoryContext, getOwner());
    accountPage = new NewRepositoryPage(this, getOwner());
    tunnelPage = new AccessSettingsPage(controller, sessionProvider, this, getOwner());
    new ServerSettingsPage(this);
  }

  @Override
  protected void createContents(@NotNull final Shell parent) {
    super.createContents(parent);

    // Runs only after the superclass has built the contents, so both refreshes act on pages that
    // already exist.
    controller.refresh();
    sessionPage.refreshFields();
  }

  @Override
  protected void onFinish() {
  }

  public void addPages() {
    // Uses the pages that initViews created, in the order setup, repository, access.
    addPage(sessionPage);
    addPage(accountPage);
    addPage(tunnelPage);
  }

  public RepositoryProfiles getAuthenticationRegistry() {
    return authenticationRegistry;
  }

  public File getPrivateKeyFile() {
    return privateKeyFile;
  }

  public void setPrivateKeyFile(File privateKeyFile) {
    this.privateKeyFile = privateKeyFile;
  }

  public SvnServeProfile getTunnel() {
    return tunnel;
  }

  public void setTunnel(SvnServeProfile tunnel) {
    this.tunnel = tunnel;
  }

  public void updateTunnels() {
    // Reloads through the same controller refresh that createContents uses.
    controller.refresh();
  }

  public boolean isValidated() {
    return validated;
  }

  public void setValidated(boolean validated) {
    this.validated = validated;
  }

  public Logger4 getRepositoryContext() {
    return repositoryContext;
  }
}
