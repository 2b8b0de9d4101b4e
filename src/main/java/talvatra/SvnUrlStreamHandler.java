package talvatra;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Lets talvatra:// links be parsed as URLs; they name actions of the application, which its link
 * handlers run, so there is nothing to connect to.
 */
final class SvnUrlStreamHandler extends URLStreamHandler {
	final TalvaTraUrlHandlerFactory owner;

	SvnUrlStreamHandler(TalvaTraUrlHandlerFactory owner) {
		this.owner = owner;
	}

	@Override
	protected URLConnection openConnection(URL url) throws IOException {
		throw new IOException("No connection for application link " + url);
	}
}
