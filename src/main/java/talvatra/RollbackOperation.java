/*
 * Undoes one revision in a working copy. askAndRollback asks for confirmation and, on the primary
 * choice, a RollbackTask creates this command for the executor. createCommand checks the local
 * status of the target. A path with status gets a reverse merge of revision N back to N - 1 from
 * the revision's URL. A path with no status is restored by copying its URL at N - 1 into place,
 * provided it existed there and is gone at N. The command returns no resource consumer.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnCopy;
import org.tmatesoft.svn.core.wc2.SvnCopySource;
import org.tmatesoft.svn.core.wc2.SvnMerge;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnRevisionRange;
import org.tmatesoft.svn.core.wc2.SvnTarget;

import com.miratra.svn.status.StatusBase;
import com.miratra.svn.status.StatusScanner;

public final class RollbackOperation implements CommandFactory {
   private final RepositoryLocation workingCopy;
   private final FixedUrlRevision revision;

   public static void askAndRollback(RepositoryLocation workingCopy, FixedUrlRevision revision, CommandInvoker executor, DialogHost dialogHost) {
      File f = workingCopy.toFile();
      ButtonsDialog askDialog = new ButtonsDialog("Rollback Revision", "Do you really want to rollback revision " + revision.getRevision() + " for\n" + f + "?", "This will perform a reverse merge to your current working copy state.", "Rollback", false, null, dialogHost);
      askDialog.openWithResultHandler(new RollbackTask(workingCopy, revision, executor));
   }

   RollbackOperation(RepositoryLocation workingCopy, FixedUrlRevision revision) {
      this.workingCopy = workingCopy;
      this.revision = revision;
   }

   public ResourceConsumer createCommand(Repository repository, ResultSink resultSink, ProgressMonitor progressMonitor, ProgressLog progressLog, ApplyOptions options) throws SVNException {
      File f = this.workingCopy.toFile();
      StatusBase wcStatus = StatusScanner.getStatus(f, repository);
      // Merge and copy events reach the result sink's handler only through MergeEventFilter.
      SvnOperationFactory factory = repository.createOperationFactory(new MergeEventFilter(resultSink.createHandler(progressLog, options)));
      if(wcStatus == null) {
         Log.debug("Rollback-copy " + this.revision + " to " + this.workingCopy);
         rollbackCopy(this.revision, this.workingCopy, repository, factory);
      } else {
         // For revision 42 the range is 42 to 41, which applies the changes of 42 in reverse.
         SVNRevision fromRev = SVNRevision.create(this.revision.getRevision());
         SVNRevision toRev = SVNRevision.create(this.revision.getRevision() - 1L);
         Log.debug("Rollback " + this.revision + " from " + fromRev + " to " + toRev + " at " + this.workingCopy);
         SvnMerge merge = factory.createMerge();
         SvnTarget source = SvnTarget.fromURL(this.revision.getUrl().toUrl(), SVNRevision.create(this.revision.getRevision()));
         // The source is pegged at revision N.
         merge.setSource(source, false);
         merge.addRevisionRange(SvnRevisionRange.create(fromRev, toRev));
         merge.addTarget(SvnTarget.fromFile(f));
         merge.setDepth(SVNDepth.INFINITY);
         merge.run();
      }

      return null;
   }

   private static void rollbackCopy(FixedUrlRevision revision, RepositoryLocation workingCopy, Repository repository, SvnOperationFactory factory)  throws SVNException {
      File dst = workingCopy.toFile();
      if(WorkingCopy.findRepositoryUrl(workingCopy, repository) == null) {
         throw new OfflineException("Could not determine URL of " + workingCopy.toFile());
      } else {
         // The repository is opened at the root of the working copy's repository URL.
         SVNRepository repo = repository.openSvnRepository(RepoQueries.fetchRepositoryRoot(WorkingCopy.findRepositoryUrl(workingCopy, repository), repository), false);
         RemoteNode newSource = RemoteNode.forFixed(repo, new FixedUrlRevision(revision.getUrl(), revision.getRevision() - 1L));
         // The node must exist at N - 1 to have something to restore.
         if(!newSource.isFile() && !newSource.isDirectory()) {
            throw new OfflineException("Can't rollback " + dst + " as it does not exist locally nor in repository.");
         } else {
            RemoteNode existingParent = RemoteNode.forFixed(repo, revision);
            // A node still present at N cannot be restored this way, because its absence locally
            // would not be explained by revision N.
            if(existingParent.isFile() || existingParent.isDirectory()) {
               throw new OfflineException("Can't rollback " + dst + " as it does not exist locally but is not removed in repository either.");
            } else {
               long rev = revision.getRevision();
               // Copies from the revision's URL as it was at N - 1.
               SvnCopySource[] sources = CopySources.ofUrl(newSource.getUrl(), SVNRevision.create(rev - 1L));

               SvnCopy copyCmd = factory.createCopy();
               copyCmd.setSingleTarget(SvnTarget.fromFile(dst));
               copyCmd.setMove(false);
               // Plain copy, not a move; it fails if the destination exists and creates no missing
               // parent directories.
               copyCmd.setFailWhenDstExists(true);
               copyCmd.setMakeParents(false);

               for(SvnCopySource source : sources) {
                  copyCmd.addCopySource(source);
               }

               copyCmd.run();
            }
         }
      }
   }
}
