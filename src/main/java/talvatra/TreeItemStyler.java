package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.StyleSink;

/**
 * Gives the items of a tree their icon and their tooltip text.
 */
public interface TreeItemStyler<T> {
	ImagePainter styleFor(@NotNull T item, NodeFlags nodeFlags);

	/**
	 * Writes the item's tooltip into the sink; one overload takes node flags, the other does not.
	 */
	void writeTooltipFor(@NotNull T item, NodeFlags nodeFlags, @NotNull StyleSink sink);

	void writeTooltip(@NotNull T item, @NotNull StyleSink sink);
}
