/*
 * Chooses which tab the branch view shows, based on which widget gains focus, and keeps the choice
 * in the controller's shared showTags flag.
 */
package talvatra;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Control;

class BranchFocusTracker extends FocusAdapter {
  final BranchViewController controller;

  BranchFocusTracker(BranchViewController controller) {
    this.controller = controller;
  }

  @Override
  public void focusGained(FocusEvent event) {
    Control source = (Control)event.widget;

    // Settles showTags first, so a still-null flag is derived from widget state before the checks
    // below.
    controller.updateShowTags();

    // Focus on a disabled widget resets the flag to null and leaves the tabs as they are.
    if (!source.isEnabled()) {
      controller.showTags = null;
      return;
    } else if (source == controller.tree.getTreeControl()) {
      if ((controller.showTags == null) || (controller.showTags.booleanValue()))
        controller.showTags = Boolean.FALSE;
      else
        return;
    } else if (source == controller.table.getTableControl()) {
      if ((controller.showTags == null) || (!controller.showTags.booleanValue()))
        controller.showTags = Boolean.TRUE;
      else {
        return;
      }
    }
    controller.updateTabs();
  }
}
