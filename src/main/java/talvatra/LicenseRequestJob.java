/*
 * A background task that requests a license key from a server in a binary request and response.
 * Each pass of the loop in execute writes the payload built from two request ids. It then reads
 * either the license bytes, which storeLicense hands to the owning dialog, or a server message and
 * code that lead to a dialog or a handler. An IOException is logged and opens a failure dialog,
 * whose choice decides whether to loop again, return a failure result or stop.
 */
package talvatra;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import com.miratra.app.gui.SwtThreads;

public final class LicenseRequestJob implements TaskRunner2 {
	final DialogHost callbackHandler;
	final UpdateProgressDialog page;
	final LicenseRequestContext requestContext;

	public LicenseRequestJob(final UpdateProgressDialog page, final LicenseRequestContext requestContext, final DialogHost dialogHost) {
		this.callbackHandler = dialogHost;
		this.page = page;
		this.requestContext = requestContext;
	}

	@Override
	public ResourceConsumer execute(final ProgressLog progressLog, final ApplyOptions applyOptions) {
		progressLog.setMessage(LicenseTexts2.requestingText(this.requestContext.getLicenseOwner()));
		// attempt counts retries for the failure dialog; it grows only when that dialog returns 8,
		// which is also the only choice that restarts the loop.
		int attempt = 0;
		while (true) {
			final ValueHolder failureMessage = new ValueHolder();
			progressLog.setProgress(0L, 1L);
			try {
				Delays.pause(1.0);
				final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				final ValueHolder responseMessage = new ValueHolder();
				final ValueHolder responseCode = new ValueHolder();
				final URLConnection connection = ProxyConnector.openConnectionWithTimeouts(
					new URL(this.requestContext.getRequestUrl()), 20000, 20000, this.requestContext.getLicenseFile(),
					this.requestContext.getLicenseInfo());
				// URLConnection refuses getOutputStream unless output is enabled first.
				connection.setDoOutput(true);
				final DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
				try {
					final long first = RequestIds.first();
					final long second = RequestIds.second();
					// writeUTF throws UTFDataFormatException, an IOException, when the encoded
					// payload exceeds 65535 bytes, so it ends up in the catch below.
					dataOutputStream.writeUTF(this.requestContext.buildRequestPayload(first, second));
					final DataInputStream dataInputStream = new DataInputStream(connection.getInputStream());
					try {
						// The reply starts with a flag: true means an int length and that many
						// license bytes follow; false means a UTF message and a one-byte code
						// follow.
						if (dataInputStream.readBoolean()) {
							final int length = dataInputStream.readInt();
							// The bound is checked before the array is allocated; a length of
							// 70000, or -1, throws and takes the same path as a network failure.
							if (length < 0 || length > 65536) {
								throw new IOException("Invalid response from license server.");
							}
							final byte[] licenseBytes = new byte[length];
							// readFully throws EOFException if the stream ends before length bytes
							// arrive.
							dataInputStream.readFully(licenseBytes);
							byteArrayOutputStream.write(licenseBytes);
						} else {
							responseMessage.setValue(dataInputStream.readUTF());
							responseCode.setValue(new Byte(dataInputStream.readByte()));
						}
					} finally {
						dataInputStream.close();
					}
				} finally {
					dataOutputStream.close();
				}
				// A message is set only by the false branch, so null here means license bytes were
				// read.
				final String message = (String) responseMessage.getValue();
				if (message != null) {
					progressLog.setProgress(0L, 1L);
					final Byte code = (Byte) responseCode.getValue();
					// Code 7 opens a dialog, where choice 4 returns the failure result and any
					// other choice returns null; every other code, or a missing one, gets a
					// DownloadRequestHandler.
					if (code != null && code == 7) {
						final int choice = new DownloadPageFactory(this, message).openDialog();
						if (choice == 4) {
							return this.createFailureResult();
						}
						return null;
					} else {
						final DownloadRequestHandler downloadRequestHandler = new DownloadRequestHandler(this, message);
						return downloadRequestHandler;
					}
				} else {
					this.storeLicense(progressLog, byteArrayOutputStream);
					return null;
				}
			} catch (IOException ex) {
				// The raw exception is logged, while the user sees the generic text naming the
				// license owner.
				this.requestContext.getHttpClientSettings().error(ex.getMessage(), ex);
				failureMessage.setValue(LicenseTexts2.requestFailedText(this.requestContext.getLicenseOwner()));
				progressLog.setProgress(0L, 1L);
				final int choice = new ProxyPageFactory(this, failureMessage, attempt).openDialog();
				if (choice == 8) {
					++attempt;
				} else {
					if (choice == 4) {
						return this.createFailureResult();
					}
					return null;
				}
			}
		}
	}

	private ResourceConsumer createFailureResult() {
		// Clears the dialog's data so a failed request leaves no license bytes behind.
		this.page.setData((byte[]) null);
		return new RefreshHandler2(this);
	}

	private void storeLicense(final ProgressLog progressLog, final ByteArrayOutputStream byteArrayOutputStream) {
		this.page.setData(byteArrayOutputStream.toByteArray());
		progressLog.setProgress(1L, 1L);
		Delays.pause(0.5);
		// The refresh is posted to the SWT thread because SWT widgets may only be touched from it.
		SwtThreads.runInSwtThread(new RefreshRunnable5(this));
	}
}
