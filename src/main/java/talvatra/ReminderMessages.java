package talvatra;

import java.text.DateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.ColorValue;

/**
 * Texts and link style of the evaluation reminder shown at startup.
 */
public final class ReminderMessages {
	private static final ColorValue ENDED = new ColorValue( 0xc0, 0x00, 0x00 );

	@NotNull
	public static String format( @Nullable final Date demoUntil, final boolean enterprise, final boolean running ) {
		final String edition = ( enterprise ? "Enterprise" : "Professional" ) + " edition of " + AppInfo.getProductName();
		// Without an end date the text names no date, and running is ignored.
		if ( demoUntil == null ) {
			return "You are evaluating the " + edition + ".";
		}
		final String date = DateFormat.getDateInstance( DateFormat.LONG ).format( demoUntil );
		return running ? "You are evaluating the " + edition + " until " + date + "." : "Your evaluation of the " + edition + " ended on " + date + ".";
	}

	@NotNull
	public static ColorValue styleFor( final boolean enterprise, final boolean linksAvailable ) {
		// enterprise does not change the result; available links give gray, otherwise the ENDED
		// colour.
		return linksAvailable ? ColorValue.GRAY : ENDED;
	}
}
