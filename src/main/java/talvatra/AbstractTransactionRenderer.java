/*
 * Base renderer for tree cells that hold entries: it colours each cell by the entry's status, then
 * appends the text a subclass supplies through renderText. The StatusProvider given at
 * construction is the only state it keeps, and renderCell consults it on every call. The
 * ObservableTreeNode overloads cast to ValueTreeNode and forward, so every path reaches the same
 * null checks. Editing is off: canEdit is false and getView returns null. createEditor hands back
 * whatever cellImage gives, which is null unless a subclass overrides it.
 */
package talvatra;

import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.StyleSink;
import com.miratra.app.gui.StyleSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractTransactionRenderer implements EditableNodeProvider {

	/**
	 * Read once when the class is initialised, so changing the property later does not affect
	 * renderers already running.
	 */
	final static int NON_ACTIVE_COLOR = SystemProperties.getPrefixedInt("transactions.color.nonActive", 1, 16, 16);

	protected final StatusProvider statusProvider;

	public AbstractTransactionRenderer(@NotNull StatusProvider statusProvider) {
		if (statusProvider == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.statusProvider = statusProvider;
	}

	/**
	 * Supplies the cell text; renderCell calls it once, after the colour has been chosen.
	 */
	protected abstract String renderText(EntryNode entry);

	public ImagePainter createEditor(@NotNull ValueTreeNode node, @NotNull NodeFlags flags) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (flags == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		return cellImage(node, flags);
	}

	/**
	 * The image a cell shows before its text; none by default.
	 */
	@Nullable
	public ImagePainter cellImage(@NotNull ValueTreeNode node, @NotNull NodeFlags flags) {
		return null;
	}

	public boolean isRightAligned() {
		return false;
	}

	public void decorateNode(@NotNull ValueTreeNode node, @NotNull StyleSink style) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (style == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
	}

	public void renderCell(@NotNull ValueTreeNode node, @NotNull NodeFlags flags, @NotNull StyleSink style) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (flags == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (style == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		// The node's value must be an EntryNode; any other value fails here with a
		// ClassCastException.
		EntryNode entry = (EntryNode) node.requireValue();
		// An UNKNOWN status takes precedence over the known check. An entry that is known and not
		// UNKNOWN keeps the sink's current colour.
		if (statusProvider.getStatus(entry) == FileStatus.UNKNOWN) {
			style.setColor(9);
		} else if (!statusProvider.isKnown(entry)) {
			style.setColor(NON_ACTIVE_COLOR);
		}
		style.append(renderText(entry));
	}

	public StyleSource getView() {
		return null;
	}

	public boolean canEdit() {
		return false;
	}

	/**
	 * These overloads cast to ValueTreeNode so the null checks and the rendering code stay in one
	 * place.
	 */
	public void decorateNode(ObservableTreeNode node, StyleSink style) {
		decorateNode((ValueTreeNode) node, style);
	}

	public void renderCell(ObservableTreeNode node, NodeFlags flags, StyleSink style) {
		renderCell((ValueTreeNode) node, flags, style);
	}

	public ImagePainter createEditor(ObservableTreeNode node, NodeFlags flags) {
		return createEditor((ValueTreeNode) node, flags);
	}
}
