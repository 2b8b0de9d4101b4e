package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The vendor's web links that notices open, read from the bundled links.properties; its "name" entry
 * labels them.
 */
public final class VendorLinks implements SettingsProvider2 {
	private final Properties links = new Properties();
	private final boolean available;

	public VendorLinks() {
		boolean loaded = false;
		final InputStream stream = VendorLinks.class.getResourceAsStream( "/talvatra/links.properties" );
		if ( stream != null ) {
			try {
				try {
					links.load( stream );
					loaded = true;
				} finally {
					// The stream is closed even when loading fails; an IOException from either
					// step is only logged.
					stream.close();
				}
			} catch ( IOException e ) {
				LoggerFactory3.getLogger( "talvatra.links" ).warn( "links not read", e );
			}
		}
		// available is true only when the file was found and fully loaded; a missing file is not
		// logged.
		available = loaded;
	}

	@Nullable
	public String getSetting( String name, String defaultValue ) {
		return links.getProperty( name, defaultValue );
	}

	@NotNull
	public String getSettingsName() {
		// Falls back to the vendor name when the file is missing or has no name entry.
		return links.getProperty( "name", AppInfo.getVendorName() );
	}

	public boolean isAvailable() {
		return available;
	}
}
