/*
 * Confirmation handler whose primary choice builds a RollbackOperation for the stored working copy
 * and revision and hands it to the executor under a view titled with that revision number.
 */
package talvatra;

final class RollbackTask extends PrimaryChoiceListener {
   final RepositoryLocation workingCopy;
   final FixedUrlRevision revision;
   final CommandInvoker executor;

   RollbackTask(RepositoryLocation workingCopy, FixedUrlRevision revision, CommandInvoker executor) {
      this.workingCopy = workingCopy;
      this.revision = revision;
      this.executor = executor;
   }

   @Override
   protected void onPrimary() {
      RollbackOperation op = new RollbackOperation(this.workingCopy, this.revision);
      this.executor.execute(op, ViewSpec.create("Rollback Revision " + this.revision.getRevision(), true));
   }
}
