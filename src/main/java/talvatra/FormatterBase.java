package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Column that shows the date of each row relative to today: today's and yesterday's dates by their
 * time, older ones in full.
 */
public abstract class FormatterBase extends TextColumn<Object> implements ShortLongDateFormatter {
	private final RelativeDateFormatter settings;

	protected FormatterBase(@NotNull String name, @NotNull RelativeDateFormatter settings) {
		super(name);
		this.settings = settings;
	}

	/**
	 * Null for rows without a date.
	 */
	@Nullable
	protected abstract Date getDateValue(Object value);

	public abstract String formatDateTime(Date date);

	public abstract String formatTime(Date date);

	/**
	 * Short dates show date and time, long dates time only.
	 */
	public String formatShortDate(Date date) {
		return formatDateTime(date);
	}

	public String formatLongDate(Date date) {
		return formatTime(date);
	}

	@NotNull
	public String getText(@NotNull Object value) {
		final Date date = getDateValue(value);
		// A row without a date shows empty text.
		return date != null ? settings.format(date, this) : "";
	}
}
