// Stand-in for the vendor's licence server: answers every licence or evaluation request with a refusal.
package licenseserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class LicenseServerStandIn implements HttpHandler {

	private static final String REFUSAL = "This licence server issues no licences.";
	private static final byte REFUSED = 1;

	public static void main( String[] args ) throws IOException {
		final int port = args.length > 0 ? Integer.parseInt( args[0] ) : 0;
		final HttpServer server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), port ), 0 );
		server.createContext( "/", new LicenseServerStandIn() );
		server.start();
		System.out.println( "licence server stand-in listening on 127.0.0.1:" + server.getAddress().getPort() );
	}

	public void handle( HttpExchange exchange ) throws IOException {
		try {
			final String request = readRequest( exchange );
			System.out.println( "refused " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + ( request != null ? " " + request : "" ) );

			final ByteArrayOutputStream body = new ByteArrayOutputStream();
			final DataOutputStream out = new DataOutputStream( body );
			out.writeBoolean( false );
			out.writeUTF( REFUSAL );
			out.writeByte( REFUSED );
			out.flush();

			exchange.getResponseHeaders().set( "Content-Type", "application/octet-stream" );
			exchange.sendResponseHeaders( 200, body.size() );
			final OutputStream responseBody = exchange.getResponseBody();
			responseBody.write( body.toByteArray() );
			responseBody.close();
		} finally {
			exchange.close();
		}
	}

	private static String readRequest( HttpExchange exchange ) {
		try {
			return new DataInputStream( exchange.getRequestBody() ).readUTF();
		} catch ( IOException e ) {
			return null;
		}
	}
}
