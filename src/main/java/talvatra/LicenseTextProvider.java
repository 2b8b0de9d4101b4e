package talvatra;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.TextResources;

/**
 * Installs a license the set-up wizard was given, as a file or as the bytes the license server
 * sent: only a license that the license manager accepts is written to the license file.
 */
final class LicenseTextProvider implements Installer {
	private final LicenseManager licenseManager;
	private final TextResources texts;

	LicenseTextProvider(@NotNull LicenseManager licenseManager, @NotNull TextResources texts) {
		this.licenseManager = licenseManager;
		this.texts = texts;
	}

	public File getInstallDirectory() {
		return licenseManager.findLicenseFile();
	}

	public void installFromFile(@NotNull File licenseFile, @Nullable AbstractEditor editor, String code, DialogHost dialogHost,
	                            @Nullable ObjectSink environmentSink) {
		final byte[] licenseBytes;
		try {
			// An invalid file is reported and never read.
			if (!licenseManager.isValidFile(licenseFile)) {
				reportInvalid(code, null, dialogHost);
				return;
			}
			licenseBytes = licenseManager.readBytes(licenseFile);
		} catch (IOException e) {
			reportInvalid(code, e.getMessage(), dialogHost);
			return;
		} catch (LicenseException e) {
			reportInvalid(code, e.getMessage(), dialogHost);
			return;
		}

		// With a sink the bytes go there and nothing is written here.
		if (environmentSink != null) {
			environmentSink.accept(licenseBytes);
		} else {
			installFromBytes(licenseBytes, code, dialogHost, null);
		}
	}

	public void installFromBytes(@NotNull byte[] licenseBytes, String code, DialogHost dialogHost,
	                             @Nullable Runnable environmentSink) {
		try {
			// Only a license that allows running is written; otherwise the target file is left as
			// it was.
			if (!licenseManager.checkLicenseStream(new BytesSource(licenseBytes)).allowsRun()) {
				reportInvalid(code, null, dialogHost);
				return;
			}
			// Replaces any existing license file.
			final OutputStream output = new FileOutputStream(licenseManager.getTargetLicenseFile());
			try {
				output.write(licenseBytes);
			} finally {
				// Closed even when the write fails.
				output.close();
			}
		} catch (IOException e) {
			reportInvalid(code, e.getMessage(), dialogHost);
			return;
		} catch (LicenseException e) {
			reportInvalid(code, e.getMessage(), dialogHost);
			return;
		}

		// Rechecked after the write, so the new file takes effect.
		licenseManager.checkLicenseFile();
		// Runs only after a successful write.
		if (environmentSink != null) {
			environmentSink.run();
		}
	}

	private void reportInvalid(String title, @Nullable String details, DialogHost dialogHost) {
		// The code is used as the dialog title; without it the license title is used.
		DialogHelper.showError(title != null ? title : texts.getText("license-title"), texts.getText("license-invalid"), details, false,
				dialogHost);
	}

	private static final class BytesSource implements InputSource {
		private final byte[] bytes;

		BytesSource(byte[] bytes) {
			this.bytes = bytes;
		}

		public InputStream openStream() {
			// A new stream on each call, so the bytes can be read more than once.
			return new ByteArrayInputStream(bytes);
		}
	}
}
