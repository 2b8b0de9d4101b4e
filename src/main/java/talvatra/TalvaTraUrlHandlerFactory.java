/*
 * Supplies a stream handler only for the exact protocol name "talvatra". Any other name gets null,
 * so the JDK falls back to its default handlers.
 */
package talvatra;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

final class TalvaTraUrlHandlerFactory implements URLStreamHandlerFactory {

	@Override
	public URLStreamHandler createURLStreamHandler(final String protocol) {
		if(protocol.equals("talvatra")) {
			return new SvnUrlStreamHandler(this);
		}
		return null;
	}
}
