package talvatra;

import org.eclipse.swt.widgets.Composite;

import com.miratra.common.gui.DialogLayoutBase;
import com.miratra.common.gui.LayoutContext;

/**
 * Arranges the main window's panes in a normal and a compact layout.
 */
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
    protected LayoutNode createLayout() {
        LayoutNode root = LayoutNodeFactory.create();
        LayoutNode group = new LayoutNode();
        // The two numbers are passed unchanged to LayoutNode.add.
        group.add("directories", 1, 2, true);
        group.add("files", 9, 2, true);
        root.append(group);
        root.add("changes", 4, 1, true);
        LayoutNode sub = new LayoutNode();
        sub.add("output", 1, 0, true);
        sub.add("transactions", 1, 0, true);
        root.append(sub);

        return root;
    }

    @Override
    protected LayoutNode createCompactLayout() {
        LayoutNode layoutNode = LayoutNodeFactory.create();

        LayoutNode subNode1 = new LayoutNode();
        subNode1.add("directories", 0, 1, true);
        subNode1.add("files", 9, 1, true);
        layoutNode.append(subNode1);
        layoutNode.add("changes", 4, 3, true);

        LayoutNode subNode2 = new LayoutNode();
        // Unlike the normal layout, the compact layout passes false for output and transactions.
        subNode2.add("output", 1, 0, false);
        subNode2.add("transactions", 1, 0, false);
        layoutNode.append(subNode2);

        return layoutNode;
    }
}
