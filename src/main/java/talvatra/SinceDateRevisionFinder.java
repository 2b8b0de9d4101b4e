/*
 * Resolves the first revision after a given date for a URL. It tries the log cache first and the
 * repository second, and shows an error dialog when neither holds any revision after that date.
 */
package talvatra;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.tmatesoft.svn.core.SVNException;

public final class SinceDateRevisionFinder implements RevisionResolver {

  /**
   * Used only to format the date in the error message.
   */
  private static final DateFormat DATE_FORMAT = DatePatterns.wrap(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

  private final Date date;

  public SinceDateRevisionFinder(Date date) {
    this.date = date;
  }

  public RevisionSpec resolve(RepositoryUrl url, RepositoryCache cache, RepositoryOpener opener, String title, DialogHost host) throws SVNException {
    // since is one past the revision in effect at the date; until is the latest revision known.
    long since = 1L + cache.getRevisionAtDate(url, this.date, opener);
    long until = cache.getLatestRevision(url, opener);

     // Example: a cache whose latest revision is 500 and whose revision at the date is 500 gives
     // since 501 > 500. The cache may simply be behind, so the repository is asked directly.
     if (since > until) {
       since = 1L + RepoQueries.getRevisionAtDate(url, this.date, opener);
       until = RepoQueries.fetchLatestRevision(url, opener);
     }

     if (since > until) {
       String message = "No revisions found since " + DATE_FORMAT.format(this.date) + ".";
       DialogHelper.showError(title, message, null, false, host);
       // Returns null after showing the error, so callers must handle a null spec.
       return null;
     }

     return RevisionSpec.fromNumber(since);
  }
}
