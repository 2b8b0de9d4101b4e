package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.SVNRepository;

/**
 * Task that fetches two fixed URL revisions and opens them in a quick compare, with each side
 * labeled by its URL.
 */
public class UrlRevisionCompareTask extends SvnTask {
  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.command.compare");
  private final FixedUrlRevision source;
  private final FixedUrlRevision target;
  private final DialogFactory compareContext;
  private final DialogBuilderFactory settings;

  public UrlRevisionCompareTask(
      FixedUrlRevision source,
      FixedUrlRevision target,
      DialogFactory compareContext,
      SessionRepositoryProvider sessionFactory,
      DialogHost parentWindow,
      DialogBuilderFactory settings) {
    super(sessionFactory, parentWindow);
    // These checks run after the super call, so the base class has already received the null when
    // this throws. The argument numbers count from zero.
    if (sessionFactory == null) {
      throw new IllegalArgumentException(
          "Argument 3 for @NotNull parameter must not be null"
      );
    } else if (parentWindow == null) {
      throw new IllegalArgumentException(
          "Argument 4 for @NotNull parameter must not be null"
      );
    } else {
      this.source = source;
      this.target = target;
      this.compareContext = compareContext;
      this.settings = settings;
    }
  }

  @Override
  protected final ResourceConsumer doRun(Repository repository, ProgressLog logger, ApplyOptions parameters) throws SVNException {
    // Progress counts two steps, one per side. Reaching 2 of 2 means both sides were fetched.
    logger.update(0L, 2L);
    // The sides are fetched one after the other; a failure on the source leaves progress at 0 of 2
    // and the target unfetched.
    List fromFiles = this.collectFiles(this.source, repository, logger);
    logger.update(1L, 2L);
    List toFiles = this.collectFiles(this.target, repository, logger);
    logger.update(2L, 2L);
    // Each side carries only its fetched file collection; every other input is null.
    CompareFileInfo left = CompareFileInfo.create(null, new PropertyCollection(fromFiles), null, null, null);
    CompareFileInfo right = CompareFileInfo.create(null, new PropertyCollection(toFiles), null, null, null);
    // Each side is labelled by its formatted URL, not by a working copy path.
    String leftPath = RepositoryLabels.INSTANCE.format(this.source.getUrl());
    String rightPath = RepositoryLabels.INSTANCE.format(this.target.getUrl());
    // The result of openCompare is ignored. Errors go to the task's error handler.
    QuickCompare.openCompare(left, right, leftPath, rightPath, this.compareContext, this.settings, this.getErrorHandler());
    return null;
  }

  /**
   * Opens the parent directory of from and fetches that node into a new list.
   */
  private List collectFiles(FixedUrlRevision from, Repository repository, ProgressLog logger) throws SVNException {
    log.info("Going to checkout " + from);
    RepositoryUrl parentLocation = from.getUrl().getParent();
    // A URL without a parent cannot be fetched this way and throws OfflineException.
    if (parentLocation == null) {
      throw new OfflineException("Can't determine parent directory for file " + from);
    } else {
      // The repository is opened at the parent directory, and the node is then addressed within
      // it.
      SVNRepository fromDir = repository.openRepository(parentLocation, false);
      RemoteNode fromFile = RemoteNode.forFixed(fromDir, from);
      ArrayList fromFiles = new ArrayList<>();
      // The list holds whatever fetchProperties added, possibly nothing.
      fromFile.fetchProperties(fromFiles, logger);
      return fromFiles;
    }
  }
}
