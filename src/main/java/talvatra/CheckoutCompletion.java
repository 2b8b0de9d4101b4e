/*
 * Holds the results of applying a patch: the change tree, the list of per-file result entries and
 * the working-copy root. When accepted, it passes them to ChangeView.show together with the owning
 * operation's patch file and result sink.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class CheckoutCompletion implements ResourceConsumer {
  final PathTreeDirectory changeSet;
  final List results;
  final RepositoryLocation targetDir;
  final PatchApplyOperation owner;

  CheckoutCompletion(PatchApplyOperation operation, PathTreeDirectory changeSet, List results, RepositoryLocation targetDir) {
    owner = operation;
    this.changeSet = changeSet;
    this.results = results;
    this.targetDir = targetDir;
  }

  /**
   * The host argument is ignored; everything shown comes from fields fixed at construction.
   */
  public void accept(@NotNull DialogHost host) {
    ChangeView.show(changeSet, owner.patchFile, results, targetDir, owner.resultSink);
  }
}
