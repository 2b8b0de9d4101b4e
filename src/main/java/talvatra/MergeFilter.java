/*
 * Shows in the merge tree only nodes that have a current merge; every node passed in must be a
 * CandidateNode.
 */
package talvatra;

class MergeFilter extends RelativePathModel {
  final MergeDialog dialog;

  MergeFilter(MergeDialog dialog) {
    super();
    this.dialog = dialog;
  }

  protected boolean matches(CandidateNode node) {
    return node.getCurrentMerge() != null;
  }

  @Override
  protected boolean accepts(FileNode node) {
    return matches((CandidateNode) node);
  }
}
