// Stand-in for SVNKit's non-public extended-merge client org.tmatesoft.svn.core.internal.wc.SVNExtendedMergeClient; it hands the merging to SVNKit's public SvnMerge, SvnCopy and SVNRepository.log.
package org.tmatesoft.svn.core.internal.wc;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.ISVNLogEntryHandler;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNLogEntryPath;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNRevisionRange;
import org.tmatesoft.svn.core.wc2.ISvnObjectReceiver;
import org.tmatesoft.svn.core.wc2.SvnCopy;
import org.tmatesoft.svn.core.wc2.SvnCopySource;
import org.tmatesoft.svn.core.wc2.SvnGetInfo;
import org.tmatesoft.svn.core.wc2.SvnInfo;
import org.tmatesoft.svn.core.wc2.SvnMerge;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnRevisionRange;
import org.tmatesoft.svn.core.wc2.SvnTarget;
import org.tmatesoft.svn.util.SVNDebugLog;
import org.tmatesoft.svn.util.SVNLogType;

public class SVNExtendedMergeClient {
    private final SvnOperationFactory operationFactory;
    private SVNDiffOptions mergeOptions;
    private ISVNExtendedMergeEventHandler extendedMergeEventHandler;

    public SVNExtendedMergeClient(SvnOperationFactory operationFactory) {
        this.operationFactory = operationFactory;
    }

    public void setMergeOptions(SVNDiffOptions mergeOptions) {
        this.mergeOptions = mergeOptions;
    }

    public void setExtendedMergeEventHandler(ISVNExtendedMergeEventHandler handler) {
        this.extendedMergeEventHandler = handler;
    }

    public SVNExtendedDryMergeDescription doExtendedDryMerge(SVNURL url, SVNRevision pegRevision, Collection ranges, File dstPath, SVNDepth depth,
                                                             boolean useAncestry, boolean force, boolean recordOnly,
                                                             final ISVNExtendedDryMergeCallback callback) throws SVNException {
        final SvnInfo targetInfo = checkSingleRevision(dstPath);
        final SVNRepository repository = operationFactory.getRepositoryPool().createRepository(url, true);
        final long sourceRevision = resolve(repository, pegRevision);
        callback.initialize(url, sourceRevision, targetInfo.getUrl(), targetInfo.getRevision());

        final String sourcePath = repository.getRepositoryPath("");
        final List resolvedRanges = new ArrayList();
        for (Iterator i = ranges.iterator(); i.hasNext(); ) {
            final SvnRevisionRange range = (SvnRevisionRange) i.next();
            final long start = resolve(repository, range.getStart());
            final long end = resolve(repository, range.getEnd());
            resolvedRanges.add(SvnRevisionRange.create(SVNRevision.create(start), SVNRevision.create(end)));
            callback.startRange(new SVNRevisionRange(SVNRevision.create(start), SVNRevision.create(end)));
            if (Math.min(start, end) == Math.max(start, end)) {
                continue;
            }
            repository.log(new String[]{""}, Math.min(start, end) + 1, Math.max(start, end), true, false, new ISVNLogEntryHandler() {
                public void handleLogEntry(SVNLogEntry logEntry) {
                    for (Iterator paths = logEntry.getChangedPaths().values().iterator(); paths.hasNext(); ) {
                        final SVNLogEntryPath changed = (SVNLogEntryPath) paths.next();
                        if (isUnder(changed.getPath(), sourcePath)) {
                            callback.register(changed.getPath(), logEntry.getRevision(), SVNEditorAction.fromChangeType(changed.getType()), changed.getCopyPath() == null);
                        }
                    }
                }
            });
        }
        if (callback.run(SVNDebugLog.getDefaultLog())) {
            throw new SVNException(SVNErrorMessage.create(SVNExtendedMergeErrorCode.EXT_MERGE_CALLBACK_FAILED, "Extended dry merge of ''{0}'' failed", url));
        }
        runMerge(url, SVNRevision.create(sourceRevision), resolvedRanges, dstPath, depth, useAncestry, force, recordOnly, true);
        return new SVNExtendedDryMergeDescription(url, sourceRevision, resolvedRanges);
    }

