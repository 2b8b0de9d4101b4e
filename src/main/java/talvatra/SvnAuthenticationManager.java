/*
 * Answers SVNKit's credential, proxy, trust-manager and tunnel requests by resolving each URL to a
 * repository profile, and creates a profile flagged removed when none matches. Password requests
 * are served from the profile and remembered in cachedAuthentications, so the later
 * acknowledgement can accept or reject that profile; other kinds go to the SvnAuthHandler. An
 * accepted login spreads its credentials to profiles on the same server and can widen a profile's
 * path up to the highest accessible location. A successful connection marks the profile kept and
 * prunes child profiles with equal settings. The entry points that touch profiles synchronize on
 * RepositoryProfiles.LOCK, and credential requests must run off the SWT thread.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.TrustManager;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationProvider;
import org.tmatesoft.svn.core.auth.ISVNProxyManager;
import org.tmatesoft.svn.core.auth.SVNAuthentication;
import org.tmatesoft.svn.core.auth.SVNPasswordAuthentication;
import org.tmatesoft.svn.core.auth.SVNUserNameAuthentication;
import org.tmatesoft.svn.core.internal.io.svn.ISVNConnector;
import org.tmatesoft.svn.core.io.SVNRepository;

import com.miratra.app.gui.SwtThreads;

public final class SvnAuthenticationManager implements AuthCache {
  private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.repository.authentication");
  /**
   * URLs that received an svn.simple request; acknowledgeConnectionSuccessful removes the URL and
   * then handles the connection even when its method would otherwise be ignored.
   */
  private final Set simpleAuthUrls;
  /**
   * Keyed by profile. A rejected login writes the formatted error text here, and acceptance
   * removes the entry. initializeProfile reads an entry as the default password and generates one
   * when there is none.
   */
  private final Map savedPasswords;
  /**
   * Maps each password authentication handed out to its profile and the credentials from its
   * setup, so that SVNKit's acknowledgement of that same object can be traced back.
   */
  private final Map cachedAuthentications;
  private final SvnAuthHandler credentialsHandler;
  private final RepositoryProfiles profiles;

  /**
   * Uses the default authenticator.
   */
  public static SvnAuthenticationManager create(final TimeoutSettings timeouts, final RepositoryProfiles profiles,
      final SyncFlag stopOnFailure, final DialogHost dialogHost) {
    return create(timeouts, profiles, stopOnFailure, dialogHost, null);
  }

  /**
   * One NullableAuthContext around the stop flag is shared by the SSH manager, the SSL manager and
   * the default authenticator; a non-null executor takes the place of the default authenticator.
   */
  public static SvnAuthenticationManager create(final TimeoutSettings timeouts, final RepositoryProfiles profiles,
      final SyncFlag stopOnFailure, final DialogHost dialogHost, final SvnAuthHandler executor) {
    final TunnelSettings tunnelRegistry = profiles.getTunnels();
    final NullableAuthContext nullableContext = new NullableAuthContext(stopOnFailure);
    final SshAuthenticationManager sshAuthenticationManager =
      new SshAuthenticationManager(profiles, tunnelRegistry, nullableContext, dialogHost);
    final SslCertificateManager promptFactionFactory =
      new SslCertificateManager(profiles, nullableContext, dialogHost);
    final SvnAuthHandler authExecutor =
      executor != null ? executor : new SvnAuthenticator(nullableContext, dialogHost, sshAuthenticationManager, promptFactionFactory, timeouts, profiles);
    return new SvnAuthenticationManager(profiles, authExecutor);
  }

  
  /**
   * Yields a connector only for an SSH profile whose method is a tunnel authentication with a
   * configured tool; in every other case, including a null location, it returns null.
   */
  public static ISVNConnector toConnector(final SvnLocation repositoryLocation) {
    if (repositoryLocation != null && repositoryLocation instanceof SvnSshProfile) {
      final SvnSshProfile svnSshProfile = (SvnSshProfile) repositoryLocation;
      final SshAuthenticationMethod method = svnSshProfile.getConnector().getMethod();
      if (!(method instanceof TunnelAuthentication)) return null;
      final CustomTool customTool = ((TunnelAuthentication) method).getTunnel();
      if (customTool == null) return null;
      return new SshTunnelConnector(customTool);
    }
    return null;
  }

  private SvnAuthenticationManager(final @NotNull RepositoryProfiles repositoryProfiles, final @NotNull SvnAuthHandler authExecutor) {
    this.simpleAuthUrls = new HashSet();
    this.savedPasswords = new HashMap();
    this.cachedAuthentications = new HashMap();
    this.profiles = repositoryProfiles;
    this.credentialsHandler = authExecutor;
  }


  /**
   * Resolving the profile may create one. Only proxied profiles get a proxy manager, built from
   * the shared proxy and option settings; other profiles get null.
   */
  public ISVNProxyManager getProxyManager(SVNURL url) throws SVNException {
    synchronized (RepositoryProfiles.LOCK) {
      final SvnLocation snvLocation = this.getProfile(RepositoryUrl.fromUrl(url));
      return (snvLocation instanceof ProxiedRepository)
        ? credentialsHandler.createConnector((ProxiedRepository) snvLocation, profiles.getProxies(), profiles.getOptions())
        : (ISVNProxyManager) null;
    }
  }

  /**
   * Only HTTPS DAV profiles get a trust manager; any other profile gives null.
   */
  public TrustManager getTrustManager(SVNURL url) throws SVNException {
    synchronized (RepositoryProfiles.LOCK) {
      final SvnLocation snvLocation = this.getProfile(RepositoryUrl.fromUrl(url));
      return (snvLocation instanceof DavHttpsRepository)
        ? credentialsHandler.createTrustManager((DavHttpsRepository) snvLocation)
        : (TrustManager) null;
    }
  }

  /**
   * First attempt for a URL. The thread assertion comes before the lock, because answering the
   * request can call the handler and run authorization checks.
   */
  public SVNAuthentication getFirstAuthentication(String kind, String realm, SVNURL url) throws SVNException {
    SwtThreads.assertNotSwtThread();
    synchronized (RepositoryProfiles.LOCK) {
      return this.requestAuthentication(kind, RepositoryUrl.fromUrl(url), url, false);
    }
  }

  /**
   * Retry after a rejection. next=true skips the file-URL shortcut and is passed on to the
   * handler.
   */
  public SVNAuthentication getNextAuthentication(String kind, String realm, SVNURL url) throws SVNException {
    SwtThreads.assertNotSwtThread();
    synchronized (RepositoryProfiles.LOCK) {
      return this.requestAuthentication(kind, RepositoryUrl.fromUrl(url), url, true);
    }
  }

  /**
   * This overload must not be reached; acknowledgements are handled by the overload that carries
   * the URL.
   */
  public void acknowledgeAuthentication(boolean accepted, String kind, String realm, SVNErrorMessage errorMessage, SVNAuthentication authentication) {
    throw new AssertionFailure();
  }

  /**
   * Null authentications are ignored. A rejection whose credentials still equal the exact
   * profile's marks that profile unaccepted; if they differ, the profile was edited in the
   * meantime and is left for a retry. Password logins then go to acknowledgePasswordAuthentication
   * and other kinds to the handler, both with the formatted error.
   */
  public void acknowledgeAuthentication(boolean accepted,
                                        String kind,
                                        String realm,
                                        SVNErrorMessage errorMessage,
                                        SVNAuthentication authentication,
                                        SVNURL url) throws SVNException {
    synchronized (RepositoryProfiles.LOCK) {
      if (authentication == null) {
        return;
      }

      if (LOG.isDebugEnabled()) {
        LOG.debug("Authentication " + ControlNames.describe(authentication) + " acknowledged (accepted=" + accepted + ", kind=" + kind + ", realm=" + realm);
      }

      String formatted;
      // An error with a cause is described from the cause; without one the full message is
      // sanitized, and no error at all gives null.
      if (errorMessage != null && errorMessage.getCause() != null) {
        formatted = ErrorMessageFormatter.describe(errorMessage.getCause());
      } else {
        formatted = errorMessage != null ? ErrorMessageFormatter.sanitize(errorMessage.getFullMessage()) : null;
      }

      // Unlike getProfile, this lookup creates nothing, so a URL without its own profile leaves
      // acceptance flags unchanged here.
      final SvnLocation exactProfile = profiles.findExactProfile(RepositoryUrl.fromUrl(url));
      if (exactProfile != null && !accepted) {
        if (!matchesCredentials(exactProfile, authentication)) {
          LOG.info("Credentials for " + exactProfile + " have changed; re-trying with new credentials.");
        } else {
          exactProfile.setAccepted(false);
        }
      }

      if (authentication instanceof SVNPasswordAuthentication) {
        this.acknowledgePasswordAuthentication((SVNPasswordAuthentication) authentication, RepositoryUrl.fromSvnUrl(url), formatted, accepted);
      } else {
        credentialsHandler.rememberAuthentication(authentication, formatted, accepted);
      }

    }
  }

  public void acknowledgeTrustManager(TrustManager trustManager) {
    synchronized (RepositoryProfiles.LOCK) {
      // The check expects the fingerprint trust manager type; beyond that the acknowledgement only
      // logs.
      Diagnostics.check(trustManager instanceof FingerprintTrustManager);
      final FingerprintTrustManager trustManagerImpl = (FingerprintTrustManager) trustManager;
      if (LOG.isDebugEnabled()) {
        LOG.debug("Trustmanager " + ControlNames.describe(trustManagerImpl) + " acknowledged.");
      }
    }
  }

  public void setAuthenticationProvider(ISVNAuthenticationProvider svnAuthenticationProvider) {
  }

  public boolean isAuthenticationForced() {
    return false;
  }

  /**
   * The read timeout comes from the handler's getAuthFailures and the connect timeout from
   * getAuthRetries, both per repository.
   */
  public int getReadTimeout(SVNRepository svnRepository) {
    return this.credentialsHandler.getAuthFailures(svnRepository);
  }

  public int getConnectTimeout(SVNRepository svnRepository) {
    return this.credentialsHandler.getAuthRetries(svnRepository);
  }

  /**
   * A failed profile lookup yields no connector instead of an exception.
   */
  public ISVNConnector createTunnelConnector(SVNURL url) {
    synchronized (RepositoryProfiles.LOCK) {
      try {
        return toConnector(this.getProfile(RepositoryUrl.fromUrl(url)));
      } catch (SVNException e) {
        return null;
      }
    }
  }

  public void acknowledgeConnectionSuccessful(SVNURL url, String method) {
    synchronized (RepositoryProfiles.LOCK) {
      // Because of &&, remove always runs first, so a simple-auth URL is consumed whether or not
      // it was present. Connections without such a request are handled only for methods other than
      // OPTIONS, GET and TRACE.
      if (!this.simpleAuthUrls.remove(url) && !isSupportedMethod(method)) {
        return;
      }

      final RepositoryUrl location = RepositoryUrl.fromSvnUrl(url);
      SvnLocation exactProfile;
      try {
        exactProfile = this.getProfile(location);
      } catch (SVNException e) {
        throw new AssertionFailure(e);
      }

      if (exactProfile instanceof ProxiedRepository) {
        ((ProxiedRepository) exactProfile).setProxyEnabled(false);
      }

      // markKept runs first. A profile that is new (flagged removed) or unaccepted gets root
      // detection, which re-checks access only when unaccepted, and is then accepted; if detection
      // throws, the acceptance flag stays as it was.
      try {
        exactProfile.markKept();
        if (!exactProfile.isAccepted() || exactProfile.isRemoved()) {
          this.detectRoot(exactProfile, !exactProfile.isAccepted());
          exactProfile.setAccepted(true);
        }
      } catch (SVNException e) {
        // root detection failures are ignored
      }

      // Runs even when root detection failed, and prunes profiles below this one that carry equal
      // settings.
      removeRedundantProfiles(exactProfile, this.profiles);
    }
  }

  /**
   * Non-authenticated profiles give null. An unaccepted profile, or one with no user name, is
   * first set up by initializeProfile, and the pair returned is cached with the authentication; an
   * accepted profile caches null instead. The authentication carries the requested URL, not the
   * profile's location.
   */
  private SVNPasswordAuthentication createPasswordAuthentication(final @NotNull RepositoryUrl repositoryUrl, final SvnLocation installed) throws SVNException {
    if (repositoryUrl == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (!(installed instanceof AuthenticatedRepository)) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("  ... no authenticated profile.");
      }

      return null;
    } else {
      final AuthenticatedRepository authenticatedRepository = (AuthenticatedRepository) installed;
      final Pair savedPassword;
      if (!authenticatedRepository.isAccepted() || authenticatedRepository.getUsername() == null) {
        savedPassword = this.initializeProfile(authenticatedRepository, repositoryUrl);
      } else {
        savedPassword = null;
      }

      final String password = credentialsHandler.formatValue(authenticatedRepository.getPassword());
      final SVNPasswordAuthentication svnPasswordAuthentication = new SVNPasswordAuthentication(authenticatedRepository.getUsername(), password, false, repositoryUrl.toUrl(), false);
      // Keyed by the authentication object itself, so acknowledgePasswordAuthentication can find
      // the profile from SVNKit's callback.
      cachedAuthentications.put(svnPasswordAuthentication, new CachedAuthentication(authenticatedRepository, savedPassword));
      if (LOG.isDebugEnabled()) {
        LOG.debug("  ... created authentication " + ControlNames.describe(svnPasswordAuthentication) + " for profile " + ControlNames.describe(authenticatedRepository));
      }

      return svnPasswordAuthentication;
    }
  }

  /**
   * Returns the best matching profile, or creates one from the shared options. A created profile
   * is checked for duplicates, flagged removed until root detection clears the flag, and
   * registered. Never returns null.
   */
  @NotNull
  private SvnLocation getProfile(final @NotNull RepositoryUrl repositoryUrl) throws SVNException {
    if (LOG.isDebugEnabled()) {
      LOG.debug("Searching for Profile for " + repositoryUrl);
    }

    SvnLocation result;
    // Locking the profiles object makes lookup and creation one step for any other code that locks
    // it.
    synchronized (profiles) {
      SvnLocation matching = profiles.findProfile(repositoryUrl);
      if (matching == null) {
        LOG.info("Creating profile for " + repositoryUrl);
        matching = SvnLocationUtil.createLocation(profiles.getOptions(), repositoryUrl);
        SvnLocationUtil.findDuplicates(matching, profiles, true);
        matching.setRemoved(true);
        profiles.addProfile(matching);
      }

      result = matching;
    }

    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }

    return result;
  }

  /**
   * A first request for a file URL, when not offline, gets the system user name. Otherwise a null
   * repository URL gives null, and any other URL resolves or creates its profile. svn.simple is
   * then answered from the profile, and every other kind by the handler with the next flag.
   */
  private SVNAuthentication requestAuthentication(final @NotNull String kind,
                                                  final RepositoryUrl urlRepository,
                                                  final @NotNull SVNURL url,
                                                  final boolean next) throws SVNException {
    if (kind == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (url == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }

    // Local file URLs are answered with the system user name.
    if (!next && !ControlNames.isOffline() && url.getProtocol().equals("file")) {
      return new SVNUserNameAuthentication(SystemProperties.getProperty("user.name"), true, url, false);
    } else {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Requested authentication for " + urlRepository + " (kind=" + kind + ", next=" + next + ")");
      }

      if (urlRepository == null) {
        return null;
      } else {
        final SvnLocation server = this.getProfile(urlRepository);
        SVNAuthentication authentication;
        if (kind.equals("svn.simple")) {
          // Recorded so that acknowledgeConnectionSuccessful handles this URL even for OPTIONS,
          // GET or TRACE.
          this.simpleAuthUrls.add(url);
          authentication = this.createPasswordAuthentication(urlRepository, server);
        } else {
          authentication = credentialsHandler.requestAuthentication(kind, server, next);
        }

        if (LOG.isDebugEnabled()) {
          LOG.debug("Returning authentication " + (authentication != null ? ControlNames.describe(authentication) : "NULL") + " for " + urlRepository + " (kind=" + kind + ", next=" + next + ")");
        }

        return authentication;
      }
    }
  }

  /**
   * Logs in at connectedUrl and works out how far up the resulting credentials reach. It then
   * decides whether the profile itself or a copy at a deeper path receives them, and shares them
   * with similar unaccepted profiles. Returns the pair from the last getAuthStorage call, which
   * callers cache as the setup credentials.
   */
  @NotNull
  private Pair initializeProfile(final @NotNull AuthenticatedRepository inputProfile, final @NotNull RepositoryUrl connectedUrl) throws SVNException {
    if (inputProfile == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (connectedUrl == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    // Precondition: the connected URL must lie within the profile's location.
    Diagnostics.check(inputProfile.getRepository().isAncestorOf(connectedUrl));
    // Taken before the log-in, which may put a user name into the profile's URL.
    final RepositoryUrl inputUrl = inputProfile.getRepository();

    LOG.info("Initializing profile " + ControlNames.describe(inputProfile) + " for " + connectedUrl);
    try {
      Pair setAuthCredentials = null;

      String defaultPassword;
      // Text saved on an earlier rejection seeds getAuthStorage; without it a generated value is
      // used.
      defaultPassword = (String) this.savedPasswords.get(inputProfile);
      if (defaultPassword == null) {
        defaultPassword = PasswordGenerator.generate();
      }

      AuthenticatedRepository workingProfile;
      // For the profile's own URL the profile itself is used; for a deeper URL a copy is moved to
      // the connected path, so the original's path is not changed while access is being probed.
      if (inputProfile.getRepository().equals(connectedUrl)) {
        workingProfile = inputProfile;
      } else {
        workingProfile = (AuthenticatedRepository) this.cloneProfile(inputProfile);
        workingProfile.setPath(connectedUrl.toUrl().getPath());
      }

      boolean hasAuthorization = false;
      // Repeats until the handler reports access; it ends only on success or when the handler
      // throws an SVNException.
      while (!hasAuthorization) {
        setAuthCredentials = this.credentialsHandler.getAuthStorage(workingProfile, defaultPassword);
        hasAuthorization = credentialsHandler.checkAuthorization(workingProfile, connectedUrl);
      }

      AuthenticatedRepository setupProfile = workingProfile;
      RepositoryUrl currentRepositoryUrl = connectedUrl;
      // Walk up towards the input profile's location as long as the parent stays accessible.
      while (!currentRepositoryUrl.equals(inputUrl)) {
        RepositoryUrl parentLocation = Diagnostics.checkNotNull(currentRepositoryUrl.getParent());
        boolean parentAuthOk = this.credentialsHandler.checkAuthorization(workingProfile, parentLocation);
        // Example with the profile at /repo and connected /repo/a/b: /repo/a is checked first,
        // then /repo. If /repo is accessible, the profile itself is used. If /repo/a is not, the
        // copy stays at /repo/a/b as a new profile. If /repo/a is accessible but /repo is not, the
        // copy becomes a new profile at /repo/a.
        if (parentAuthOk && inputUrl.equals(parentLocation)) {
          setupProfile = inputProfile;
          break;
        } else if (parentAuthOk) {
          currentRepositoryUrl = parentLocation;
        } else {
          LOG.info(" ... creating new profile for " + currentRepositoryUrl);
          setupProfile = workingProfile;
          workingProfile.setPath(currentRepositoryUrl.toUrl().getPath());
          // Registered only when no profile already sits at exactly that location; in either case
          // the copy is the profile that gets set up.
          if (profiles.findExactProfile(workingProfile.getRepository()) == null) {
            this.profiles.addProfile(workingProfile);
          }
          break;
        }
      }

      // Only when the walk reached the profile itself: it takes the user name and password found
      // on the copy and is widened by root detection. With equal URLs the copy is the profile, so
      // copyCredentials has nothing to do.
      if (setupProfile == inputProfile) {
        inputProfile.setUsername(workingProfile.getUsername());
        this.copyCredentials(workingProfile, inputProfile);
        this.detectRoot(inputProfile, false);
      }

      List duplicates = SvnLocationUtil.findMatching(setupProfile, this.profiles);
      Iterator duplicateIterator = duplicates.iterator();

      // Share the credentials with matching profiles that are not accepted yet.
      while (duplicateIterator.hasNext()) {
        SvnLocation locationProfile = (SvnLocation) duplicateIterator.next();
        AuthenticatedRepository locationProfileCast = (AuthenticatedRepository) locationProfile;
        if (locationProfileCast != inputProfile && locationProfileCast != setupProfile) {
          // Besides being unaccepted, a match must have no user name or the same one, and its
          // location and the set-up location must not contain one another.
          if ((locationProfileCast.getUsername() == null || locationProfileCast.getUsername().equals(setupProfile.getUsername()))
                && !locationProfileCast.isAccepted() && !locationProfileCast.getRepository().isAncestorOf(setupProfile.getRepository())
                && !setupProfile.getRepository().isAncestorOf(locationProfileCast.getRepository())) {
            locationProfileCast.setUsername(setupProfile.getUsername());
            ValueUtils.setValue(locationProfileCast.getPassword(), setupProfile.getPassword().getText(), setupProfile.getPassword().isStored());
            locationProfileCast.setAccepted(true);
            LOG.info(" ... fixing username/password for " + locationProfileCast.getRepository() + " due to successful authentication of " + setupProfile.getRepository());
          }
        }
      }

      // Accepted even when it is a new copy, so the next request for this location skips
      // initialization.
      setupProfile.setAccepted(true);
      LOG.info(" ... setting profile " + ControlNames.describe(setupProfile) + " to " + setupProfile.getRepository());

      return setAuthCredentials;
    } catch (SVNException e) {
      LOG.info(" ... " + e.getMessage());
      throw e;
    }
  }

  /**
   * Copies the password text and, when the source is stored, stores the target as well. A shared
   * holder needs no copy. The source must load without a context, otherwise an AssertionFailure is
   * thrown.
   */
  private void copyCredentials(AuthenticatedRepository from, AuthenticatedRepository to) {
    PasswordHolder fromPassword = from.getPassword();
    PasswordHolder toPassword = to.getPassword();
    if (fromPassword != toPassword) {
      if (!fromPassword.loadIfStored(ExecutionContext.NONE)) {
        throw new AssertionFailure();
      }

      toPassword.setText(fromPassword.getText());
      if (fromPassword.isStored()) {
        toPassword.store(ExecutionContext.NONE);
      }

    }
  }

  /**
   * The copy gets a ConnectorRegistry over the shared options and password store.
   */
  private SvnLocation cloneProfile(final @NotNull SvnLocation source) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      final ProfileCopier copier = new ProfileCopier(source, new ConnectorRegistry(this.profiles.getOptions(), this.profiles.getPasswordStore()));
      return (SvnLocation) copier.copy();
    }
  }

  /**
   * Looks up the profile behind the authentication; an unknown authentication is only logged.
   * Acceptance spreads the credentials and clears any saved text. Edited credentials are left for
   * the retry. Otherwise unchanged, rejected credentials either split off a profile for the denied
   * URL or mark the profile and its matches unaccepted.
   */
  private void acknowledgePasswordAuthentication(final SVNPasswordAuthentication authentication, final RepositoryUrl repositoryUrl, final String errorMessage, final boolean accepted) throws SVNException {
    SwtThreads.assertNotSwtThread();
    final CachedAuthentication cachedAuthentication = (CachedAuthentication) cachedAuthentications.get(authentication);
    if (cachedAuthentication == null) {
      LOG.warn("No cached authentication found for " + ControlNames.describe(authentication));
    } else {
      AuthenticatedRepository authProfile = cachedAuthentication.profile;
      if (accepted) {
        final Pair credentials = cachedAuthentication.credentials;
        // The pair is null when the profile was already accepted at request time, so same-server
        // updating happens only after a fresh setup.
        if (credentials != null) {
          this.updateSameServerCredentials(authProfile, credentials);
        }

        this.initializePasswords(authProfile);
        this.savedPasswords.remove(authProfile);
      } else if (!matchesCredentials(authProfile, authentication)) {
        LOG.info("Credentials for " + authProfile + " have changed; re-trying with new credentials.");
      } else {
        // The profile's own location still being accessible means only the requested part is
        // denied.
        if (credentialsHandler.checkAuthorization(authProfile, authProfile.getRepository())) {
          LOG.info("Location \'" + authProfile.getRepository() + "\' is accessible, but " + repositoryUrl
            + " is not, this indicates that there are different credentials required for different parts of the repository.");
          // Example: profile /repo accessible, /repo/secret denied. A profile for /repo/secret is
          // added with /repo's settings merged in, unaccepted, and the error text is saved under
          // it, so the next request sets it up separately.
          if (!repositoryUrl.equals(authProfile.getRepository())) {
            if (!authProfile.getRepository().isAncestorOf(repositoryUrl)) {
              LOG.warn("Profile is " + authProfile.getRepository() + ". Authentication is " + authentication.getURL() + ". Accessed URL is "
                + repositoryUrl);
            }

            final AuthenticatedRepository newProfile = (AuthenticatedRepository) SvnLocationUtil.createLocation(this.profiles.getOptions(), repositoryUrl);
            SvnLocationUtil.mergeSettings(newProfile, authProfile, true);
            this.profiles.addProfile(newProfile);
            newProfile.setAccepted(false);
            authProfile = newProfile;
          } else {
            LOG.info("Location \'" + authProfile.getRepository() + "\' was reported to be not accessible, but it actually is.");
          }
        } else {
          authProfile.setAccepted(false);
          // A profile made for the URL takes its credentials from these, so they are not accepted either.
          for (Object o : SvnLocationUtil.findMatching(authProfile, this.profiles)) {
            if (matchesCredentials((SvnLocation) o, authentication)) {
              ((SvnLocation) o).setAccepted(false);
            }
          }
        }

        // Saved under the new profile when one was made; initializeProfile later reads it as its
        // default password.
        this.savedPasswords.put(authProfile, errorMessage);
      }
    }
  }

  /**
   * Offers newly accepted credentials to other authenticated profiles that share protocol, user
   * info, host and port. A profile changes only if it held the old credentials and lacks the new
   * ones. The change is kept, and the profile accepted and root-detected, only when the handler
   * confirms access; otherwise the previous user name, password and stored flag are restored.
   */
  private void updateSameServerCredentials(final @NotNull AuthenticatedRepository sourceProfile, final @NotNull Pair sourceCredentials) throws SVNException {
    if (sourceProfile == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (sourceCredentials == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      final RepositoryUrl sourceLocation = sourceProfile.getRepository();
      LOG.info("Updating credentials for profiles on the same server as " + sourceLocation);
      final String oldSourceUsername = (String) sourceCredentials.getFirst();
      // The old password must not be null; when it is empty, passwords are not compared.
      final String oldSourcePassword = (String) Diagnostics.checkNotNull(sourceCredentials.getSecond());
      final String newSourceUsername = sourceProfile.getUsername();
      final PasswordHolder newSourcePasswordHolder = sourceProfile.getPassword();
      if (!newSourcePasswordHolder.loadIfStored(ExecutionContext.NONE)) {
        throw new AssertionFailure();
      }

      final String newSourcePassword = newSourcePasswordHolder.getText();

      for (Object o : profiles.getProfilesView()) {
        if (!(o instanceof AuthenticatedRepository)) {
          continue;
        }
        final AuthenticatedRepository profile = (AuthenticatedRepository) o;
        if (sourceProfile == profile) {
          continue;
        }

        final RepositoryUrl currentRepository = profile.getRepository();
        if (!CompareUtils.equal(sourceLocation.getProtocol(), currentRepository.getProtocol()) ||
          !CompareUtils.equal(sourceLocation.getUserInfo(), currentRepository.getUserInfo()) ||
          !CompareUtils.equal(sourceLocation.getHost(), currentRepository.getHost()) ||
          !CompareUtils.equal(sourceLocation.getPort(), currentRepository.getPort())) {
          LOG.info("  " + currentRepository + ": skipped.");
        } else {
          final String currentUsername = profile.getUsername();
          final PasswordHolder currentPasswordHolder = profile.getPassword();
          final String currentPassword = currentPasswordHolder.getText();
          final boolean currentPasswordStored = currentPasswordHolder.isStored();

          // Example with old credentials user a / p1 and new ones user a / p2: a profile holding a
          // / p1 is tried with a / p2, while one holding b / p1 is skipped as not equal. A null
          // old user name matches any user name.
          if ((oldSourceUsername != null && !CompareUtils.equal(currentUsername, oldSourceUsername))
            || (oldSourcePassword.length() > 0 && !CompareUtils.equal(currentPassword, oldSourcePassword))) {
            LOG.info("  " + currentRepository + ": existing credentials are not equal.");
          } else {
            if (CompareUtils.equal(currentUsername, newSourceUsername) && CompareUtils.equal(currentPassword, newSourcePassword)) {
              LOG.info("  " + currentRepository + ": existing credentials are already equal.");
            } else {
              profile.setUsername(newSourceUsername);
              ValueUtils.setValue(currentPasswordHolder, newSourcePassword, newSourcePasswordHolder.isStored());
              if (!credentialsHandler.checkAuthorization(profile, currentRepository)) {
                LOG.info("  " + currentRepository + ": inaccessible.");
                profile.setUsername(currentUsername);
                ValueUtils.setValue(currentPasswordHolder, currentPassword, currentPasswordStored);
              } else {
                LOG.info("  " + currentRepository + ": accessible and accepted.");
                profile.setAccepted(true);
                this.detectRoot(profile, false);
              }
            }
          }
        }
      }

    }
  }

  /**
   * Copies the profile's password to every other authenticated profile on the same protocol, user
   * info, host and port that also has the same user name. Only targets whose password already has
   * text are updated, and each keeps its own stored flag.
   */
  private void initializePasswords(final @NotNull AuthenticatedRepository profile) {
    if (profile == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      final PasswordHolder profilePassword = profile.getPassword();
      if (!profilePassword.loadIfStored(ExecutionContext.NONE)) {
        throw new AssertionFailure();
      } else {
        final String password = profilePassword.getText();
        Iterator profileIterator = this.profiles.getProfilesView().iterator();

        while (profileIterator.hasNext()) {
          Object aProfile = profileIterator.next();
          if (aProfile instanceof AuthenticatedRepository) {
            AuthenticatedRepository toUpdate = (AuthenticatedRepository) aProfile;
            if (profile != aProfile && CompareUtils.equal(profile.getRepository().getProtocol(), toUpdate.getRepository().getProtocol())
              && CompareUtils.equal(profile.getRepository().getUserInfo(), toUpdate.getRepository().getUserInfo())
              && CompareUtils.equal(profile.getRepository().getHost(), toUpdate.getRepository().getHost())
              && CompareUtils.equal(profile.getRepository().getPort(), toUpdate.getRepository().getPort())
              && CompareUtils.equal(profile.getUsername(), toUpdate.getUsername())) {
              final PasswordHolder toUpdatePassword = toUpdate.getPassword();
              if (toUpdatePassword.hasText()) {
                LOG.info("Initializing passwords of " + toUpdate.getRepository() + " from credentials of " + profile.getRepository());
                ValueUtils.setValue(toUpdatePassword, password, toUpdatePassword.isStored());
              }
            }
          }
        }
      }
    }
  }

  /**
   * Widens the profile's path upward to the highest location the handler still authorizes. With
   * successfullyChecked, the current location is verified first, and an inaccessible one raises
   * RepositoryAccessException. The removed flag is cleared before the walk.
   */
  private void detectRoot(SvnLocation upperRepository, boolean successfullyChecked) throws SVNException {
    if (upperRepository == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    final String message = "Path not accessible";
    RepositoryUrl currentUrl = upperRepository.getRepository();
    if (successfullyChecked && !this.credentialsHandler.checkAuthorization(upperRepository, currentUrl)) {
      throw new RepositoryAccessException(message);
    }

    upperRepository.setRemoved(false);
    // Move up as long as the parent location is accessible and has no profile of its own.
    while (true) {
      final RepositoryUrl parentUrl = currentUrl.getParent();
      // Stops at a parent that already has its own profile, and then leaves the path unchanged
      // even if the walk has already moved up.
      if (parentUrl != null && this.profiles.findExactProfile(parentUrl) != null) {
        LOG.warn("Stopping root detection for " + upperRepository.getRepository() + " as there is already another profile for this location.");
        return;
      }

      // Example: profile /repo/a/b, /repo/a accessible, /repo not, neither with its own profile:
      // the path becomes /repo/a. Reaching the repository root with no parent sets the path to the
      // root.
      if (parentUrl == null || !this.credentialsHandler.checkAuthorization(upperRepository, parentUrl)) {
        final String rootUrl = currentUrl.toUrl().getPath();
        LOG.info("Profile " + upperRepository.getRepository() + " will be generalized to " + rootUrl);
        upperRepository.setPath(rootUrl);
        return;
      }

      currentUrl = parentUrl;
    }
  }

  /**
   * After trimming, an empty method counts as supported; OPTIONS, GET and TRACE in any letter case
   * do not, and every other method does.
   */
  private static boolean isSupportedMethod(final String method) {
    String methodName = TextUtil.trimToEmpty(method).toLowerCase();
    if (methodName.equals("")) {
      return true;
    } else {
      return !"options".equals(methodName) && !"get".equals(methodName) && !"trace".equals(methodName);
    }
  }

  /**
   * True only for a password authentication and an authenticated profile with an equal user name
   * and equal password text, where a null password counts as empty. A false result means the
   * profile's credentials differ from the rejected ones.
   */
  private static boolean matchesCredentials(SvnLocation location, SVNAuthentication authentication) {
    if (authentication instanceof SVNPasswordAuthentication && location instanceof AuthenticatedRepository) {
      final SVNPasswordAuthentication passwordAuthentication = (SVNPasswordAuthentication) authentication;
      final AuthenticatedRepository authenticatedRepository = (AuthenticatedRepository) location;

      if (!CompareUtils.equal(passwordAuthentication.getUserName(), authenticatedRepository.getUsername())) {
        return false;
      }

      final String oldPassword = TextUtil.nullToEmpty(passwordAuthentication.getPassword());
      final String newPassword = authenticatedRepository.getPassword().getText();
      return CompareUtils.equal(oldPassword, newPassword);
    }

    return false;
  }

  /**
   * Removes each profile whose best match for its parent URL is the live profile and whose
   * settings equal that parent. The loop walks a sorted copy, so removing from the registry's own
   * list does not disturb the iteration.
   */
  private static void removeRedundantProfiles(final SvnLocation alive, final RepositoryProfiles profiles) {
    List locations = new ArrayList(profiles.getProfilesView());
    Collections.sort(locations, new ProfileComparator());
    Iterator locationIterator = locations.iterator();

    while (locationIterator.hasNext()) {
      SvnLocation current = (SvnLocation) locationIterator.next();
      RepositoryUrl repositoryUrl = current.getRepository();
      RepositoryUrl parentUrl = repositoryUrl.getParent();
      if (parentUrl != null) {
        SvnLocation parent = profiles.findProfile(parentUrl);
        if (parent == alive && SvnLocationUtil.settingsEqual(parent, current)) {
          LOG.info("Removing " + current.getRepository() + " as part of optimization in favor of " + parent);
          profiles.getProfiles().remove(current);
        }
      }
    }

  }
}
