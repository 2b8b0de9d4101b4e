package talvatra;

import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.graphics.Font;
import org.jetbrains.annotations.NotNull;

/**
 * Rows in the shared default font, or its bold variant.
 */
public final class DefaultRowStyle implements RowStyle {
	private final RowStyles base;

	public DefaultRowStyle(@NotNull RowStyles base) {
		this.base = base;
	}

	@NotNull
	public RowStyles getBase() {
		return base;
	}

	public Font getFont(boolean bold) {
		// Both fonts come from the shared resources, not from getBase.
		return bold ? SwtThreads.getResources().getBoldFont() : SwtThreads.getResources().getDefaultFont();
	}
}
