/*
 * Turns the SSH settings of repository profiles into SVNKit SVNSSHAuthentication objects and
 * prompts the user when no accepted setting can be reused. authenticate and authenticateUserName
 * take RepositoryProfiles.LOCK, clear the accepted flags when isErrorProne is set, then call
 * prepareAuthentication, which either reuses an accepted entry silently or blocks on an
 * SshAuthenticationPromptTask dialog. Authentications created by authenticate and by the reuse
 * step are kept in pendingAuthentications against their profile until releaseAuthentication
 * records the outcome and the given description, which the next prompt for that profile shows. A
 * cancel at any step surfaces as SVNCancelException.
 */
package talvatra;

import lombok.SneakyThrows;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.miratra.app.gui.SwtThreads;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.auth.SVNAuthentication;
import org.tmatesoft.svn.core.auth.SVNSSHAuthentication;
import org.tmatesoft.svn.core.auth.SVNUserNameAuthentication;

public final class SshAuthenticationManager {

  /**
   * Creates an SSH authentication for the given entry, asking for the password or passphrase if needed.
   */
  @SneakyThrows
  private static SVNSSHAuthentication createSshAuthentication(SshAuthenticationEntry authentication, Integer port,
                                                              RepositoryProfiles authenticationRegistry, boolean silent,
                                                              RepositoryUrl connection, TaskHost promptFactory,
                                                              DialogHost window) {
    // Must not run on the SWT thread; @SneakyThrows lets the SVNCancelException below escape
    // without a throws clause.
    SwtThreads.assertNotSwtThread();
    log.debug("Creating SSH authentication for " + connection);

    ExecutionContext context = promptFactory.createStore(window);

    SshAuthenticationMethod method = authentication.getMethod();
    if (method instanceof PasswordAuthentication) {
      PasswordAuthentication passwordAuthentication = (PasswordAuthentication)method;

      log.debug(" Password authentication.");
      PasswordHolder password = passwordAuthentication.getPassword();
      // A false result from loadIfStored is treated as a cancel, so onCancelled is signalled
      // before the exception is thrown.
      if (!password.loadIfStored(context)) {
        promptFactory.onCancelled();
        // User clicked "cancel".
        throw new SVNCancelException(SVNErrorMessage.create(SVNErrorCode.CANCELLED, "Authentication cancelled"));
      }
      String value = password.getText();
      if (value.length() == 0) {
        log.debug(" Password has length 0.");
      }
      // A null port becomes -1, and the final false is SVNKit's storage-allowed flag.
      return new SVNSSHAuthentication(authentication.getLoginName(), value, port != null ? port : -1, false);
    }
    else if (method instanceof PrivateKeyAuthentication) {
      PrivateKeyAuthentication privateKeyAuthentication = (PrivateKeyAuthentication)method;

      log.debug(" Private key authentication.");

      File privateKeyFile = privateKeyAuthentication.getPrivateKeyFile();
      PasswordHolder passphrase = privateKeyAuthentication.getPassphrase();
      // Unset means the holder has no text in memory and no stored value; only in that case are
      // other profiles searched for a passphrase that uses the same key file.
      boolean passphraseUnset = !passphrase.hasText() && !passphrase.isStored();
      if (passphraseUnset && authenticationRegistry != null) {
        if (!initializePassphrase(privateKeyAuthentication, authenticationRegistry, context)) {
          promptFactory.onCancelled();
          // User clicked "cancel".
          throw new SVNCancelException(SVNErrorMessage.create(SVNErrorCode.CANCELLED, "Authentication cancelled"));
        }
      }

      // Checked again because initializePassphrase may have copied text in; in silent mode a
      // passphrase that is still unset yields null instead of a prompt.
      passphraseUnset = !passphrase.hasText() && !passphrase.isStored();
      if (passphraseUnset && silent) {
        // No prompting allowed. Return null.
        return null;
      }
      if (!passphrase.loadIfStored(context)) {
        promptFactory.onCancelled();
        // User clicked "cancel".
        throw new SVNCancelException(SVNErrorMessage.create(SVNErrorCode.CANCELLED, "Authentication cancelled"));
      }
      String value = passphrase.getText();

      // A missing key file is only logged, and the authentication is still built with a null file.
      if (privateKeyFile == null) {
        log.warn("SSH private key is empty.");
      }
      if (value.length() == 0) {
        log.debug(" Private key passphrase has length 0.");
      }

      return new SVNSSHAuthentication(authentication.getLoginName(), privateKeyFile, value,
                                      port != null ? port : -1, false);
    }
    else if (method instanceof TunnelAuthentication) {
      log.debug(" Tunnel authentication.");

      // Carries only the login name and the port, with a null password.
      return new SVNSSHAuthentication(authentication.getLoginName(), null,
                                      port != null ? port : -1, false);
    }
    // Reached only when the method is none of the three types handled above.
    throw new AssertionFailure();
  }

