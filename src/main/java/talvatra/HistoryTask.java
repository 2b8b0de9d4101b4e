/*
 * Turns each accepted annotated line into a checkout task for the line's anchor URL at that line's
 * revision, and hands the task to the request handler. Host, root path, target and transport all
 * come from the shared log context.
 */
package talvatra;

final class HistoryTask extends AbstractLogTask
{

	private final RequestHandler entries;
	private final LogContext options;
	private final DialogHost credentials;

	public HistoryTask( ContextProvider provider, RequestHandler entries, LogContext options, DialogHost credentials )
	{
		super( provider );
		this.entries = entries;
		this.options = options;
		this.credentials = credentials;
		// Registration comes after every field is assigned, so the provider never receives a task
		// with unset fields.
		provider.register( this );
	}

	@Override
	protected void processRevision( AnnotatedLine entry )
	{
		RepositoryUrl url = entry.getAnchorUrl();
		SvnTask task = RevisionCheckoutTask.create( new FixedUrlRevision( url, entry.getRevisionInfo().getRevisionNumber() ), true, ((ContextProvider ) getContext()).getProvider(), options.getHost(), credentials, options.getRootPath(), options.getTarget(), options.getTransport() );
		entries.handle( task );
	}

	@Override
	protected boolean accepts( AnnotatedLine entry )
	{
		return entry != null && entry.getRevisionInfo() != null;
	}
}
