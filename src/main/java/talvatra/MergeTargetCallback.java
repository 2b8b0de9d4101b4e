package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.wc.ISVNExtendedMergeCallback;
import org.tmatesoft.svn.core.internal.wc.SVNCopyTask;
import org.tmatesoft.svn.core.internal.wc.SVNEditorAction;
import org.tmatesoft.svn.core.internal.wc.SVNLocation;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNRevisionRange;
import org.tmatesoft.svn.util.SVNLogType;

/**
 * Supplies the extended merge with true merge targets and copy tasks taken from a set of scheduled commands.
 */
public class MergeTargetCallback implements ISVNExtendedMergeCallback {
    /**
     * Keys are the command sources; each maps to its ScheduledCommand. A later command with an
     * equal source replaces an earlier one.
     */
    private final Map entriesByLocation;
    /**
     * Keys are the target path paired with the source revision. Only commands that have a target
     * are indexed here.
     */
    private final Map entriesByTarget;
    private final MergeRelations mergeContext;
    private final Logger3 log;
    private long startRevision;

    /**
     * Creates a new callback which operates on the commands in <code>scheduled</code>.
     *
     * @param scheduled    a set of {@link ScheduledCommand} objects
     * @param mergeContext used to look up the positions of paths at other revisions
     * @param log          the logger for diagnostic messages
     */
    public MergeTargetCallback(Set scheduled, MergeRelations mergeContext,
                               final Logger3 log) {
        // The logger is required; the scheduled set and the merge context are not checked here.
        if (log == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        this.mergeContext = mergeContext;
        this.log = log;

        entriesByLocation = new HashMap();
        entriesByTarget = new HashMap();

        for (Iterator iter = scheduled.iterator(); iter.hasNext(); ) {
            ScheduledCommand command = (ScheduledCommand) iter.next();
            entriesByLocation.put(command.getSource(), command);

            RepoPath targetPath = command.getTargetPath();
            if (targetPath != null) {
                entriesByTarget.put(new PathRevision(targetPath, command.getSource().getRevision()), command);
            }
        }
    }

    /**
     * Nothing is set up here; all state comes from the constructor and startRange.
     */
    public void initialize(SVNURL sourceUrl, long minRevision, SVNURL targetPath, long maxRevision) {
    }

    public void startRange(SVNRevisionRange range) {
        // The lower end of the range is stored so that forward and reverse ranges behave alike;
        // for example, 120..80 gives 80.
        startRevision = Math.min(range.getStartRevision().getNumber(), range.getEndRevision().getNumber());
    }

    /**
     * Returns the location of <code>path@revision</code> at the start of the current range, or <code>null</code>
     * if there is none or it is the same location at the start revision.
     */
    public SVNLocation transformToMergeStart(String path, long revision) {
        // Revision -1 (no revision) is not a valid input here or in the two lookups below.
        Diagnostics.check(revision != -1);

        PathRevision top = new PathRevision(RepoPath.parse(path), revision);
        FixedUrlRevision startPoint = mergeContext.findPositionAt(top, revision, false);
        FixedUrlRevision originalStartPoint = mergeContext.findPositionAt(top, startRevision, false);
        // If the path is already at the same URL exactly at the start revision, nothing needs
        // transforming, so null is returned.
        if (originalStartPoint != null && startPoint.getUrl().equals(originalStartPoint.getUrl())
                && originalStartPoint.getRevision() == startRevision) {
            originalStartPoint = null;
        }
        log.finer("Transform path " + path + "@" + revision + " to " + originalStartPoint);
        return originalStartPoint != null
                ? new SVNLocation(originalStartPoint.getUrl().toUrl(), originalStartPoint.getRevision())
                : null;
    }

    /**
     * Returns the copy task of the scheduled command whose target is <code>path@revision</code>,
     * or <code>null</code> if that command has no copy source.
     */
    public SVNCopyTask getTargetCopySource(String path, long revision) {
        Diagnostics.check(revision != -1);

        RepoPath copyEntry = RepoPath.parse(path);
        ScheduledCommand command = (ScheduledCommand) entriesByTarget.get(
                new PathRevision(RepoPath.parse(path), revision)
        );
        // Every path asked about is expected to have a scheduled target; a missing command fails
        // the check.
        Diagnostics.checkNotNull(command);

        SVNCopyTask copyTask = createCopyTask(command);
        if (copyTask == null) return null;

        log.finer("Copy source for " + copyEntry + " is " + copyTask.getCopyTarget() +
                " (delete-copy-source=" + copyTask.isMove() + ";merge=" + (copyTask.getCopySourceRevision() == SVNRevision.WORKING) +
                ")");

        // The copy task is built from the command's target path, so it must match the requested
        // path.
        Diagnostics.check(copyTask.getCopyTarget().equals(path));

        return copyTask;
    }

    /**
     * Returns the target path of the scheduled command for <code>path@revision</code> without its leading slash,
     * an empty array if that command has no target, or <code>null</code> if no command is scheduled for it.
     */
    public String[] getTrueMergeTargets(String path, long revision, SVNEditorAction action) {
        Diagnostics.check(revision != -1);

        PathRevision location = new PathRevision(RepoPath.parse(path), revision);
        ScheduledCommand command = (ScheduledCommand) entriesByLocation.get(location);

        if (command != null) {
            RepoPath targetPath = command.getTargetPath();
            log.finer("True merge target for " + location + " is " + targetPath);
            if (targetPath == null) {
                return new String[0];
            }
            // The leading slash is removed so the target is relative; for example, "/trunk/a"
            // becomes "trunk/a".
            return new String[]{targetPath.asString().substring(1)};
        }

        log.finer("No copy source for " + location);
        return null;
    }

    public List getCopyTasks() {
        List result = new ArrayList();
        // Order follows the HashMap, so callers must not depend on the order of the tasks.
        for (Iterator iterator = entriesByLocation.keySet().iterator(); iterator.hasNext(); ) {
            PathRevision location = (PathRevision) iterator.next();
            SVNCopyTask copyTask = createCopyTask((ScheduledCommand) entriesByLocation.get(location));
            if (copyTask != null) {
                result.add(copyTask);
            }
        }
        return result;
    }

    public void logScheduledCommands() {
        List locations = new ArrayList(entriesByLocation.keySet());
        // Sorted by path only, so the log output is stable.
        Collections.sort(locations, new CopyPairComparator(this));

        LogDispatcher.getInstance().logFine(SVNLogType.WC, "=======================================================");
        LogDispatcher.getInstance().logFine(SVNLogType.WC, "Scheduled commands");
        for (Iterator iter = locations.iterator(); iter.hasNext(); ) {
            PathRevision location = (PathRevision) iter.next();
            ScheduledCommand command = (ScheduledCommand) entriesByLocation.get(location);
            LogDispatcher.getInstance().logFine(SVNLogType.WC,
                    " " + command.getSource() +
                    " -> " + command.getTargetPath() +
                    " (copy=" + command.getCopySourceUrl() +
                    ";delete-copy-source=" + command.isDeleteCopySource() +
                    ";merge=" + command.isMerge() +
                    ")"
            );
        }
        LogDispatcher.getInstance().logFine(SVNLogType.WC, "=======================================================");
    }

    /**
     * Returns null when there is no copy URL. A command with a copy URL must also have a target
     * path, or this throws.
     */
    private static SVNCopyTask createCopyTask(ScheduledCommand command) {
        RepositoryUrl copyUrl = command.getCopySourceUrl();
        if (copyUrl == null) return null;

        boolean deleteSource = command.isDeleteCopySource();
        boolean merge = command.isMerge();
        return SVNCopyTask.create(
                copyUrl.toUrl(),
                merge
                        ? SVNRevision.WORKING
                        : SVNRevision.BASE,
                command.getTargetPath().asString().substring(1),
                deleteSource
        );
    }
}
