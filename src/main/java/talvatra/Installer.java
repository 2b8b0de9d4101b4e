/*
 * Interface for installing a license from a file or from raw bytes; both calls take a code and a
 * DialogHost and accept optional callbacks.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Installer {
	@NotNull
	File getInstallDirectory();

	void installFromFile(
			@NotNull File licenseFile,
			@Nullable AbstractEditor editor,
			String code,
			DialogHost dialogHost,
			@Nullable ObjectSink environmentSink
	);

	void installFromBytes(
			@NotNull byte[] licenseBytes,
			String code,
			DialogHost dialogHost,
			@Nullable Runnable environmentSink
	);
}