  public static SVNAuthentication createUserNameAuthentication(SvnSshProfile connection) {
    return new SVNUserNameAuthentication(connection.getUserName(), false);
  }

  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.repository.authentication.ssh");

  /**
   * Maps each handed-out SVNSSHAuthentication to its SvnSshProfile, so releaseAuthentication can
   * find the profile again from the authentication alone.
   */
  private final Map pendingAuthentications = new HashMap();
  /**
   * Holds the last description per profile from releaseAuthentication; buildPromptMessage turns a
   * present value into a failure message.
   */
  private final Map descriptions = new HashMap();
  private final RepositoryProfiles authenticationRegistry;

  /**
   * Package-visible so that SshAuthenticationPromptTask can pass it to the dialog, as it also does
   * with parentWindow.
   */
  final TunnelSettings connectionContext;
  private final TaskHost promptFactory;
  final DialogHost parentWindow;

  public SshAuthenticationManager(RepositoryProfiles authenticationRegistry, TunnelSettings connectionContext,
                                  TaskHost promptFactory, DialogHost parentWindow) {
    this.authenticationRegistry = authenticationRegistry;
    this.connectionContext = connectionContext;
    this.promptFactory = promptFactory;
    this.parentWindow = parentWindow;
  }

  /**
   * Creates authentication and registers its usage.
   */
  public SVNSSHAuthentication authenticate(SvnSshProfile connection, boolean isErrorProne) {
    if (connection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    SVNSSHAuthentication result;
    synchronized (RepositoryProfiles.LOCK) {
      // Clearing both the profile's flag and its SSH entry's flag makes prepareAuthentication skip
      // the silent reuse and prompt instead.
      if (isErrorProne) {
        connection.setAccepted(false);
        connection.getConnector().setAccepted(false);
      }
      prepareAuthentication(connection, isErrorProne);
      // Called with silent false, so a passphrase that is still unset leads to loadIfStored rather
      // than a null result.
      result = createSshAuthentication(connection.getConnector(), connection.getRepository().getPort(),
                                       authenticationRegistry, false, connection.getRepository(),
                                       promptFactory, parentWindow);
      pendingAuthentications.put(result, connection);
    }
    return result;
  }

  /**
   * Creates a user name authentication after making sure the connection's authentication is known.
   */
  public SVNAuthentication authenticateUserName(SvnSshProfile connection, boolean isErrorProne) {
    SVNAuthentication result;
    synchronized (RepositoryProfiles.LOCK) {
      if (isErrorProne) {
        connection.setAccepted(false);
        connection.getConnector().setAccepted(false);
      }
      prepareAuthentication(connection, isErrorProne);
      result = createUserNameAuthentication(connection);
    }
    return result;
  }

  /**
   * Releases a previously created authentication instance and records its outcome.
   */
  public SvnLocation releaseAuthentication(SVNSSHAuthentication authentication, String description, boolean acknowledge) {
    // An authentication that this manager did not create, or one released twice, finds no profile,
    // and the method returns null.
    SvnSshProfile connection = (SvnSshProfile)pendingAuthentications.remove(authentication);
    if (connection == null) {
      log.warn("No cached authentication found");
      return null;
    }
    else if (!acknowledge) {
      // A failure clears the profile's accepted flag; the SSH entry then gets acknowledge either
      // way, e.g. true after success and false after failure.
      connection.setAccepted(false);
    }
    connection.getConnector().setAccepted(acknowledge);
    // Stored whatever acknowledge is; a non-null value makes the next prompt for this profile use
    // the failure message.
    descriptions.put(connection, description);
    return connection;
  }

  /**
   * Makes sure the connection's authentication is known, asking the user if needed. Called while holding
   * {@code RepositoryProfiles.LOCK}.
   */
  @SneakyThrows
  private void prepareAuthentication(SvnSshProfile connection, boolean isErrorProne) {
    SwtThreads.assertNotSwtThread();

    // Step 1. Reuse the authentication if it has been accepted before.
    SshAuthenticationEntry information = connection.getConnector();
    if (information.isAccepted()) {
      SVNSSHAuthentication authentication =
        createSshAuthentication(information, connection.getPort(), authenticationRegistry, true,
                                connection.getRepository(), promptFactory, parentWindow);
      // Note that authentication may return null if for example, only a passphrase of a private key is requested
      // and not initialized.
      if (authentication != null) {
        // Registered in the same way as in authenticate, so releaseAuthentication can match this
        // reused authentication to its profile.
        pendingAuthentications.put(authentication, connection);
        return;
      }
    }

    // Step 2. Request authentication from the user.
    Bootstrap.ensureInitialized();

    // Gives the method's secret holder a prompt context built on the parent window before the
    // dialog opens.
    information.getMethod().setPromptContext(new DefaultHostStore(parentWindow));

    boolean tunnel = information.getMethod() instanceof TunnelAuthentication;
    // Without isErrorProne all three choices are offered; with it, a tunnel entry stays a tunnel
    // and any other entry may switch only between password and key, e.g. isErrorProne with a
    // PasswordAuthentication gives true, true, false.
    boolean canUsePassword = !isErrorProne || !tunnel;
    boolean canUsePrivateKey = !isErrorProne || !tunnel;
    boolean canUseTunnel = !isErrorProne || tunnel;
    String description = buildPromptMessage(connection);

    if (log.isDebugEnabled()) {
      // The Throwable puts the calling stack next to the prompt text in the debug log.
      log.debug(description, new Throwable());
    }

    // Without a parent window no dialog can be shown, so the request counts as cancelled.
    if (parentWindow == null) {
      throw new SVNCancelException(SVNErrorMessage.create(SVNErrorCode.CANCELLED,
                                                                                        "Authentication cancelled"));
    }

    SshAuthenticationPromptTask authenticationPromptTask =
      new SshAuthenticationPromptTask(this, description, connection, information,
                                      canUsePassword, canUsePrivateKey, canUseTunnel);
    // isYes is checked straight after the task is constructed, and a false answer counts as a
    // cancel.
    if (!authenticationPromptTask.isYes()) {
      throw new SVNCancelException(SVNErrorMessage.create(SVNErrorCode.CANCELLED,
                                                          "Authentication cancelled"));
    }

    // Confirming the dialog marks the entry accepted, and through setAccepted the method's secret
    // holder as well.
    connection.getConnector().setAccepted(true);
  }

  private String buildPromptMessage(SvnSshProfile connection) {
    String repositoryUrl = connection.getRepository().getDecodedUrl();
    // For example, if releaseAuthentication stored a reason for this profile, the prompt names the
    // URL and shows that reason shortened to the 120 limit; if nothing is stored, it shows the
    // plain connection prompt.
    String description = (String)descriptions.get(connection);
    return description != null
           ? SshMessages.getConnectionFailureMessage(repositoryUrl, description)
           : SshMessages.getConnectionPrompt(repositoryUrl);
  }

  /**
   * Copies into source the passphrase of the first profile that matches. It returns false only
   * when loading that passphrase fails; if no profile matches it returns true, and the caller then
   * checks again whether anything was set.
   */
  private static boolean initializePassphrase(PrivateKeyAuthentication source, RepositoryProfiles registry,
                                              ExecutionContext context) {
    log.trace("Trying to initialize passphrase for " + source);

    // A profile is used only if it is an SSH profile with private-key authentication, is accepted,
    // has a known passphrase and uses an equal key file.
    for (SvnLocation candidate : (List<SvnLocation>)registry.getProfilesView()) {
      if (!(candidate instanceof SvnSshProfile)) {
        continue;
      }

      SshAuthenticationEntry authentication = ((SvnSshProfile)candidate).getConnector();
      SshAuthenticationMethod method = authentication.getMethod();
      if (!(method instanceof PrivateKeyAuthentication)) {
        continue;
      }

      PrivateKeyAuthentication candidateSource = (PrivateKeyAuthentication)method;
      if (!authentication.isAccepted()) {
        if (log.isTraceEnabled()) {
          log.trace("  Authentication for " + candidate.getRepository() + " is not acknowledged.");
        }
        continue;
      }

      PasswordHolder sourcePassphrase = candidateSource.getPassphrase();
      if (!sourcePassphrase.hasText() && !sourcePassphrase.isStored()) {
        if (log.isTraceEnabled()) {
          log.trace("  Authentication for " + candidate.getRepository() + " is not known.");
        }
        continue;
      }

      if (!CompareUtils.equal(candidateSource.getPrivateKeyFile(), source.getPrivateKeyFile())) {
        if (log.isTraceEnabled()) {
          log.trace("  Authentication for " + candidate.getRepository() + " has different key.");
        }
        continue;
      }

      PasswordHolder destinationPassphrase = source.getPassphrase();
      if (log.isTraceEnabled()) {
        log.trace("  Authentication for " + candidate.getRepository() + " has been used to " +
                       "initialize passphrase.");
      }

      if (!sourcePassphrase.loadIfStored(context)) {
        return false;
      }

      // If the destination already had a stored value, the copied text is also written back
      // through store; otherwise it is kept in memory only.
      boolean remembered = destinationPassphrase.isStored();
      destinationPassphrase.setText(sourcePassphrase.getText());
      if (remembered) {
        destinationPassphrase.store(context);
      }
      return true;
    }

    return true;
  }
}
