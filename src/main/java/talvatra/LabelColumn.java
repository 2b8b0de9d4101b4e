package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Text column that shows the label subclasses give for a row.
 */
public abstract class LabelColumn extends TextColumn {

	protected LabelColumn(@NotNull final String title) {
		super(title);
	}

	public abstract String getLabelText(Object row);

	@NotNull
	public String getText(@NotNull final Object row) {
		// A null label shows as empty text, so this never returns null.
		return TextUtil.nullToEmpty(getLabelText(row));
	}
}
