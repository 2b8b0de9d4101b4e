/*
 * Supplies two arrangements of the same five named panes for a DialogLayoutBase: directories and
 * files in one group, then changes, then output and transactions in a second group. The compact
 * version differs only in the numbers passed to placeItem and in the flag given for output and
 * transactions.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;

import com.miratra.common.gui.DialogLayoutBase;
import com.miratra.common.gui.LayoutContext;

public final class TableLayoutSpec extends DialogLayoutBase {

	public TableLayoutSpec(final Composite container, final LayoutContext ctx) {
		super(container, ctx);
		if (container == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (ctx == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
	}

    @Override
    protected LayoutContainer createLayout() {
        LayoutContainer root = LayoutUtils.newLayout();
        LayoutContainer group = new LayoutContainer();
        // The two numbers are passed unchanged to LayoutContainer.placeItem.
        group.placeItem("directories", 1, 2, true);
        group.placeItem("files", 9, 2, true);
        root.addContainer(group);
        // changes sits directly in the root, between the two sub-containers.
        root.placeItem("changes", 4, 1, true);
        LayoutContainer sub = new LayoutContainer();
        // output and transactions share their own container, added to the root after changes.
        sub.placeItem("output", 1, 0, true);
        sub.placeItem("transactions", 1, 0, true);
        root.addContainer(sub);

        return root;
    }

    @Override
    protected LayoutContainer createCompactLayout() {
        LayoutContainer layoutNode = LayoutUtils.newLayout();

        LayoutContainer subNode1 = new LayoutContainer();
        // The names are the same as in createLayout. Here directories gets 0 and 1, files 9 and 1,
        // and changes 4 and 3.
        subNode1.placeItem("directories", 0, 1, true);
        subNode1.placeItem("files", 9, 1, true);
        layoutNode.addContainer(subNode1);
        layoutNode.placeItem("changes", 4, 3, true);

        LayoutContainer subNode2 = new LayoutContainer();
        // false here, where createLayout passes true for output and transactions.
        subNode2.placeItem("output", 1, 0, false);
        subNode2.placeItem("transactions", 1, 0, false);
        layoutNode.addContainer(subNode2);

        return layoutNode;
    }
}
