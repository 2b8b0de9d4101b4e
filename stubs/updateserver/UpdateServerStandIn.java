// Stand-in for the vendor's update server: answers the update check's request with the product document
// built from the release entries of a file given on the command line.
package updateserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Usage: UpdateServerStandIn PORT RELEASES. RELEASES holds one release entry a line, its fields separated by tabs
 * ('#' starts a comment):
 * <pre>
 * PRODUCT major VERSION NAME DATE LOCATION MESSAGE NOTE    a major version, offered when VERSION is above the asked one
 * PRODUCT build BUILD NAME LOCATION MESSAGE                a build, offered when BUILD is above the asked version's build
 * PRODUCT info ID DATE LOCATION MESSAGE NOTE               a notice, always sent
 * PRODUCT survey ID LOCATION                               a survey, always sent
 * </pre>
 * DATE is yyyy-MM-dd. Of the majors and builds only the newest that is offered is sent. The file is read again on each
 * request.
 */
public final class UpdateServerStandIn implements HttpHandler {

	private final File releases;

	private UpdateServerStandIn( File releases ) {
		this.releases = releases;
	}

	public static void main( String[] args ) throws IOException {
		final HttpServer server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), Integer.parseInt( args[0] ) ), 0 );
		server.createContext( "/", new UpdateServerStandIn( new File( args[1] ) ) );
		server.start();
		System.out.println( "update server stand-in listening on 127.0.0.1:" + server.getAddress().getPort() + ", releases from " + args[1] );
	}

	public void handle( HttpExchange exchange ) throws IOException {
		try {
			final Map query = parseQuery( exchange.getRequestURI().getRawQuery() );
			final String version = query.containsKey( "version" ) ? (String)query.get( "version" ) : "0";
			System.out.println( "update check " + query );
			final byte[] body = answer( Files.readAllLines( releases.toPath(), java.nio.charset.StandardCharsets.UTF_8 ), version ).getBytes( "UTF-8" );
			exchange.getResponseHeaders().set( "Content-Type", "text/xml; charset=UTF-8" );
			exchange.sendResponseHeaders( 200, body.length );
			final OutputStream out = exchange.getResponseBody();
			out.write( body );
			out.close();
		} finally {
			exchange.close();
		}
	}

	static String answer( List lines, String version ) {
		final String[] parts = version.split( "\\." );
		final String askedBuild = parts.length > 2 ? parts[2] : "0";
		final Map products = new LinkedHashMap(); // product -> {newest major, newest build, other entries}
		for ( Iterator i = lines.iterator(); i.hasNext(); ) {
			final String line = ( (String)i.next() ).trim();
			if ( line.isEmpty() || line.startsWith( "#" ) ) {
				continue;
			}
			final String[] f = line.split( "\t" );
			Object[] entries = (Object[])products.get( f[0] );
			if ( entries == null ) {
				entries = new Object[] {null, null, new StringBuilder()};
				products.put( f[0], entries );
			}
			if ( f[1].equals( "major" ) && compare( f[2], version ) > 0 && ( entries[0] == null || compare( f[2], ( (String[])entries[0] )[2] ) > 0 ) ) {
				entries[0] = f;
			}
			else if ( f[1].equals( "build" ) && compare( f[2], askedBuild ) > 0 && ( entries[1] == null || compare( f[2], ( (String[])entries[1] )[2] ) > 0 ) ) {
				entries[1] = f;
			}
			else if ( f[1].equals( "info" ) ) {
				( (StringBuilder)entries[2] ).append( element( "info", new String[] {"id", f[2], "date", f[3], "location", f[4], "message", f[5], "note", f[6]} ) );
			}
			else if ( f[1].equals( "survey" ) ) {
				( (StringBuilder)entries[2] ).append( element( "survey", new String[] {"id", f[2], "location", f[3]} ) );
			}
		}

		final StringBuilder xml = new StringBuilder( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<products>\n" );
		for ( Iterator i = products.entrySet().iterator(); i.hasNext(); ) {
			final Map.Entry product = (Map.Entry)i.next();
			final Object[] entries = (Object[])product.getValue();
			xml.append( "<product id=\"" ).append( escape( (String)product.getKey() ) ).append( "\">\n" );
			final String[] major = (String[])entries[0];
			if ( major != null ) {
				xml.append( element( "major", new String[] {"version", major[3], "date", major[4], "location", major[5], "message", major[6], "note", major[7]} ) );
			}
			final String[] build = (String[])entries[1];
			if ( build != null ) {
				xml.append( element( "version", new String[] {"build", build[2], "name", build[3], "location", build[4], "message", build[5]} ) );
			}
			xml.append( entries[2] ).append( "</product>\n" );
		}
		return xml.append( "</products>\n" ).toString();
	}

	private static String element( String name, String[] children ) {
		final StringBuilder xml = new StringBuilder( "<" ).append( name ).append( ">" );
		for ( int i = 0; i < children.length; i += 2 ) {
			xml.append( "<" ).append( children[i] ).append( ">" ).append( escape( children[i + 1] ) ).append( "</" ).append( children[i] ).append( ">" );
		}
		return xml.append( "</" ).append( name ).append( ">\n" ).toString();
	}

	/**
	 * Compares dotted numbers part by part, a missing part counting as 0.
	 */
	private static int compare( String left, String right ) {
		final String[] l = left.split( "\\." );
		final String[] r = right.split( "\\." );
		for ( int i = 0; i < Math.max( l.length, r.length ); i++ ) {
			final int a = i < l.length ? Integer.parseInt( l[i].replaceAll( "\\D", "0" ) ) : 0;
			final int b = i < r.length ? Integer.parseInt( r[i].replaceAll( "\\D", "0" ) ) : 0;
			if ( a != b ) {
				return a < b ? -1 : 1;
			}
		}
		return 0;
	}

	private static Map parseQuery( String query ) throws IOException {
		final Map result = new HashMap();
		if ( query != null ) {
			final String[] pairs = query.split( "&" );
			for ( int i = 0; i < pairs.length; i++ ) {
				final int eq = pairs[i].indexOf( '=' );
				if ( eq > 0 ) {
					result.put( URLDecoder.decode( pairs[i].substring( 0, eq ), "UTF-8" ), URLDecoder.decode( pairs[i].substring( eq + 1 ), "UTF-8" ) );
				}
			}
		}
		return result;
	}

	private static String escape( String text ) {
		return text.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" ).replace( "\"", "&quot;" );
	}
}
