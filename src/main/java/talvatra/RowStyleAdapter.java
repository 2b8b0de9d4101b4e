package talvatra;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.RGB;

/**
 * The graph colors of the revision graph's column, taken from the renderer its row style holds.
 */
final class RowStyleAdapter implements GraphColors {
    private final RevisionRowStyle style;

    RowStyleAdapter(RevisionRowStyle style) {
        this.style = style;
    }

    public void initialize(Device device) {
        this.style.initialize(device);
    }

    public void dispose() {
        this.style.dispose();
    }

    public void paint(RowInfo pos, List laneLabels, boolean hasLabels, boolean enabled, GraphPaintStyle states) {
        this.style.getRenderer().applyStyle(pos, laneLabels, hasLabels, enabled, states);
    }

    public Color getBranchColor(TreeNode node, TreeRow row, boolean branchAffected) {
        // The node and branchAffected are not read; the color comes from the row alone.
        return this.style.getRenderer().getColors().getBackground(row);
    }

    public Color getLaneColor(TreeNode node, boolean zeroRow) {
        return this.style.getRenderer().getColor(node, zeroRow, false);
    }

    public Color getNodeColor(TreeNode node, boolean zeroRow, boolean backgroundColor) {
        // With a border, a node's background is its branch's background; the cast needs the node's
        // value to be a GraphNode.
        if (backgroundColor && this.style.getRenderer().hasBorder()) {
            return this.style.getRenderer().getColors().getBackground(((GraphNode) node.getValue()).getBranch());
        }
        return this.style.getRenderer().getColor(node, zeroRow, backgroundColor);
    }

    public Color getArrowColor(boolean origin) {
        // origin is not read; both ends get the border color.
        return this.style.getRenderer().getColors().getBorderColor();
    }

    public Color getBackground() {
        return this.style.getDevice().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
    }

    /**
     * Dark when the list background is darker than middle grey.
     */
    public boolean isDarkTheme() {
        // Without a device no background can be read, so a light theme is assumed.
        if (this.style.getDevice() == null) {
            return false;
        }
        RGB rgb = getBackground().getRGB();
        // Weighted brightness from 0 to 255 with integer division, e.g. (100, 150, 50) gives
        // (29900 + 88050 + 5700) / 1000 = 123, below 128, so dark.
        return (rgb.red * 299 + rgb.green * 587 + rgb.blue * 114) / 1000 < 128;
    }
}
