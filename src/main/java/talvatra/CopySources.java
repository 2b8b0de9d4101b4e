package talvatra;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnCopySource;
import org.tmatesoft.svn.core.wc2.SvnTarget;

/**
 * Copy sources for SVNKit copies: working-copy files at their working state, or repository URLs at
 * a revision.
 */
public final class CopySources {
  private CopySources() {
  }

  @NotNull
  public static SvnCopySource[] create(@NotNull Collection locations) {
    final SvnCopySource[] sources = new SvnCopySource[locations.size()];
    int index = 0;
    // The loop header advances index together with the iterator, so the array is filled from 0 to
    // size - 1.
    for (Iterator it = locations.iterator(); it.hasNext(); index++) {
      final RepositoryLocation location = (RepositoryLocation) it.next();
      // Files are taken at WORKING, so their uncommitted local changes are part of the copy.
      sources[index] = SvnCopySource.create(SvnTarget.fromFile(location.toFile()), SVNRevision.WORKING);
    }
    return sources;
  }

  /**
   * Same as create(Collection); both give working-copy sources.
   */
  @NotNull
  public static SvnCopySource[] ofSources(@NotNull Collection locations) {
    return create(locations);
  }

  @NotNull
  public static SvnCopySource[] ofUrl(@NotNull RepositoryUrl url, @NotNull SVNRevision revision) {
    // The URL is pegged and read at the same revision, so the path must exist at that revision.
    return new SvnCopySource[] { SvnCopySource.create(SvnTarget.fromURL(url.toUrl(), revision), revision) };
  }

  /**
   * Each of the url revisions is taken at the given revision, pegged there too.
   */
  @NotNull
  public static SvnCopySource[] create(@NotNull Collection urlRevisions, @NotNull SVNRevision revision) {
    final SvnCopySource[] sources = new SvnCopySource[urlRevisions.size()];
    int index = 0;
    for (Iterator it = urlRevisions.iterator(); it.hasNext(); index++) {
      final UrlRevision source = (UrlRevision) it.next();
      sources[index] = SvnCopySource.create(SvnTarget.fromURL(source.getUrl().toUrl(), revision), revision);
    }
    return sources;
  }

  /**
   * Every source gets the same flag; an empty array leaves nothing to change.
   */
  public static void configure(@NotNull SvnCopySource[] sources, boolean copyContents) {
    for (int i = 0; i < sources.length; i++) {
      sources[i].setCopyContents(copyContents);
    }
  }
}
