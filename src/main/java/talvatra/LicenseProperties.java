package talvatra;

import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The entries of a license file whose signature has been checked, with the text they were read
 * from.
 */
public final class LicenseProperties {
	private final Properties entries;
	private final Source source;
	@Nullable
	private final File file;

	/**
	 * No entries, empty text and no file.
	 */
	public LicenseProperties() {
		this( new Properties(), "", null );
	}

	public LicenseProperties( @NotNull Properties entries, @NotNull String text, @Nullable File file ) {
		this.entries = entries;
		this.source = new Source( text );
		this.file = file;
	}

	@NotNull
	public String getRequiredString( @NotNull String key ) throws LicenseException {
		final String value = getString( key );
		if ( value == null )
			throw new LicenseException( "Missing license entry " + key );
		return value;
	}

	@Nullable
	public String getString( @NotNull String key ) {
		// Every getter reads through this, and a null result counts as a missing entry.
		return TextUtil.trimToNull( entries.getProperty( key ) );
	}

	@Nullable
	public Date getDate( @NotNull String key, @Nullable Date defaultValue ) throws LicenseException {
		final String value = getString( key );
		if ( value == null )
			return defaultValue;
		try {
			// The format is shared; parsing holds its lock so concurrent callers do not
			// interleave.
			synchronized ( LicenseFileSource.dateFormat ) {
				return LicenseFileSource.dateFormat.parse( value );
			}
		} catch ( ParseException e ) {
			throw new LicenseException( "Invalid date in license entry " + key, e );
		}
	}

	@Nullable
	public Integer getInteger( @NotNull String key, @Nullable Integer defaultValue ) throws LicenseException {
		final String value = getString( key );
		if ( value == null )
			return defaultValue;
		try {
			// Decimal only: "12" gives 12; "0x0C" or "1.5" fails.
			return Integer.valueOf( value );
		} catch ( NumberFormatException e ) {
			throw new LicenseException( "Invalid number in license entry " + key, e );
		}
	}

	public boolean getBoolean( @NotNull String key, boolean defaultValue ) {
		final String value = getString( key );
		// Only "true", in any case, gives true; any other present value gives false, not the
		// default.
		return value == null ? defaultValue : Boolean.parseBoolean( value );
	}

	@Nullable
	public File getFile() {
		return file;
	}

	@NotNull
	public Source getSource() {
		return source;
	}

	/**
	 * Holds the signed license text the entries were read from.
	 */
	public static final class Source {
		private final String text;

		private Source( @NotNull String text ) {
			this.text = text;
		}

		@NotNull
		public String getText() {
			return text;
		}
	}
}
