/*
 * Property source for one file at one revision. Each getProperties call loads the properties again
 * through VersionedFile with the stored session factory. PropertyCompareHandler creates one for
 * BASE and one for WORKING.
 */
package talvatra;

import java.io.File;
import java.util.Set;

import org.tmatesoft.svn.core.wc.SVNRevision;

final class FileRevisionProperties implements PropertiesSource {
  private final File file;
  private final SVNRevision revision;
  private final SessionRepositoryProvider sessionFactory;

  public FileRevisionProperties(File file, SVNRevision revision, SessionRepositoryProvider sessionFactory) {
    this.file = file;
    this.revision = revision;
    this.sessionFactory = sessionFactory;
  }

  public Set getProperties() {
    return VersionedFile.loadProperties(this.file, this.revision, this.sessionFactory);
  }
}
