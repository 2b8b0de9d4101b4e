package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A tree node that holds one value, such as a group, entry or path of a view.
 */
public class ValueTreeNode extends ObservableTreeNode {
	@Nullable
	private Object value;

	/**
	 * Searches the subtree of root, root included, for the node holding an equal value.
	 */
	@Nullable
	public static ValueTreeNode findByValue(@Nullable ValueTreeNode root, @Nullable Object value) {
		if (root == null) {
			return null;
		}
		// The first equal value in iteration order wins; a duplicate visited later is never
		// returned.
		for (Iterator iterator = new TreeNodeIterator(root); iterator.hasNext(); ) {
			final ValueTreeNode node = (ValueTreeNode) iterator.next();
			if (CompareUtils.equal(node.value, value)) {
				return node;
			}
		}
		return null;
	}

	public ValueTreeNode(@Nullable Object value) {
		this.value = value;
	}

	@Nullable
	public final Object getValue() {
		return value;
	}

	@NotNull
	public final Object requireValue() {
		// Fails through Diagnostics when no value is set.
		return Diagnostics.checkNotNull(value);
	}

	/**
	 * Replaces the value; listeners are told only when it is another instance.
	 */
	public final void setValue(@Nullable Object value) {
		if (this.value == value) {
			return;
		}
		this.value = value;
		invalidate();
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
