/*
 * Records detected moves in the Subversion working copy. createCommand walks the picked candidates
 * and calls applyMove for each one. canMove first checks that the source file is gone, the target
 * is a real file and both parent directories have an acceptable status. applyMove then versions
 * the target's parent if it is unversioned and runs a virtual copy with move set from the source's
 * working revision onto the existing target. A pair that fails the checks throws OfflineException,
 * which stops the loop; moves already applied stay in place.
 */
package talvatra;

import java.io.File;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnCopy;
import org.tmatesoft.svn.core.wc2.SvnCopySource;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnScheduleForAddition;
import org.tmatesoft.svn.core.wc2.SvnTarget;

public final class MoveApplier implements CommandFactory
{
   /**
    * Set of MoveCandidate entries to apply, taken from the picker dialog's picked entries.
    */
   private final Set candidates;

   public static void applyMove(RepositoryLocation source,
                                RepositoryLocation target,
                                boolean move,
                                Repository repository,
                                ResultSink sink,
                                ProgressLog log,
                                ApplyOptions options) throws SVNException
   {
      if (canMove(source, target, repository))
      {
         // canMove only lets through a persistent or unversioned target parent, so the unversioned
         // case is the one that needs extra work here.
         StatusCategory category = StatusHelper.findStatus(target.getParent(true), repository);
         SvnOperationFactory factory = repository.createOperationFactory(sink.createCancelToken(log, options));
         if (category == StatusCategory.UNVERSIONED)
         {
            // the target's parent directory has to be versioned before the move can be recorded
            File parentDir = target.requireParent().toFile();
            SvnScheduleForAddition addition = factory.createScheduleForAddition();
            addition.addTarget(SvnTarget.fromFile(parentDir));
            // Depth EMPTY adds only the directory itself, not its other unversioned children,
            // while setAddParents also adds any unversioned ancestors.
            addition.setDepth(SVNDepth.EMPTY);
            addition.setAddParents(true);
            addition.run();
         }
         SvnCopy copy = factory.createCopy();
         copy.setSingleTarget(SvnTarget.fromFile(target.toFile()));
         copy.setMove(move);
         copy.setVirtual(true);
         // Parents are not created here because the target's parent is already versioned by this
         // point.
         copy.setMakeParents(false);
         // The source is taken at the WORKING revision because its file no longer exists on disk.
         copy.addCopySource(SvnCopySource.create(SvnTarget.fromFile(source.toFile()), SVNRevision.WORKING));
         copy.run();
         return;
      }
      throw new OfflineException("Can't process move from " + source.getRelativePath() + " to " + target.getRelativePath());
   }

   public MoveApplier(Set candidates)
   {
      this.candidates = candidates;
   }

   public ResourceConsumer createCommand(Repository repository,
                                          ResultSink sink,
                                          ProgressMonitor monitor,
                                          ProgressLog log,
                                          ApplyOptions options) throws SVNException
   {
      for (MoveCandidate candidate : (Set<MoveCandidate>) this.candidates)
      {
         Preconditions.check(options);
         applyMove(candidate.getSource(), candidate.getTarget(), true, repository, sink, log, options);
      }

      // No follow-up consumer is returned.
      return null;
   }

   private static boolean canMove(RepositoryLocation source, RepositoryLocation target, Repository repository) throws SVNException
   {
      File sourceFile = source.toFile();
      File targetFile = target.toFile();
      // Both conditions are needed: the source must be missing from disk and the target must exist
      // as a real file.
      if (!sourceFile.exists() && FileTypeUtil.isRealFile(targetFile, false))
      {
         StatusCategory sourceCategory = StatusHelper.findStatus(source.getParent(true), repository);
         // A null or persistent status for the source's parent passes. The target's parent must be
         // persistent or unversioned, and a null status for it fails, so an unversioned target
         // folder is allowed and gets added by applyMove.
         if (sourceCategory == null || sourceCategory.isPersistent())
         {
            StatusCategory targetCategory = StatusHelper.findStatus(target.getParent(true), repository);
            return targetCategory != null && (targetCategory.isPersistent() || targetCategory == StatusCategory.UNVERSIONED);
         }
         return false;
      }
      return false;
   }
}
