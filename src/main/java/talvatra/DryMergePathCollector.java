package talvatra;

import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.wc.ISVNExtendedDryMergeCallback;
import org.tmatesoft.svn.core.internal.wc.SVNEditorAction;
import org.tmatesoft.svn.core.wc.SVNRevisionRange;
import org.tmatesoft.svn.util.ISVNDebugLog;
import org.tmatesoft.svn.util.SVNLogType;

/**
 * Gathers the paths a dry-run merge reports, then resolves their merge targets in run().
 */
public class DryMergePathCollector implements ISVNExtendedDryMergeCallback {
    private RepositoryCache options;
    private RepositoryUrl sourceUrl;
    private long sourceRevision;
    private RepositoryUrl targetUrl;
    private long targetRevision;
    private MergePlanner entryCollector;
    private boolean failed;
    private long currentRevision;
    private Repository repository;
    private ProgressLog auth;
    private ApplyOptions progress;
    private List entries;
    private UrlTriple mergeInfoSet;
    private MergeRelations result;
    private long endRevision;
    private boolean hasChanges;
    private boolean hasAdds;
    private Logger3 conflictHandler;

    /**
     * setup must run first, because initialize reads options and repository.
     */
    @Override
    public void initialize(SVNURL source, long sourceRev, SVNURL target, long targetRev) {
        sourceUrl = RepositoryUrl.fromUrlUnchecked(source);
        sourceRevision = sourceRev;
        targetUrl = RepositoryUrl.fromUrlUnchecked(target);
        targetRevision = targetRev;
        // Holds Long.MAX_VALUE until startRange supplies the first range.
        currentRevision = Long.MAX_VALUE;
        // Nothing in this class changes endRevision afterwards, so run() looks up relations at the
        // source revision.
        endRevision = sourceRevision;
        // The source is converted again only for this lookup. checkNotNull fails here when no
        // repository root is known for it.
        RepositoryUrl sourceRoot = options.getRepositoryRoot(RepositoryUrl.fromUrlUnchecked(source), repository);
        Diagnostics.checkNotNull(sourceRoot);
        mergeInfoSet = new UrlTriple(sourceUrl, targetUrl, sourceRoot);
        entryCollector = new MergePlanner(mergeInfoSet);
    }

    @Override
    public void startRange(SVNRevisionRange range) {
        // Uses the lower bound, so a reversed range such as 50..40 gives 40.
        currentRevision = Math.min(range.getStartRevision().getNumber(), range.getEndRevision().getNumber());
    }

    @Override
    public void register(String path, long revision, SVNEditorAction action, boolean processiblebydefaultmerge) {
        try {
            // A sourceRev of -1 given to initialize fails here, on the first registered path.
            Checks.check(sourceRevision != -1);
            RepoPath repoPath = RepoPath.parse(path);
            PathRevision pathRevision = new PathRevision(repoPath, revision);
            // If no startRange came first, the entry gets Long.MAX_VALUE as its revision.
            entryCollector.addEntry(pathRevision, currentRevision, targetRevision, action, processiblebydefaultmerge);
            // Both flags only ever switch on. One entry that the default merge cannot process is
            // enough to set hasChanges.
            hasChanges |= !processiblebydefaultmerge;
            hasAdds |= action == SVNEditorAction.ADD;
        } catch (Checks e) {
            // Marked before rethrowing, so a later run() also reports the failure.
            failed = true;
            // Rethrown so the merge driver stops too; only the flag survives into run().
            throw e;
        }
    }

    public MergeRelations getResult() {
        return result;
    }

    /**
     * Empty, never null, until run() has resolved the targets without failing.
     */
    public List getEntries() {
        return entries != null ? entries : Collections.emptyList();
    }

    public UrlTriple getMergeInfoSet() {
        return mergeInfoSet;
    }

    public boolean hasChangesFlag() {
        return hasChanges;
    }

    public boolean hasAddsFlag() {
        return hasAdds;
    }

    public void setup(RepositoryCache sessions, Repository repo, ProgressLog monitor, ApplyOptions handle, Logger3 logger) {
        if (logger == null) {
            // Only logger is checked. The other arguments are stored as given, and a null options
            // or repository fails later in initialize or run.
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        options = sessions;
        repository = repo;
        auth = monitor;
        progress = handle;
        conflictHandler = logger;
    }

    /**
     * log is used only when resolving fails, but it must then be non-null.
     */
    public boolean run(ISVNDebugLog log) {
        // Without initialize nothing was collected, and only the failure flag is returned.
        if (entryCollector == null) {
            return failed;
        }
        FixedUrlRevision start = new FixedUrlRevision(sourceUrl, endRevision);
        try {
            // The lookup is given steps 0 to 8 out of 10 of the overall progress.
            result = MergeRelations.create(options, start, true, repository, RevisionRangeFactory.subProgress(auth, 0L, 8L, 10L), progress, conflictHandler);
            entries = entryCollector.determineTargets(result);
        } catch (Checks e) {
            log.log(SVNLogType.DEFAULT, e, Level.SEVERE);
            // failed is never reset, so every later run() also reports failure.
            failed = true;
        }
        // true means failure, not success.
        return failed;
    }
}
