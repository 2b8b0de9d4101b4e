/*
 * Imports cached Subversion credentials from the default configuration directory into the
 * repository profiles, but only when no profiles have been loaded yet. importCredentials builds an
 * importer that first reads the 'servers' settings through ServerConfigReader. Each file under
 * auth/svn.simple is then turned into a location with a username and password, given its matching
 * proxy and, for HTTPS DAV locations, its client certificate. Passwords are handed to the given
 * ExecutionContext for storing, and a refused store raises PasswordRejectedException, which stops
 * the import at once. At the end, the proxies collected from the settings replace the profile's
 * proxy list.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.internal.wc.SVNPasswordCipher;
import org.tmatesoft.svn.core.internal.wc.SVNWCProperties;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

public final class ConfigProfileImporter {
  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.repositories.profileimport");

  private final RepositoryProfiles profile;
  private final ExecutionContext context;

  public static void importCredentials(final RepositoryProfiles profile, final ExecutionContext context) {
    final File directory = SVNWCUtil.getDefaultConfigurationDirectory();

    if (!profile.isLoaded() && FileTypeUtil.isRealDirectory(directory, true)) {
      // Snapshot of the profiles present before importing, copied into a new list so that later
      // additions do not appear in it.
      final List knownProfiles = new ArrayList(profile.getProfilesView());

      final ConfigProfileImporter importer = new ConfigProfileImporter(profile, context);

      try {
        // A rejected password ends the import here, so the cleanup below and the proxy update at
        // the end of importFromDirectory are skipped, while profiles added before the rejection
        // stay.
        importer.importFromDirectory(directory);
      } catch (PasswordRejectedException aborted) {
        // ignore exception and terminate
        return;
      }

      // If the import added at least one profile that was not in the snapshot, the earlier
      // profiles are removed so that only the imported ones remain; if nothing new was added, the
      // list is left as it was.
      if (!knownProfiles.containsAll(profile.getProfilesView())) {
        profile.getProfiles().removeAll(knownProfiles);
      }
    }
  }

  private ConfigProfileImporter(final RepositoryProfiles profile, final ExecutionContext context) {
    this.profile = profile;
    this.context = context;
  }

  private void importFromDirectory(final File directory) throws PasswordRejectedException {
    final ServerConfigReader servers = ServerConfigReader.load(directory, profile.getOptions(), context);

    final File authDirectory = new File(directory, "auth");
    final File simpleDirectory = new File(authDirectory, "svn.simple");

    // Each file in svn.simple holds one cached credential; readCredential returns null for files
    // it cannot read or use, and those are skipped.
    for (File next : (List<File>)FileUtils2.listFiles(simpleDirectory)) {
      final SvnLocation location = readCredential(next, profile.getOptions());

      if (location == null) {
        // incompatible or unsupported credential protocol
        continue;
      }

      final RepositoryUrl repository = location.getRepository();

      if (location instanceof ProxiedRepository) {
        ProxiedRepository proxied = (ProxiedRepository)location;
        // findProxyFor returns null for hosts that match no group proxy and are listed as proxy
        // exceptions, or when there is no global proxy.
        proxied.setProxy(servers.findProxyFor(repository));
      }

      if (location instanceof DavHttpsRepository) {
        DavHttpsRepository dav = (DavHttpsRepository)location;

        servers.applyClientCert(repository, dav.getConnector());
      }

      // addProfile is expected to succeed for every imported location, and its result is passed to
      // Diagnostics.check.
      Diagnostics.check(profile.addProfile(location));
    }

    profile.getProxies().setProxies(servers.getAllProxies());
  }

  /**
   * SneakyThrows lets PasswordRejectedException leave this method without a throws clause, so it
   * reaches importCredentials and aborts the import. An SVNException from reading or parsing is
   * logged and turned into null. The result is also null when there is no realm, no URL in the
   * realm, no authenticated connector for the URL, or no non-blank username.
   */
  @SneakyThrows
  private SvnLocation readCredential(final File file, final PasswordHolderStore factory) {
    try {
      final SVNWCProperties reader = new SVNWCProperties(file, "");
      final SVNProperties properties = reader.asMap();

      final String encodedUrl = properties.getStringValue("svn:realmstring");
      if (encodedUrl == null) {
        return null;
      }

      final RepositoryUrl url = parseRealmUrl(encodedUrl);
      if (url == null) {
        return null;
      }

      final SvnLocation location = SvnLocationUtil.createLocation(factory, url);

      if (!(location instanceof AuthenticatedRepository)) {
        // unsupported connector
        return null;
      }

      final String username = properties.getStringValue("username");
      // A username made only of spaces counts as missing, so the credential is skipped.
      if (username == null || "".equals(username.trim())) {
        return null;
      }

      final AuthenticatedRepository credentials = (AuthenticatedRepository)location;
      credentials.setUsername(username);

      // no passtype -> unencrypted password
      // unknown passtype -> profile is kept without password
      final String passtype = properties.getStringValue("passtype");

      // A passtype with no known cipher skips this block, so the location is returned with its
      // username but without a password.
      if (passtype == null || SVNPasswordCipher.hasCipher(passtype)) {
        final String encoded = properties.getStringValue("password");

        if (encoded != null) {
          final SVNPasswordCipher cipher = SVNPasswordCipher.getInstance(passtype);
          final String password = new String(cipher.decrypt(encoded.toCharArray()));

          final PasswordHolder holder = credentials.getPassword();
          holder.setText(password);

          // The holder may refuse to store the decrypted password; that refusal ends the whole
          // import rather than only this credential.
          if (!holder.store(context)) {
            throw new PasswordRejectedException();
          }
        }
      }

      return location;
    } catch (SVNException e) {
      log.e(e.getMessage(), e);
      return null;
    }
  }

  private static RepositoryUrl parseRealmUrl(final String realm) throws SVNException {
    final int leftBound = realm.indexOf('<');
    final int rightBound = realm.indexOf('>');

    if (leftBound == -1 || rightBound == -1 || leftBound >= rightBound) {
      return null;
    }

    final String encoded = realm.substring(leftBound + 1, rightBound);
    return RepositoryUrl.parseDecoded(encoded);
  }
}
