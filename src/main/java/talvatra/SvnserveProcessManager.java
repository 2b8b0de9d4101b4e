/*
 * Starts, reuses and stops local svnserve daemons keyed by port, with acquire and release keeping
 * a lock count on each pooled ServerEntry. Before a server is launched or reused, the repository
 * directory is checked: a throwaway svnserve runs on a free port, and the root and UUID it reports
 * are compared with whatever already answers at the target port. All shared state (the entries
 * map, lockedEntries, warnedPorts and shutDown) changes only while the entries monitor is held.
 * That monitor also carries the wait/notify between release and forced stops. A JVM shutdown hook
 * calls shutdown, which refuses new servers and destroys the started ones once they are unlocked.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNAuthenticationException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

/**
 * Manages local 'svnserve' processes.
 * <p/>
 * User-settings may specify that 'svnserve' must be automatically started when required.
 *
 * @see SvnserveSettings
 */
public final class SvnserveProcessManager {
  private final static Logger3 LOG = LoggerFactory3.getLogger("talvatra.svnserve");

  /**
   * Timeout in milliseconds for connecting to and reading from svnserve: the property value is
   * taken as seconds and multiplied by 1000, so 3 gives 3000.
   */
  static final int timeoutMillis = SystemProperties.getPrefixedInt("svnserve.timeout", 0, Integer.MAX_VALUE, 3) * 1000;
  /**
   * Number of extra connection attempts after the first in launchSvnserve; a value of 5 means up
   * to six attempts, with one-second pauses between them.
   */
  private static final int connectRetries = SystemProperties.getPrefixedInt("svnserve.connectRetries", 0, Integer.MAX_VALUE, 5);

  /**
   * Maps each port, as Integer, to its ServerEntry. Its monitor guards all mutable state in this
   * class.
   */
  @NotNull
  private final Map entries = new HashMap();
  /**
   * Identities already verified in acquire for an existing entry; a repository URL under one of
   * them skips the probe.
   */
  @NotNull
  private final Set lockedEntries = new HashSet();
  /**
   * Ports for which createEntry has already thrown the unknown-UUID warning, so that warning is
   * raised only once per port.
   */
  @NotNull
  private final Set warnedPorts = new HashSet();
  private final Logger4 processMonitor;
  /**
   * Set by shutdown; after that, acquire refuses to create new entries.
   */
  private boolean shutDown;

  @NotNull
  private final LifecycleHooks context;

  public SvnserveProcessManager(
    final Logger4 processMonitor,
    final LifecycleHooks context) {
    this.processMonitor = processMonitor;
    this.context = context;
    // Registering in the constructor gives each instance its own hook, which stops all of that
    // instance's servers when the JVM exits.
    Runtime.getRuntime().addShutdownHook(new ShutdownHook(this));
  }

  /**
   * Stops any entry at the repository's port, then acquires and at once releases a new one, so the
   * server is started again and left running, unlocked, in the pool. The create flag is passed on
   * as the force flag of stopServer.
   */
  public void withConnection(
    final File factory,
    final boolean create,
    final RepositoryUrl repository,
    final SvnserveSettings settings) {
    stopServer(repository.toUrl().getPort(), create);
    acquire(factory, repository, settings);
    release(repository.toUrl().getPort());
  }

  /**
   * Does nothing when no entry exists for the port; the flag decides whether stopEntry first waits
   * until the entry is unlocked.
   */
  public void stopServer(final int port, final boolean debug) {
    final ServerEntry entry = (ServerEntry)entries.get(new Integer(port));
    if (entry == null) {
      return;
    }
    stopEntry(entry, debug);
  }

  /**
   * Automatically starts 'svnserve' at the port given by the repository.
   *
   * @see #release
   */
  @SneakyThrows
  public void acquire(
    final File svnserveProfile,
    final RepositoryUrl repository,
    final SvnserveSettings svnserve) {
    // The port of the repository URL is the pool key, and the matching release must pass the same
    // port.
    final int port = repository.toUrl().getPort();
    LOG.info("Begin connection at " + port + " for " + svnserveProfile);
    // Probing and creation happen while the monitor is held, so two callers cannot start two
    // servers for one port.
    synchronized (entries) {
      ServerEntry entry = (ServerEntry)entries.get(new Integer(port));
      if (entry == null) {
        // During or after shutdown a missing entry is an error, but an existing entry can still be
        // locked.
        if (shutDown) {
          throw new OfflineException("No 'svnserve'-process is started any more, because the program ends.");
        }
        entry = createEntry(port, svnserveProfile, repository, svnserve);
        entries.put(new Integer(port), entry);
      }
      else {
        // For an existing entry, the running server is checked against this repository once; a URL
        // under an already verified identity skips the check.
        final RepositoryIdentity matchingLockedServer = findMatching(lockedEntries, repository);
        if (matchingLockedServer == null) {
          final RepositoryIdentity probed = probeRepository(svnserve.getSvnserveExecutable(), svnserveProfile, repository);
          final RepositoryIdentity running = probeRootAndUuid(repository);
          // A mismatch is reported only when both UUIDs are known. If either UUID cannot be read,
          // the probed identity is accepted.
          if (!probed.isUuidUnknown() && running != null && !running.isUuidUnknown() && !probed.equals(running)) {
            throw new OfflineException("The svnserve-process running at port " + port + " serves a different repository.");
          }
          lockedEntries.add(probed);
        }
      }
      // Each successful acquire increments the lock count, which exactly one release for the same
      // port undoes.
      entry.lock();
      LOG.info("  ... entry " + ControlNames.describe(entry) + " locked.");
    }
  }

