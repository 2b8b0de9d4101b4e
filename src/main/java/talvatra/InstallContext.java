package talvatra;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Where a license file is installed and the check it must pass first.
 */
public interface InstallContext {
	File getTargetLicenseFile();

	boolean isValidFile( File file ) throws IOException, LicenseException;

	/**
	 * Never null; a failure to read comes as IOException instead.
	 */
	@NotNull
	byte[] readBytes( @NotNull File file ) throws IOException;
}
