package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A column that a tree of ValueTreeNode rows shows through a copy: the copy renders and sorts the
 * value each row holds.
 */
public interface PlainColumn {
	@NotNull
	com.miratra.app.gui.ColumnDescriptor copy();
}
