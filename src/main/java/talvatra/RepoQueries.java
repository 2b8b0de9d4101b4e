/*
 * Helpers for one-off remote queries. listEntries runs an SvnList one level deep and returns the
 * directory's children as SVNDirEntry objects in a new list. The other helpers open a repository
 * at the URL through the opener and ask it for the root, the revision at a date, or the latest
 * revision.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnList;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

public final class RepoQueries {
  public static List listEntries(RepositoryUrl entryUrl, SVNRevision revision, SvnOperationFactory factory) throws SVNException {
    List entries = new ArrayList();

    EntryReceiver receiver = new EntryReceiver(entryUrl, entries);

    SvnList svnList = factory.createList();
    // IMMEDIATES lists the target and its direct children; EntryHandler drops the target, so only
    // the children are returned.
    svnList.setDepth(SVNDepth.IMMEDIATES);
    svnList.setRevision(revision);
    svnList.addTarget(SvnTarget.fromURL(entryUrl.toUrl(), revision));
    svnList.setReceiver(receiver);
    svnList.run();

    return entries;
  }

  public static RepositoryUrl fetchRepositoryRoot(RepositoryUrl url, RepositoryOpener opener) throws SVNException {
    SVNRepository repository = opener.openRepository(url, false);
    // Passing true lets SVNKit connect to fetch the root if it is not yet known.
    return RepositoryUrl.fromUrl(repository.getRepositoryRoot(true));
  }

  public static long getRevisionAtDate(RepositoryUrl url, Date date, RepositoryOpener opener) throws SVNException {
    SVNRepository repository = opener.openRepository(url, false);
    return repository.getDatedRevision(date);
  }

  public static long fetchLatestRevision(RepositoryUrl url, RepositoryOpener opener) throws SVNException {
    SVNRepository repository = opener.openRepository(url, false);
    return repository.getLatestRevision();
  }
}
