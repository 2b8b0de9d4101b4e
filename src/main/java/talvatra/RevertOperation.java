/*
 * Builds and runs one SVNKit revert for a list of targets at a given depth. First it scans each
 * target's status through RevertStatusCollector into a shared CaseChangeCollector. Then, for every
 * location the collector reports, it swaps the working file with its pristine counterpart and puts
 * the returned file in the target list. Finally a single SvnRevert runs over all files. The two
 * static sets are read by the revert actions to decide whether revert is offered.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import com.miratra.svn.status.StatusFlags;
import com.miratra.svn.status.StatusScanner;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnRevert;
import org.tmatesoft.svn.core.wc2.SvnTarget;

public final class RevertOperation implements CommandFactory {
    /**
     * Flagged types plus case-changed kinds; the getState and isApplicable methods test selections
     * against this set.
     */
    public static final Set revertableStates;
    /**
     * The persistent status category; the actions accept paths in this set as well as in
     * revertableStates.
     */
    public static final Set ignoredStates;
    private final StatusResolver context;
    private final List targets;
    private final Depth depth;

    public static ViewSpec createTitle() {
        return ViewSpec.create("Revert");
    }

    static {
        revertableStates = EntryStatusKind.setOf(EntryStatusKind.flaggedTypes, EntryStatusKind.caseChanged);
        ignoredStates = StatusCategory.PERSISTENT;
    }

    public RevertOperation(Collection entries, Depth depth, StatusResolver context) {
        if(context == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            this.context = context;
            // The entries are copied, so later changes to the caller's collection do not alter the
            // targets. A null collection fails here.
            this.targets = new ArrayList(entries);
            this.depth = depth;
        }
    }

    public ResourceConsumer createCommand(Repository repository, ResultSink resultSink, ProgressMonitor monitor, ProgressLog progressLog, ApplyOptions options) throws SVNException {
        CaseChangeCollector collector = new CaseChangeCollector();
        ProgressIterator progress = new ProgressIterator(this.targets, progressLog, "Checking {0}");

        while(progress.hasNext()) {
            RepositoryLocation location = Diagnostics.checkNotNull(progress.advance());
            File file = location.toFile();
            // With Depth.EMPTY a directory is not scanned, so no case changes inside it are
            // collected. A file is always scanned at EMPTY, whatever the depth.
            if(file.isDirectory()) {
                if(this.depth != Depth.EMPTY) {
                    RevertStatusCollector target = new RevertStatusCollector(collector, this.context);
                    StatusScanner.collectStatus(file, false, this.depth, target, repository, StatusFlags.DEFAULT);
                }
            } else { // file status
                StatusScanner.collectStatus(file, false, Depth.EMPTY, new RevertStatusCollector(collector, this.context), repository, StatusFlags.DEFAULT);
            }
        }

        progressLog.reportStatus(UiStrings2.appendEllipsis("Reverting entries"));
        List caseChanged = new LinkedList(collector.getTargets());
        // Sorting with RepositoryLocationComparator makes the swaps run in a fixed order.
        Collections.sort(caseChanged, RepositoryLocationComparator.INSTANCE);
        List files = FileCollector.toFiles(this.targets);
        if(!caseChanged.isEmpty()) {
            log.info("Undoing case change for " + caseChanged);
            Iterator iterator = caseChanged.iterator();

            while(iterator.hasNext()) {
                RepositoryLocation location = (RepositoryLocation)iterator.next();
                // The original path is removed and the restored file is appended, so [x, y] with y
                // case-changed ends as [x, y2], where y2 is the file swapWithPristine returns. A
                // location found inside a scanned directory is not in the list, so remove does
                // nothing and the file is only appended.
                File restored = CaseChangeCollector.swapWithPristine(location, repository);
                files.remove(location.toFile());
                files.add(restored);
            }
        }

        log.info("Reverting " + files + " (depth=" + this.depth + ")");
        // The operation factory uses options built from the result sink, so revert progress goes
        // to the same progress log.
        SvnOperationFactory factory = repository.createOperationFactory(resultSink.createOptions(progressLog, options));
        SvnRevert revert = factory.createRevert();
        revert.setPreserveModifiedCopies(true);
        Iterator fileIterator = files.iterator();

        while(fileIterator.hasNext()) {
            File file = (File)fileIterator.next();
            revert.addTarget(SvnTarget.fromFile(file));
        }

        // All targets share a single depth, converted once.
        revert.setDepth(SvnDepthConverter.toSvnDepth(this.depth));
        revert.run();
        // All the work happens inside this call, so no consumer is returned.
        return null;
    }
}