  /**
   * Expects an entry at the port, that is, an earlier acquire, and decrements its lock count.
   */
  public void release(final int i) {
    LOG.info("Finish connection at " + i);
    synchronized (entries) {
      final ServerEntry entry = (ServerEntry)entries.get(new Integer(i));
      Diagnostics.checkNotNull(entry);
      entry.unlock();
      // Wakes threads in stopEntry that are waiting for an entry to become unlocked.
      entries.notifyAll();
      LOG.info("  ... entry " + ControlNames.describe(entry) + " unlocked.");
    }
  }

  @NotNull
  public LifecycleHooks getContext() {
    return context;
  }

  /**
   * Called from ShutdownHook.
   */
  final void shutdown() {
    synchronized (entries) {
      shutDown = true;
      // Iterates over a copy of the keys because stopEntry removes each entry from the map during
      // the loop. Forced stops wait until every entry is unlocked.
      for (final Iterator it = new HashSet(entries.keySet()).iterator(); it.hasNext();) {
        final Integer key = (Integer)it.next();
        stopEntry((ServerEntry)entries.get(key), true);
      }
    }
  }

  private ServerEntry createEntry(
    final int port,
    final File file,
    final RepositoryUrl url,
    final SvnserveSettings settings) throws SVNException {
    // Chooses between reuse and launch: first it learns the expected root and UUID from a
    // temporary server, then it checks whether something already answers at the port.
    final File factory = settings.getSvnserveExecutable();
    if (factory == null) {
      throw new OfflineException("No 'svnserve'-executable specified for automatic startup.");
    }
    final RepositoryIdentity probed = probeRepository(factory, file, url);
    Diagnostics.checkNotNull(probed);
    final RepositoryIdentity running = probeRootAndUuid(url);
    if (running != null) {
      // An existing server whose UUID cannot be read is rejected with an explanatory message only
      // the first time for its port; later calls go on to the identity comparison.
      if (running.isUuidUnknown() && !warnedPorts.contains(new Integer(port))) {
        warnedPorts.add(new Integer(port));
        throw new OfflineException(
          "There is already another svnserve-process running at port " + port + ", but its UUID can't be determined. This may be OK but and just mean that there is no anonymous READ-access. But if you should have troubles with subsequent SVN operations then consider to shut down this svnserve.");
      }
      if (!running.equals(probed)) {
        throw new OfflineException("There is already another svnserve-process running at port " + port + ", but it serves a different repository.");
      }
      LOG.debug("Found running svnserve at " + port + " for " + file);
      // A reused external server gets no Process, so stopEntry only drops it from the pool and
      // does not kill it.
      return new ServerEntry(port, null);
    }
    else {
      final Process process = launchSvnserve(factory, file, port, url);
      return new ServerEntry(port, process);
    }
  }

  /**
   * With force, this blocks on the entries monitor until release has unlocked the entry; without
   * force, even a locked entry is removed. The lock is reentrant, so shutdown and acquire can call
   * this while holding it.
   */
  private void stopEntry(@NotNull final ServerEntry entry, final boolean force) {
    LOG.debug("Stopping svnserve at " + entry.getPort() + " (force=" + force + ")");
    synchronized (entries) {
      if (force) {
        while (entry.isLocked()) {
          LOG.debug("Waiting for locked entry at " + entry.getPort() + " (entry is " + ControlNames.describe(entry) + ")");
          ThreadUtils.waitOn(entries);
        }
      }
      final Process process = entry.getProcess();
      if (process != null) {
        // Pauses before and after destroying a started process; entries without a process are only
        // removed.
        ThreadUtils.sleep(1.0);
        process.destroy();
        ThreadUtils.sleep(0.5);
      }
      entries.remove(new Integer(entry.getPort()));
    }
  }