    public void doExtendedMerge(SVNURL url, SVNRevision pegRevision, Collection ranges, File dstPath, SVNDepth depth,
                                boolean useAncestry, boolean force, boolean recordOnly,
                                ISVNExtendedMergeCallback callback, boolean applyCopyTasks, SVNExtendedDryMergeDescription description) throws SVNException {
        final SvnInfo targetInfo = checkSingleRevision(dstPath);
        final SVNRepository repository = operationFactory.getRepositoryPool().createRepository(url, true);
        final long sourceRevision = description != null ? description.getSourceRevision() : resolve(repository, pegRevision);
        final Collection mergeRanges = description != null ? description.getRanges() : ranges;
        long minRevision = Long.MAX_VALUE;
        long maxRevision = -1;
        for (Iterator i = mergeRanges.iterator(); i.hasNext(); ) {
            final SvnRevisionRange range = (SvnRevisionRange) i.next();
            final long start = resolve(repository, range.getStart());
            final long end = resolve(repository, range.getEnd());
            minRevision = Math.min(minRevision, Math.min(start, end));
            maxRevision = Math.max(maxRevision, Math.max(start, end));
        }
        callback.initialize(url, minRevision, targetInfo.getUrl(), maxRevision);

        final String targetPath = targetInfo.getUrl().getPath().substring(targetInfo.getRepositoryRootUrl().getPath().length());
        if (applyCopyTasks && description != null) {
            for (Iterator i = description.getCopyTasks().iterator(); i.hasNext(); ) {
                applyCopyTask((SVNCopyTask) i.next(), dstPath, targetInfo, targetPath);
            }
        }
        for (Iterator i = mergeRanges.iterator(); i.hasNext(); ) {
            final SvnRevisionRange range = (SvnRevisionRange) i.next();
            callback.startRange(new SVNRevisionRange(range.getStart(), range.getEnd()));
            final List single = new ArrayList();
            single.add(range);
            runMerge(url, SVNRevision.create(sourceRevision), single, dstPath, depth, useAncestry, force, recordOnly, false);
        }
    }

    private void applyCopyTask(SVNCopyTask task, File dstPath, SvnInfo targetInfo, String targetPath) throws SVNException {
        final File target = toLocalFile("/" + task.getCopyTarget(), dstPath, targetPath);
        if (target == null) {
            fireEvent(SVNExtendedMergeEventAction.SKIP, new File(dstPath, task.getCopyTarget()), null, -1);
            return;
        }
        final String sourcePath = task.getCopySource().getPath().substring(targetInfo.getRepositoryRootUrl().getPath().length());
        final File localSource = toLocalFile(sourcePath, dstPath, targetPath);
        final SvnCopy copy = operationFactory.createCopy();
        copy.setMakeParents(true);
        copy.setSingleTarget(SvnTarget.fromFile(target));
        if (localSource != null && localSource.exists()) {
            copy.addCopySource(SvnCopySource.create(SvnTarget.fromFile(localSource), task.getCopySourceRevision()));
            copy.setMove(task.isMove());
            copy.run();
            fireEvent(task.isMove() ? SVNExtendedMergeEventAction.MOVE : SVNExtendedMergeEventAction.COPY, target, localSource, -1);
            if (task.isMove()) {
                fireEvent(SVNExtendedMergeEventAction.MOVE_SRC_DELETE, localSource, localSource, -1);
            }
        } else {
            copy.addCopySource(SvnCopySource.create(SvnTarget.fromURL(task.getCopySource(), SVNRevision.HEAD), SVNRevision.HEAD));
            copy.run();
            fireEvent(task.isMove() ? SVNExtendedMergeEventAction.VIRTUAL_MOVE : SVNExtendedMergeEventAction.VIRTUAL_COPY, target, task.getCopySource(), SVNRevision.HEAD.getNumber());
        }
    }

