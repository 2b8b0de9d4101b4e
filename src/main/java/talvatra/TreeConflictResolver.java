/*
 * Resolves one tree conflict by taking the incoming ("theirs") side. It first checks that the path
 * still has a tree conflict, reverts it, and rescans its status. Then it rebuilds the path from
 * the conflict's right-hand source. An edited file back at NORMAL schedule has its content
 * overwritten by an SvnCat of that source. In other cases the path is scheduled for removal,
 * deleted from disk and, unless the incoming action was a deletion, copied back from the source
 * URL. Failed checks and I/O errors become OfflineException, and SVNKit errors propagate as
 * SVNException.
 */
package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.miratra.svn.status.ConflictInfo;
import com.miratra.svn.status.ScheduleStatus;
import com.miratra.svn.status.StatusScanner;
import com.miratra.svn.status.VersionedEntryStatus;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.internal.wc.SVNConflictVersion;
import org.tmatesoft.svn.core.wc.SVNConflictAction;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNTreeConflictDescription;
import org.tmatesoft.svn.core.wc2.SvnCat;
import org.tmatesoft.svn.core.wc2.SvnCopy;
import org.tmatesoft.svn.core.wc2.SvnCopySource;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnRevert;
import org.tmatesoft.svn.core.wc2.SvnScheduleForRemoval;
import org.tmatesoft.svn.core.wc2.SvnTarget;

public final class TreeConflictResolver implements CommandFactory {
    private final RepositoryLocation conflict;

    public TreeConflictResolver(RepositoryLocation conflict) {
        if(conflict == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.conflict = conflict;
        }
    }

    @Override
    public ResourceConsumer createCommand(Repository repository, ResultSink resultSink, ProgressMonitor monitor, ProgressLog progressLog, ApplyOptions options) throws SVNException {
        log.info("Resolve tree conflict to \'theirs\' version for " + this.conflict);
        File file = this.conflict.toFile();
        // Three guards come first: a scan that returns nothing, no conflict, and no tree conflict.
        // Each throws before the working copy is touched.
        VersionedEntryStatus status = StatusScanner.getFileStatus(file, repository);
        if(status == null) {
            throw new OfflineException(file + " could not be scanned.");
        } else {
            ConflictInfo conflictInfo = status.getConflict();
            if(conflictInfo == null) {
                throw new OfflineException(file + " is not conflicting anymore.");
            } else {
                SVNTreeConflictDescription description = conflictInfo.getTreeConflict();
                if(description == null) {
                    throw new OfflineException(file + " has no tree conflict anymore.");
                } else {
                    // Progress starts only after the guards pass.
                    monitor.begin(this.conflict);
                    SvnOperationFactory factory = repository.createOperationFactory(resultSink.createOptions(progressLog, options));
                    // Reverting drops the local change and the conflict record, so the status is
                    // scanned again and the branches below test the post-revert schedule.
                    SvnRevert revert = factory.createRevert();
                    revert.addTarget(SvnTarget.fromFile(file));
                    revert.run();
                    status = StatusScanner.getFileStatus(file, repository);
                    if(status == null) {
                        throw new OfflineException(file + " could not be scanned.");
                    } else {
                        // The description was read before the revert and is still used afterwards;
                        // its right-hand version names the incoming source.
                        SVNConflictVersion sourceRightVersion = description.getSourceRightVersion();
                        if(sourceRightVersion == null) {
                            throw new OfflineException(file + " has not source-URL set.");
                        } else {
                            // The URL is the right version's repository root plus its path, and
                            // the revision is that version's peg revision. Both are reused by the
                            // cat and copy branches.
                            RepositoryUrl url = RepositoryUrl.fromUrl(sourceRightVersion.getRepositoryRoot()).withPath(RepoPath.create(sourceRightVersion.getPath()));
                            SVNRevision revision = SVNRevision.create(sourceRightVersion.getPegRevision());
                            SVNConflictAction conflictAction = description.getConflictAction();
                            // Only the case of a file, an EDIT action and NORMAL schedule keeps
                            // the node and rewrites its content. Every other combination goes
                            // through remove, delete and copy.
                            if(description.getNodeKind() == SVNNodeKind.FILE && conflictAction == SVNConflictAction.EDIT && status.getSchedule() == ScheduleStatus.NORMAL) {
                                SvnCat cat = factory.createCat();
                                cat.addTarget(SvnTarget.fromURL(url.toUrl(), revision));

                                try {
                                    // FileOutputStream truncates the working file, so cat writes
                                    // the full incoming text. The finally block closes the stream
                                    // even if cat throws.
                                    FileOutputStream stream = new FileOutputStream(file);

                                    try {
                                        cat.setOutput(stream);
                                        cat.run();
                                    } finally {
                                        stream.close();
                                    }

                                    return null;
                                } catch (IOException e) {
                                    throw new OfflineException(e);
                                }
                            } else {
                                ScheduleStatus schedule = status.getSchedule();
                                // Removal is scheduled only when a schedule is known and is not
                                // already DELETED, so a null schedule skips this step.
                                if(schedule != null && schedule != ScheduleStatus.DELETED) {
                                    SvnScheduleForRemoval removal = factory.createScheduleForRemoval();
                                    removal.addTarget(SvnTarget.fromFile(file));
                                    removal.run();
                                }

                                // The file is removed from disk as well, since the copy below is
                                // set to fail when its destination exists.
                                if(file.exists()) {
                                    try {
                                        FileUtils2.forceDelete(file);
                                    } catch (IOException e) {
                                        throw new OfflineException(e);
                                    }
                                }

                                // For an incoming DELETE nothing is copied, so the path stays
                                // removed.
                                if(conflictAction != SVNConflictAction.DELETE) {
                                    SvnCopy copy = factory.createCopy();
                                    copy.setSingleTarget(SvnTarget.fromFile(file));
                                    copy.setMove(false);
                                    // The source is pegged and copied at the same revision.
                                    // Parents are not created, so the parent directory must exist,
                                    // and move is false, so the source is left in place.
                                    copy.setFailWhenDstExists(true);
                                    copy.setMakeParents(false);
                                    copy.addCopySource(SvnCopySource.create(SvnTarget.fromURL(url.toUrl(), revision), revision));
                                    copy.run();
                                }

                                return null;
                            }
                        }
                    }
                }
            }
        }
    }
}
