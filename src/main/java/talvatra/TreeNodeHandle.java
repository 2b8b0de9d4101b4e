package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A node of a tree dialog: a titled section that the user expands and collapses.
 */
public interface TreeNodeHandle {
	String getTitle();

	String getText();

	@NotNull
	Control createControl(@NotNull Composite parent);

	/**
	 * May be null; a header whose parent is the node's panel is placed under the node's text.
	 */
	Control getHeaderControl();

	void onExpand();

	void onCollapse();
}