  /**
   * Runs a temporary svnserve for the directory on the first free port from 3690 and reads its
   * root and UUID. It then rewrites the port to the repository's port so the result can be
   * compared with the server at that port. The temporary process is destroyed in finally, also
   * when probing throws.
   */
  private RepositoryIdentity probeRepository(final File factory, final File file, final RepositoryUrl repository) throws SVNException {
    final int i = findFreePort(3690);
    final Process process = launchSvnserve(factory, file, i, repository);
    try {
      final RepositoryIdentity entry = probeRootAndUuid(RepositoryIdentity.urlWithPort(repository, i));
      if (entry == null) {
        throw new OfflineException("Can't determine root/UUID for " + i + " for " + repository + " at " + file + ". Probably access restricted.");
      }
      // For example, if the temporary server ran on 3692 and the repository URL uses 3700, the
      // probed root URL is rewritten from port 3692 to 3700.
      return RepositoryIdentity.withPort(entry, repository.toUrl().getPort());
    }
    finally {
      process.destroy();
    }
  }

  private Process launchSvnserve(final File svnserveFile, final File rootDir, final int port, final RepositoryUrl url) throws SVNException {
    LOG.debug("Starting svnserve '" + svnserveFile + "' at " + port + " for " + rootDir);
    final String repositoryRoot = rootDir.getAbsolutePath();

    Process process;

    try {
      final String[] commandLine = {
        svnserveFile.getAbsolutePath(),
        "-d",
        "--foreground",
        "--listen-port",
        String.valueOf(port),
        "--listen-host",
        "127.0.0.1",
        "-r",
        repositoryRoot
      };
      process = Runtime.getRuntime().exec(commandLine, null, null);
    }
    catch (final IOException e1) {
      // Launch failures from exec, including invalid arguments, are reported as OfflineException.
      throw new OfflineException(e1);
    }
    catch (final IllegalArgumentException e) {
      throw new OfflineException(e);
    }

    ProcessStreams.attach(process, processMonitor);
    final RepositoryUrl newUrl = RepositoryIdentity.urlWithPort(url, port);
    SVNException lastException = null;
    // Makes connectRetries + 1 attempts. Each attempt opens a new session, which finally closes
    // whether the attempt returns, continues or fails.
    for (int retry = 0; retry <= connectRetries; retry++) {
      if (retry > 0) {
        LOG.debug("Connection failed, trying again");
        ThreadUtils.sleep(1.0);
      }
      final SVNRepository repository2 = createRepository(newUrl);
      try {
        repository2.testConnection();
      }
      catch (final SVNAuthenticationException e) {
        // An authentication failure still means that the server is reachable.
        return process;
      }
      catch (final SVNException e) {
        lastException = e;
        continue;
      }
      finally {
        repository2.closeSession();
      }
      return process;
    }
    // When all attempts fail, the process is destroyed and the last connection error becomes the
    // cause.
    process.destroy();
    throw new OfflineException("Can't connect to freshly started svnserve process at port " + port + ".", lastException);
  }

  /**
   * @nullable
   */
  private static RepositoryIdentity probeRootAndUuid(final RepositoryUrl url) throws SVNException {
    // Has three outcomes: an identity with root and UUID; an identity of the given URL with
    // unknown UUID when the server denies anonymous access; or null for any other SVN error, such
    // as nothing listening. The session is closed in every case.
    final SVNRepository repository = createRepository(url);
    try {
      try {
        return RepositoryIdentity.create(RepositoryUrl.fromUrl(repository.getRepositoryRoot(true)), repository.getRepositoryUUID(true));
      }
      catch (final SVNAuthenticationException e) {
        return RepositoryIdentity.ofUrl(url);
      }
      catch (final SVNException e) {
        return null;
      }
    }
    finally {
      repository.closeSession();
    }
  }

  /**
   * Sessions are anonymous (no user, no password) and use timeoutMillis through
   * SvnserveAuthenticationManager.
   */
  private static SVNRepository createRepository(final RepositoryUrl url) throws SVNException {
    final SVNRepository repository = SVNRepositoryFactory.create(url.toUrl());
    repository.setAuthenticationManager(new SvnserveAuthenticationManager(null, null));
    return repository;
  }

  /**
   * Finds a free local port for svnserve to listen to, starting at the given port.
   */
  private static int findFreePort(final int initialPort) throws SVNException {
    // A port counts as free when a ServerSocket can bind it; the socket is closed at once so
    // svnserve can take the port. Ports are tried upward, stopping below 0xFFFF.
    for (int port = initialPort; port < 0xFFFF; port++) {
      try {
        final ServerSocket socket = new ServerSocket(port);
        socket.close();
        return port;
      }
      catch (final IOException e) {}
    }
    throw new OfflineException("Can't find free local port");
  }

  /**
   * Returns the first identity, in the set's iteration order, whose URL is an ancestor of the
   * given URL, or null when none is.
   */
  @Nullable
  private static RepositoryIdentity findMatching(final Set repositories, final RepositoryUrl url) {
    final Iterator it = repositories.iterator();
    while (it.hasNext()) {
      final RepositoryIdentity entry = (RepositoryIdentity)it.next();
      if (entry.getUrl().isAncestorOf(url)) {
        return entry;
      }
    }
    return null;
  }
}
