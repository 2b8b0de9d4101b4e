/*
 * Holds the list of SVN repository profiles plus proxy and tunnel settings, and reads and writes
 * them as an XML settings document. load builds an instance from a file through XmlDocumentIo and
 * then drops profiles whose repository URL cannot be created; save converts the instance back to a
 * document. The two visit methods move profiles, proxies and tunnels to and from the settings
 * layer, and the reading side also drops duplicate URLs and merges a legacy proxy entry. When the
 * file is absent or unreadable, a default holding one preset profile and platform tunnels is
 * returned instead. findProfile matches a URL exactly, or else by same server and nearest ancestor
 * path.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

public final class RepositoryProfiles implements Visitor {
  public static final Object LOCK = new Object();
  private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.repositories");

  /**
   * Order matters: addProfile inserts at the front, and lookups return the first match in list
   * order.
   */
  private final @NotNull List profiles;
  /**
   * Handed to each ConnectorRegistry on load and save and returned by getOptions.
   */
  private final PasswordHolderStore options;
  /**
   * Holds the svnserve settings; getPasswordStore returns it and save passes it to the
   * ConnectorRegistry.
   */
  private final @NotNull SvnserveSettings passwordStore;
  /**
   * Null until read from settings or first requested through getProxies.
   */
  private ProxyList proxies;
  /**
   * Set by createDefault or by reading settings, otherwise created on first call to getTunnels.
   */
  private TunnelSettings tunnels;
  /**
   * Set only when settings are read, so a default instance reports false.
   */
  private boolean loaded;

  /**
   * A file that FileTypeUtil does not accept yields the default profiles without recording
   * anything; a file that fails to load is added to failedFiles and also yields the default. Each
   * loaded profile whose createRepository throws is logged and removed.
   */
  public static RepositoryProfiles load(@NotNull File file, @NotNull Set failedFiles, @NotNull PasswordStore options, @NotNull SvnserveSettings passwordStore) {
    if(file == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if(failedFiles == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if(options == null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if(passwordStore == null)
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    if (!FileTypeUtil.isRealFile(file, true))
      return createDefault(options, passwordStore);

    try {
      XmlDocument document = XmlDocumentIo.loadFromFile(file);
      ConnectorRegistry connectors = new ConnectorRegistry(options, passwordStore);
      Object object = XmlDocumentIo.toObject(document, connectors, ObjectSetFactory.create());

      // The document's root object must be a RepositoryProfiles; any other type throws
      // ClassCastException, which is not caught here.
      RepositoryProfiles palette = (RepositoryProfiles)object;

      for (Iterator I = palette.profiles.iterator(); I.hasNext();) {
        SvnLocation profile = (SvnLocation)I.next();

        try {
          // Called only to check that the profile can build its URL; the result is discarded.
          profile.createRepository();
        } catch (SVNException e) {
          LOG.warn("Skipping defect profile '" + profile.getName() + "'", e);
          I.remove();
        }

        // This also runs for a profile that was just removed, so every loaded profile ends up
        // kept.
        profile.markKept();
      }

      return palette;
    } catch (SettingsException e) {
      CommandErrorHandler.recordFailedFile(e, file, LOG, failedFiles);
    } catch (XmlException e) {
      CommandErrorHandler.recordFailedFile(e, file, LOG, failedFiles);
    } catch (IOException e) {
      CommandErrorHandler.recordFailedFile(e, file, LOG, failedFiles);
    }

    return createDefault(options, passwordStore);
  }

  /**
   * Checks for old password files before loading; on IOException the failure is recorded and an
   * empty store bound to the same file is returned, so callers get a store instead of an
   * exception.
   */
  public static PasswordStore openStore(@NotNull File file, @NotNull ProjectDirs projectDirs, @NotNull Set failedFiles) {
    if (file == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (projectDirs == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (failedFiles == null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

    warnOldPasswords(projectDirs);

    try {
      return PasswordStore.load(file);
    } catch (IOException e) {
      CommandErrorHandler.recordFailedFile(e, file, LOG, failedFiles);
      return PasswordStore.createEmpty(file);
    }
  }

  public RepositoryProfiles(@NotNull PasswordHolderStore passwordStore, @NotNull SvnserveSettings svnServerSettings) {
    if(passwordStore == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if(svnServerSettings == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    this.profiles = new ArrayList();
    this.options = passwordStore;
    this.passwordStore = svnServerSettings;
  }

  public final SvnserveSettings getPasswordStore() {
    return this.passwordStore;
  }

  /**
   * Creates an empty list on first call so the result is never null.
   */
  @NotNull
  public final ProxyList getProxies() {
    if (proxies == null)
      proxies = new ProxyList();
    
    ProxyList result = this.proxies;
    if(result == null)
      throw new IllegalStateException("@NotNull method must not return null");
    return result;
  }

  public final synchronized TunnelSettings getTunnels() {
    if (tunnels == null)
      tunnels = new TunnelSettings();
    
    TunnelSettings result = this.tunnels;
    if(result == null)
      throw new IllegalStateException("@NotNull method must not return null");
    return result;
  }

  /**
   * A read-only view over the live list, so later changes show through it; getProfiles returns the
   * mutable list itself.
   */
  public final synchronized List getProfilesView() {
    return Collections.unmodifiableList(this.profiles);
  }

  public final synchronized List getProfiles() {
    return this.profiles;
  }

  /**
   * Returns false without changing anything when a profile with an equal repository URL is already
   * listed; otherwise the new profile goes to the front.
   */
  public final synchronized boolean addProfile(@NotNull SvnLocation location) {
    if(location == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    for(Iterator I = profiles.iterator(); I.hasNext();) {
      SvnLocation profile = (SvnLocation)I.next();
      if(profile.getRepository().equals(location.getRepository()))
        return false;
    }
    profiles.add(0, location);
    return true;
  }

  public final synchronized PasswordHolderStore getOptions() {
    return options;
  }

  /**
   * A null URL yields null here, whereas findExactProfile rejects null with an exception.
   */
  public final synchronized SvnLocation findProfile(RepositoryUrl repository) {
    if(repository == null)
      return null;

    return findMatching(repository, profiles);
  }

  /**
   * Keeps the active profiles, those loaded or marked active and those whose connection was
   * accepted; every other one is removed.
   */
  public final synchronized void removeInactive() {
    for(Iterator I = this.profiles.iterator(); I.hasNext();) {
      SvnLocation profile = (SvnLocation)I.next();
      if(!profile.isKept() && !profile.isAccepted())
        I.remove();
    }
  }

  /**
   * A SettingsException during conversion is reported and swallowed, so only I/O failures reach
   * the caller; the file is written as UTF-8.
   */
  public final void save(@NotNull File file) throws IOException {
    if(file == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    try {
      ConnectorRegistry connectors = new ConnectorRegistry(this.options, this.passwordStore);
      XmlDocument writableSettings = XmlDocumentIo.toDocument(this, "TalvaTra-Repositories", connectors);
      XmlDocumentIo.saveToFile(writableSettings, file, "UTF-8");
    } catch(SettingsException e) {
      Diagnostics.reportException(e);
    }
  }

  public final boolean isLoaded() {
    return loaded;
  }

  /**
   * Only an equal URL counts; server-level or parent-path matches are left to findProfile.
   */
  public synchronized SvnLocation findExactProfile(RepositoryUrl repository) {
    if (repository == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    for (Iterator I = profiles.iterator(); I.hasNext();) {
      SvnLocation profile = (SvnLocation)I.next();
      if (profile.getRepository().equals(repository))
        return profile;
    }

    return null;
  }

  private static SvnLocation findMatching(RepositoryUrl repository, List profiles) {
    List similar = new LinkedList();

    for (Iterator I = profiles.iterator(); I.hasNext();) {
      SvnLocation profile = (SvnLocation)I.next();
      RepositoryUrl location = profile.getRepository();

      if (location.equals(repository))
        return profile;

      if (CompareUtils.equal(location.getProtocol(), repository.getProtocol()) &&
              CompareUtils.equal(location.getHost(), repository.getHost()) &&
              CompareUtils.equal(location.getPort(), repository.getPort()) &&
              CompareUtils.equal(location.getUserInfo(), repository.getUserInfo())) {

        similar.add(profile);
      }
    }

    if (similar.size() > 0) {
      // walk up the path until a profile with the same server matches
      RepoPath path = Diagnostics.checkNotNull(repository.getPath());

      while (path != null) {
        SvnLocation found = findByRoot(path, similar);
        if (found != null)
          return found;

        path = path.getParent();
      }
    }

    return null;
  }

  /**
   * Compares only the path part; the caller has already restricted the list to profiles on the
   * same server.
   */
  private static SvnLocation findByRoot(@NotNull RepoPath resource, @NotNull List profiles) {
    if(resource == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if(profiles == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      for(Iterator I = profiles.iterator(); I.hasNext();) {
        SvnLocation profile = (SvnLocation)I.next();
        if(resource.equals(profile.getRepository().getPath()))
          return profile;
      }

      return null;
    }
  }


  /**
   * A fresh instance with one preset HTTP profile and the platform default tunnel; proxies stays
   * null. An SVNException while building that fixed URL is rethrown as AssertionFailure.
   */
  private static RepositoryProfiles createDefault(PasswordStore options, @NotNull SvnserveSettings passwordStore) {
    if(passwordStore == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

    RepositoryProfiles result = new RepositoryProfiles(options, passwordStore);
    try {
      RepositoryUrl repositoryLocation = RepositoryUrl.create("http", null, "svn.apache.org", null, "/repos/asf/subversion");
      SvnLocation subversion = SvnLocationUtil.createLocation(options, repositoryLocation);
      subversion.setName("Apache Subversion");

      result.profiles.add(subversion);
      result.tunnels = createDefaultTunnels();
    } catch (SVNException e) {
      throw new AssertionFailure(e);
    }

    return result;
  }

  /**
   * Lists the settings directory to depth 2 and, if FileUtils2 reports a passwords.xml among the
   * files, passes a hint naming the searched directory to DefaultHostStore.
   */
  private static void warnOldPasswords(ProjectDirs projectDirs) {
    File settingsDir = projectDirs.getSettingsDir();
    File oldPlace = new File(SystemProperties.userHome, ".talvatra");

    // When the settings directory sits directly under ~/.talvatra, the search starts one level
    // higher to cover settings folders of other versions.
    if (CompareUtils.equal(settingsDir.getParentFile(), oldPlace))
      settingsDir = settingsDir.getParentFile();

    List files = FileUtils2.listFilesToDepth(settingsDir, 2);

    if (FileUtils2.containsNamedSibling(files, "passwords.xml")) {
      String hint =
        "Note: Older versions of TalvaTra have stored passwords just weakly " +
        "scrambled. Please consider to remove old 'passwords.xml" +
        "' files from the TalvaTra settings directory\n\n" +
        "     " + settingsDir + "\n\n(and subdirectories)."
      ;

      DefaultHostStore.setDefaultHost(hint);
    }
  }

  /**
   * Holds a single tool: plink on Windows, ssh elsewhere, with ${port}, ${user}, ${host} and
   * ${svnserve} placeholders; plink takes the port with -P, ssh with -p.
   */
  private static TunnelSettings createDefaultTunnels() {
    TunnelSettings tunnels = new TunnelSettings();
    CustomTool tunnel = new CustomTool();

    if (Platform2.isWindows()) {
      tunnel.setName("PuTTY plink");
      tunnel.setCommand(new File("plink.exe"));
      tunnel.setParameters("-P ${port} -l ${user} ${host} ${svnserve}");
    }
    else {
      tunnel.setName("ssh");
      tunnel.setCommand(new File("ssh"));
      tunnel.setParameters("-p ${port} -l ${user} ${host} ${svnserve}");
    }

    tunnels.setTunnels(Collections.singletonList(tunnel));

    return tunnels;
  }

  /**
   * Keeps the first profile for each repository URL and removes later ones, so duplicate detection
   * depends on RepositoryUrl equals and hashCode.
   */
  private static void removeDuplicates(List profiles) {
    Set urls = new HashSet();
    Iterator it = profiles.iterator();

    while (it.hasNext()) {
      SvnLocation profile = (SvnLocation) it.next();
      boolean added = urls.add(profile.getRepository());

      if (!added) {
        LOG.warn("Removing duplicate profile for " + profile.getRepository());
        it.remove();
      }
    }
  }

  /**
   * proxies and tunnels are written as they stand and may still be null.
   */
  public void visit(@NotNull WritableSettings settings) {
    if(settings == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    settings.setNodeCollection("profiles", this.profiles);
    settings.setNode("proxies", this.proxies);
    settings.setNode("tunnels", this.tunnels);
  }

  public void visit(@NotNull ReadableSettings settings) {
    if (settings == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    // Read profiles are added to the current list, and then duplicates by URL are removed.
    settings.getObjectCollection("profiles", profiles);
    removeDuplicates(profiles);

    // The current value serves as the default when the node is absent.
    this.proxies = (ProxyList)settings.getNode("proxies", proxies);

    // A proxy under the older DAVProxy key is merged in; the HashSet union keeps a proxy that
    // equals one already listed from being added twice.
    ProxyServer legacyProxy = (ProxyServer) settings.getNode("DAVProxy", null);

    if (legacyProxy != null) {
      if (proxies == null)
        proxies = new ProxyList();

      Set c = new HashSet();
      c.addAll(proxies.getProxies());
      c.add(legacyProxy);
      proxies.setProxies(c);
    }

    // A missing node falls back to the platform default tunnels, not to the current value.
    this.tunnels = (TunnelSettings)settings.getNode("tunnels", createDefaultTunnels());

    loaded = true;
  }
}
