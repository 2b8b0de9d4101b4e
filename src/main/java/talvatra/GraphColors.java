/*
 * Supplies the colors for drawing the log graph and paints graph rows with them. initialize must
 * run on a device before use, and dispose releases what it holds; LogGraphColumn does both in init
 * and on table disposal.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;

public interface GraphColors {

  void initialize(Device device);

  void dispose();

  void paint(RowInfo pos, List laneLabels, boolean hasLabels, boolean enabled, GraphPaintStyle states);

  Color getBranchColor(TreeNode node, TreeRow row, boolean branchAffected);

  Color getLaneColor(TreeNode node, boolean zeroRow);

  Color getNodeColor(TreeNode node, boolean zeroRow, boolean backgroundColor);

  Color getArrowColor(boolean origin);

  Color getBackground();

  boolean isDarkTheme();
}
