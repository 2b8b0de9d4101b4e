/*
 * When the primary choice fires, reads the merge-info text from the editor and runs a property
 * change that sets svn:mergeinfo on the single target within the owner's view context.
 */
package talvatra;

import java.util.Collections;

class SetMergeInfoAction extends PrimaryChoiceListener {
  final MergeInfoEditor model;
  final RepositoryLocation target;
  final MergeNotice owner;

  SetMergeInfoAction(MergeNotice owner, MergeInfoEditor model, RepositoryLocation target) {
    this.owner = owner;
    this.model = model;
    this.target = target;
  }

  @Override
  protected void onPrimary() {
    final String property = model.getMergeInfo();

    final PropertyChange operation = new PropertyChange(Collections.singleton(target),
      "svn:mergeinfo", property, false);

    CommandExecution.execute(this.owner.viewContext, operation,
      ViewSpec.create("Set Property"));
  }
}