    private void fireEvent(SVNExtendedMergeEventAction action, File file, Object copySource, long copySourceRevision) {
        if (extendedMergeEventHandler == null) {
            return;
        }
        extendedMergeEventHandler.handleEvent(new SVNExtendedMergeEvent(action, file, null, -1, null, -1,
                copySource instanceof File ? (File) copySource : null,
                copySource instanceof SVNURL ? (SVNURL) copySource : null, copySourceRevision));
    }

    private void runMerge(SVNURL url, SVNRevision pegRevision, Collection ranges, File dstPath, SVNDepth depth,
                          boolean useAncestry, boolean force, boolean recordOnly, boolean dryRun) throws SVNException {
        final SvnMerge merge = operationFactory.createMerge();
        merge.setMergeOptions(mergeOptions);
        merge.setSource(SvnTarget.fromURL(url, pegRevision), false);
        for (Iterator i = ranges.iterator(); i.hasNext(); ) {
            merge.addRevisionRange((SvnRevisionRange) i.next());
        }
        merge.addTarget(SvnTarget.fromFile(dstPath));
        merge.setDepth(depth);
        merge.setIgnoreAncestry(!useAncestry);
        merge.setForce(force);
        merge.setRecordOnly(recordOnly);
        merge.setDryRun(dryRun);
        merge.run();
    }

    private SvnInfo checkSingleRevision(File dstPath) throws SVNException {
        final long[] bounds = {Long.MAX_VALUE, -1};
        final SvnGetInfo getInfo = operationFactory.createGetInfo();
        getInfo.setSingleTarget(SvnTarget.fromFile(dstPath));
        getInfo.setDepth(SVNDepth.INFINITY);
        getInfo.setReceiver(new ISvnObjectReceiver<SvnInfo>() {
            public void receive(SvnTarget target, SvnInfo info) {
                if (info.getRevision() >= 0) {
                    bounds[0] = Math.min(bounds[0], info.getRevision());
                    bounds[1] = Math.max(bounds[1], info.getRevision());
                }
            }
        });
        getInfo.run();
        if (bounds[1] >= 0 && bounds[0] != bounds[1]) {
            SVNDebugLog.getDefaultLog().logFine(SVNLogType.WC, "Mixed revisions " + bounds[0] + ":" + bounds[1] + " in " + dstPath);
            throw new SVNException(SVNErrorMessage.create(SVNExtendedMergeErrorCode.EXT_MERGE_WC_MIXED_REV,
                    "Working copy ''{0}'' is in mixed revision state ({1}:{2})", new Object[]{dstPath, Long.valueOf(bounds[0]), Long.valueOf(bounds[1])}));
        }
        final SvnGetInfo rootInfo = operationFactory.createGetInfo();
        rootInfo.setSingleTarget(SvnTarget.fromFile(dstPath));
        return rootInfo.run();
    }

    private static File toLocalFile(String repositoryPath, File dstPath, String targetPath) {
        if (repositoryPath.equals(targetPath)) {
            return dstPath;
        }
        if (!isUnder(repositoryPath, targetPath)) {
            return null;
        }
        return new File(dstPath, repositoryPath.substring(targetPath.length() + (targetPath.endsWith("/") ? 0 : 1)));
    }

    private static boolean isUnder(String path, String parent) {
        if (parent.length() == 0 || "/".equals(parent) || path.equals(parent)) {
            return true;
        }
        return path.startsWith(parent.endsWith("/") ? parent : parent + "/");
    }

    private static long resolve(SVNRepository repository, SVNRevision revision) throws SVNException {
        if (revision != null && revision.getNumber() >= 0) {
            return revision.getNumber();
        }
        if (revision != null && revision.getDate() != null) {
            return repository.getDatedRevision(revision.getDate());
        }
        return repository.getLatestRevision();
    }
}
