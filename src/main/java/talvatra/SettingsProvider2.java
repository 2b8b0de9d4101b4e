/*
 * Read access to named string settings with a default value, plus a settings name and an
 * availability flag.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SettingsProvider2 {
	@Nullable
	String getSetting( String name, String defaultValue );

	@NotNull
	String getSettingsName();

	boolean isAvailable();
}
