/*
 * Runs an update check on a worker thread. It builds a query URL from the base URL and the stored
 * check state, downloads an XML document, picks the product element whose id equals the edition,
 * and parses that element's version, major, info and survey children. If it finds a survey the
 * preferences do not yet know, it downloads that survey's bundle descriptor too. Results and
 * errors reach the UI only through runnables posted to the SWT thread, and a cancellation ends the
 * check without posting anything. The static read helpers return null on malformed data, so a bad
 * entry is skipped rather than failing the whole check.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class UpdateCheck implements Runnable
{
	static final Logger3 log = LoggerFactory3.getLogger( "q.application.update" );

	/**
	 * Dates in info and major entries follow this year-month-day pattern.
	 */
	private static final DateFormat dateFormat = DatePatterns.wrap( new SimpleDateFormat( "yyyy-MM-dd" ) );
	private final URL url;
	final VersionInfo settings;
	private final DialogHost credentials;
	final Registry preferences;
	private final ProxyAuthProvider proxy;
	final UpdateCheckListener listener;
	private final Settings2 context;

	/**
	 * The URL is built here, so a malformed result fails construction with AssertionFailure rather
	 * than failing inside run.
	 */
	public UpdateCheck( URL url, VersionInfo settings, boolean manual, Registry preferences,
			@NotNull Settings2 context, @NotNull ProxyAuthProvider proxy, String param,
			@NotNull UpdateCheckListener listener, DialogHost credentials )
	{
		if ( context == null )
		{
			throw new IllegalArgumentException( "Argument 4 for @NotNull parameter must not be null" );
		}
		else if ( proxy == null )
		{
			throw new IllegalArgumentException( "Argument 5 for @NotNull parameter must not be null" );
		}
		else if ( listener == null )
		{
			throw new IllegalArgumentException( "Argument 7 for @NotNull parameter must not be null" );
		}
		else
		{
			this.proxy = proxy;
			this.url = buildCheckUrl( url, preferences, manual, param );
			this.settings = settings;
			this.credentials = credentials;
			this.preferences = preferences;
			this.context = context;
			this.listener = listener;
		}
	}

	public void run()
	{
		// Must run off the UI thread, because the downloads below block.
		SwtThreads.assertNotSwtThread();

		XmlDocument doc;
		try
		{
			doc = fetchDocument( url, AppInfo.getAppName(), context, proxy, credentials );
		}
		catch ( IOException e )
		{
			log.error( e.getMessage(), e );
			// Picks the text to show in the UI. For an unknown host, the exception message is
			// quoted as the host; otherwise it uses the exception message, or the class name when
			// there is no message.
			String message;
			if ( e instanceof UnknownHostException )
			{
				message = "Unknown host '" + e.getMessage() + "'.";
			}
			else if ( e.getMessage() != null )
			{
				message = e.getMessage();
			}
			else
			{
				message = e.getClass().getName();
			}

			SwtThreads.runInSwtThread( new TargetRunnable( this, message ) );
			// Returns after posting the error, because nothing below can run without a document.
			return;
		}
		catch ( Preconditions cancelled )
		{
			// Preconditions is handled here as cancellation: the check stops and the UI is not
			// told.
			log.info( "Update-check cancelled." );
			return;
		}

		String productId = settings.getEdition();
		XmlElement productElement = findProductIn( doc, productId );
		// When no product matches, the no-product runnable is posted instead of any results.
		if ( productElement == null )
		{
			log.info( "No product information for '" + productId + "' found." );
			SwtThreads.runInSwtThread( new NoProductRunnable( this ) );
			return;
		}

		NodeChange latestVersion = parseVersions( productElement );
		ReleaseInfo2 major = parseMajors( productElement );
		List infos = parseInfos( productElement );
		Survey survey = parseSurveys( productElement );
		// The postponement happens once product data is parsed and before the survey download, so
		// a cancelled survey download leaves it in place.
		preferences.postponeCheck( 24 );
		BundleDescriptor descriptor = null;
		// Only a survey whose id the preferences do not yet know is fetched.
		if ( survey != null && !preferences.hasKnownSurvey( survey.getId() ) )
		{
			try
			{
				// The survey location is a plain string. A malformed one throws
				// MalformedURLException, which is an IOException and lands in the catch below.
				InputStream stream = openConnection( new URL( survey.getLocation() ), AppInfo.getAppName(), context, proxy, credentials );
				try
				{
					descriptor = BundleDescriptor.read( stream );
				}
				finally
				{
					stream.close();
				}
			}
			catch ( IOException e )
			{
				// A failed survey download is only logged. descriptor stays null and the results
				// are still posted.
				log.error( e.getMessage() );
			}
			catch ( Preconditions cancelled )
			{
				log.info( "Update-check cancelled." );
				return;
			}
		}

		// The version, major and descriptor values may be null, and infos may be empty.
		SwtThreads.runInSwtThread( new NewerItemsNotifier( this, latestVersion, major, infos, descriptor, productId ) );
	}

	/**
	 * With a dialog host, the stream is opened through the retrying helper, which receives that
	 * host; without one, a single plain connection is used.
	 */
	private static InputStream openConnection( URL url, String appName, Settings2 context, ProxyAuthProvider proxy, DialogHost credentials ) throws IOException
	{
		log.debug( "Connecting to " + url );
		if ( credentials != null )
		{
			return ProxyConnector.openStreamWithRetry( appName, url, context, proxy,
					credentials );
		}
		else
		{
			return ProxyConnector.openConnection( url, context, proxy ).getInputStream();
		}
	}

	/**
	 * XML errors are rethrown as IOException naming only the protocol and host, so run reports
	 * them like network errors. The stream is closed in every case.
	 */
	private static XmlDocument fetchDocument( URL url, String appName, @NotNull Settings2 context, @NotNull ProxyAuthProvider proxy, DialogHost credentials ) throws IOException
	{
		if ( context == null )
		{
			throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		}
		else if ( proxy == null )
		{
			throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
		}
		else
		{
			InputStream stream = openConnection( url, appName, context, proxy, credentials );
			try
			{
				return new XmlParser( stream ).parse();
			}
			catch ( XmlException e )
			{
				throw new IOException( "Problem while reading from " + url.getProtocol() + "://" + url.getHost(), e );
			}
			finally
			{
				stream.close();
			}
		}
	}

	/**
	 * Scans the product children in order and returns the first whose id attribute equals
	 * productId. A product without an id is skipped.
	 */
	@Nullable
	private static XmlElement findProduct( XmlElement root, String productId )
	{
		List products = XmlElements.findChildren( root, "product" );
		for ( Iterator iterator = products.iterator(); iterator.hasNext(); )
		{
			XmlElement product = (XmlElement) iterator.next();

			String id;
			try
			{
				id = XmlElements.requireAttribute( product, "id" );
			}
			catch ( XmlException e )
			{
				continue;
			}

			if ( CompareUtils.equal( (Object) productId, (Object) id ) )
			{
				return product;
			}
		}

		return null;
	}

	@Nullable
	private static XmlElement findProductIn( XmlDocument doc, String productId )
	{
		XmlElement product = findProduct( doc.getRootElement(), productId );
		return product == null ? null : product;
	}

	/**
	 * Invalid version children are dropped. Exactly one valid entry is returned, none gives null,
	 * and two or more log a warning and also give null. parseMajors and parseSurveys follow the
	 * same rule.
	 */
	@Nullable
	private static NodeChange parseVersions( XmlElement element )
	{
		List list = new ArrayList();

		for ( Iterator i = XmlElements.findChildren( element, "version" ).iterator(); i.hasNext(); )
		{
			NodeChange version = readVersion( (XmlElement) i.next() );
			if ( version == null )
			{
				continue;
			}
			list.add( version );
		}

		if ( list.size() >= 2 )
		{
			log.warn( "Multiple versions found." );
			return null;
		}
		else
		{
			return list.isEmpty() ? null : (NodeChange) list.get( 0 );
		}
	}

	@Nullable
	private static ReleaseInfo2 parseMajors( XmlElement element )
	{
		List list = new ArrayList();

		for ( Iterator i = XmlElements.findChildren( element, "major" ).iterator(); i.hasNext(); )
		{
			ReleaseInfo2 major = readMajor( (XmlElement) i.next() );
			if ( major == null )
			{
				continue;
			}
			list.add( major );
		}

		if ( list.size() >= 2 )
		{
			log.warn( "Multiple majors found." );
			return null;
		}
		else
		{
			return list.isEmpty() ? null : (ReleaseInfo2) list.get( 0 );
		}
	}

	/**
	 * Unlike the single-value parsers, this keeps every valid info entry; the list is empty when
	 * none parse.
	 */
	@NotNull
	private static List parseInfos( XmlElement element )
	{
		List list = new ArrayList();

		for ( Iterator iterator = XmlElements.findChildren( element, "info" ).iterator(); iterator.hasNext(); )
		{
			ReleaseInfo info = readInfo( (XmlElement) iterator.next() );
			if ( info == null )
			{
				continue;
			}
			list.add( info );
		}

		if ( list == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		else
		{
			return list;
		}
	}

	@Nullable
	private static Survey parseSurveys( XmlElement element )
	{
		List list = new ArrayList();

		for ( Iterator iterator = XmlElements.findChildren( element, "survey" ).iterator(); iterator.hasNext(); )
		{
			Survey survey = readSurvey( (XmlElement) iterator.next() );
			if ( survey == null )
			{
				continue;
			}
			list.add( survey );
		}

		if ( list.size() >= 2 )
		{
			log.warn( "Multiple surveys found." );
			return null;
		}
		else
		{
			return list.isEmpty() ? null : (Survey) list.get( 0 );
		}
	}

	/**
	 * build, name and location are required, while message, note and the update fields are
	 * optional. update-req and update-delay read as 0 when absent, and a UrlSpan is built only
	 * when update-url is present. A bad number, URL or XML structure is logged at debug level and
	 * gives null.
	 */
	@Nullable
	private static NodeChange readVersion( XmlElement element )
	{
		Diagnostics.check( element.getName().equals( "version" ) );
		try
		{
			int build = getInt( element, "build", true );
			String name = XmlElements.requireChild( element, "name" ).getText();
			URL url = getUrl( element, "location", true );
			String message = getText( element, "message", false );
			String note = getText( element, "note", false );
			URL updateUrl = getUrl( element, "update-url", false );
			int updateReq = getInt( element, "update-req", false );
			int updateDelay = getInt( element, "update-delay", false );
			UrlSpan span = updateUrl != null ? new UrlSpan( updateUrl, updateReq, updateDelay ) : null;
			return new NodeChange( build, name, url, message, note, span );
		}
		catch ( XmlException parseError )
		{
			log.debug( parseError.getMessage(), parseError );
			return null;
		}
		catch ( NumberFormatException e )
		{
			log.debug( e.getMessage(), e );
			return null;
		}
		catch ( MalformedURLException e )
		{
			log.debug( e.getMessage(), e );
			return null;
		}
	}

	/**
	 * All five children are required and checked for null, and the date must match the
	 * year-month-day pattern.
	 */
	@Nullable
	private static ReleaseInfo readInfo( XmlElement element )
	{
		Diagnostics.check( element.getName().equals( "info" ) );
		try
		{
			String id = (String) Diagnostics.checkNotNull( (Object) getText( element, "id", true ) );
			Date date = Diagnostics.checkNotNull( getDate( element, "date", true ) );
			URL url = Diagnostics.checkNotNull( getUrl( element, "location", true ) );
			String message = (String) Diagnostics.checkNotNull( (Object) getText( element, "message", true ) );
			String note = (String) Diagnostics.checkNotNull( (Object) getText( element, "note", true ) );
			return new ReleaseInfo( id, date, url, message, note );
		}
		catch ( XmlException parseError )
		{
			log.debug( parseError.getMessage(), parseError );
			return null;
		}
		catch ( ParseException e )
		{
			log.debug( e.getMessage(), e );
			return null;
		}
		catch ( MalformedURLException e )
		{
			log.debug( e.getMessage(), e );
			return null;
		}
	}

	/**
	 * Uses the same required children as readInfo, with version in place of id.
	 */
	@Nullable
	private static ReleaseInfo2 readMajor( XmlElement element )
	{
		Diagnostics.check( element.getName().equals( "major" ) );
		try
		{
			String version = getText( element, "version", true );
			Date date = getDate( element, "date", true );
			URL url = getUrl( element, "location", true );
			String message = getText( element, "message", true );
			String note = getText( element, "note", true );
			return new ReleaseInfo2( version, date, url, message, note );
		}
		catch ( XmlException parseError )
		{
			log.debug( parseError.getMessage(), parseError );
			return null;
		}
		catch ( ParseException e )
		{
			log.debug( e.getMessage(), e );
			return null;
		}
		catch ( MalformedURLException e )
		{
			log.debug( e.getMessage(), e );
			return null;
		}
	}

	/**
	 * Needs id and location. location stays a string and becomes a URL only in run.
	 */
	@Nullable
	private static Survey readSurvey( XmlElement element )
	{
		Diagnostics.check( element.getName().equals( "survey" ) );
		try
		{
			String id = (String) Diagnostics.checkNotNull( (Object) getText( element, "id", true ) );
			String location = (String) Diagnostics.checkNotNull( (Object) getText( element, "location", true ) );
			return new Survey( id, location );
		}
		catch ( XmlException parseError )
		{
			log.debug( parseError.getMessage(), parseError );
			return null;
		}
	}

	/**
	 * A missing child gives null; the required flag is passed on to findChild.
	 */
	@Nullable
	private static String getText( XmlElement element, String name, boolean required ) throws XmlException
	{
		XmlElement child = XmlElements.findChild( element, name, required );
		return child != null ? child.getText() : null;
	}

	@Nullable
	private static URL getUrl( XmlElement element, String name, boolean required ) throws MalformedURLException, XmlException
	{
		XmlElement child = XmlElements.findChild( element, name, required );
		return child != null ? new URL( child.getText() ) : null;
	}

	@Nullable
	private static Date getDate( XmlElement element, String name, boolean required ) throws ParseException, XmlException
	{
		XmlElement child = XmlElements.findChild( element, name, required );
		return child != null ? dateFormat.parse( child.getText() ) : null;
	}

	/**
	 * An absent child gives 0. Text that is not an integer throws NumberFormatException, which
	 * readVersion catches.
	 */
	private static int getInt( XmlElement element, String name, boolean required ) throws XmlException
	{
		XmlElement child = XmlElements.findChild( element, name, required );
		return child != null ? Integer.parseInt( child.getText() ) : 0;
	}

	/**
	 * Adds two query parameters, joined with '?' or '&' depending on whether the base already
	 * contains '?'. The first sets param to self, manual or the stored mode, with self taking
	 * precedence over manual. The second sets "last" plus param to the whole hours since the
	 * previous check, or to "null". For example, param p, a manual run and a check 9,000,000 ms
	 * ago give ?p=manual&lastp=2.
	 */
	private static URL buildCheckUrl( URL url, Registry preferences, boolean manual, String param )
	{
		StringBuilder builder = new StringBuilder();
		builder.append( url.toString() );
		if ( url.toString().contains( "?" ) )
		{
			builder.append( "&" );
		}
		else
		{
			builder.append( "?" );
		}

		builder.append( param );
		builder.append( "=" );
		if ( selfCheck )
		{
			builder.append( "self" );
		}
		else if ( manual )
		{
			builder.append( "manual" );
		}
		else
		{
			builder.append( preferences.getMode() );
		}

		builder.append( "&" ).append( "last" ).append( param ).append( "=" );
		Date lastCheck = preferences.getPrevCheckTime();
		if ( lastCheck == null )
		{
			builder.append( "null" );
		}
		else
		{
			// hours since the last check
			builder.append( ( System.currentTimeMillis() - lastCheck.getTime() ) / 3600000L );
		}

		// Lowercasing and the space-to-hyphen swap apply to the base URL as well as the added
		// parameters, and the encoding runs after both.
		String result = ShellUtils.encode( builder.toString().toLowerCase().replace( ' ', '-' ), true );

		try
		{
			return new URL( result );
		}
		catch ( MalformedURLException e )
		{
			throw new AssertionFailure( e );
		}
	}

	/**
	 * Read from a prefixed system property with default false; when true, the mode sent is self.
	 */
	private static final boolean selfCheck = SystemProperties.getPrefixedBoolean( "debug.updateCheck.self", false );
}
