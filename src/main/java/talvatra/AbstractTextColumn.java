package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.StyleSink;

/**
 * Styled text column whose rows describe themselves into the cell.
 */
public abstract class AbstractTextColumn extends StyledTextColumn {

	protected AbstractTextColumn(@NotNull final String title) {
		super(title);
	}

	public abstract void describe(Object row, StyleSink sink);

	/**
	 * Final, so every row is drawn through describe.
	 */
	@Override
	protected final void fillText(final Object row, final StyleSink sink) {
		describe(row, sink);
	}
}
