/*
 * Builds the hover tooltip for a log graph table. When the pointer is over the label area of a
 * row, it collects the branch and tag names from that row node's label lanes and splits them into
 * two lists. It then writes them as styled text with bold headings into the shared tooltip
 * manager. Anywhere else, the tooltip text is cleared.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Point;

final class BranchTagTooltipProvider implements com.miratra.app.gui.HoverCallback {

  final TableController
    context;
  final com.miratra.app.gui.TooltipManager
    popup;
  final MessageSource branchSource;
  final String moreText;

  BranchTagTooltipProvider(final TableController context, final com.miratra.app.gui.TooltipManager popup, final MessageSource messageRenderer, final String moreText) {
    this.context = context;
    this.popup = popup;
    this.branchSource = messageRenderer;
    this.moreText = moreText;
  }

  public void onHover(/*@NotNull*/final Point where) {
    if (where == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    final LogGraphRow
      item = (LogGraphRow) context.getItemAt(where);
    // If there is no row under the point, or the point is not over the node's labels, the tooltip
    // gets null text and the method stops.
    if (item == null || !item.getNode().isOverLabels(where.x)) {
      popup.setText((String)null);
      return;
    }
    final List
      branchNames = new ArrayList(), tagNames = new ArrayList();
    int
      count = 0;
    collect:
    for (final Iterator it = item.getNode().getLanes(branchSource).iterator(); it.hasNext();) {
      final LabelLane lane = (LabelLane) it.next();
      for (final Iterator it2 = lane.iterator(); it2.hasNext();) {
        final Pair
          nameAndTag = (Pair) it2.next();
        // The check runs before each add, so at most 21 names are collected. Count climbs from 0
        // to 21, and the 22nd pair breaks out of both loops through the label.
        if (count > 20) {
          break collect;
        }
        ((((TreeRow) nameAndTag.getFirst()).isTag()) ?tagNames: branchNames).add(((TreeRow) nameAndTag.getFirst()).getName());
        ++count;
      }
    }
    final com.miratra.app.gui.StyledTextBuilder buf = new com.miratra.app.gui.StyledTextBuilder();
    if (!branchNames.isEmpty()) {
      buf.setBold(true);
      buf.append("Branches:");
      buf.setBold(false);
      for (final Iterator it3 = branchNames.iterator(); it3.hasNext();) {
        final String
          branchName = (String) it3.next();
        buf.append("\n" + branchName);
      }
    }
    if (!tagNames.isEmpty()) {
      // The blank line appears only when both sections exist.
      if (!branchNames.isEmpty()) {
        buf.append("\n\n");
      }
      buf.setBold(true);
      buf.append("Tags:");
      buf.setBold(false);
      for (final Iterator it4 = tagNames.iterator(); it4.hasNext();) {
        final String
          tagName = (String) it4.next();
        buf.append("\n" + tagName);
      }
    }
    // Once count has reached 21, the moreText note is added in italics after a blank line.
    if (count > 20) {
      buf.setItalic(true);
      buf.append("\n\n" + moreText);
      buf.setItalic(false);
    }
    popup.setContent(buf);
  }
}
