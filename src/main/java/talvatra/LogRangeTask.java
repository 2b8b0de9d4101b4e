/*
 * For each accepted annotated line, schedules a diff between the line's revision and what came
 * before it. The "before" side is the copy source found for the entry when there is one, otherwise
 * the same anchor URL one revision earlier. The pair goes to PairDiffTask with settings from the
 * shared log context, including the repository's task executor.
 */
package talvatra;

final class LogRangeTask extends AbstractLogTask
{

	private final RequestHandler entries;
	private final LogContext options;
	private final DialogHost credentials;

	public LogRangeTask( ContextProvider provider, RequestHandler entries, LogContext options, DialogHost credentials )
	{
		super( provider );
		this.entries = entries;
		this.options = options;
		this.credentials = credentials;
		provider.register( this );
	}

	@Override
	protected void processRevision( AnnotatedLine entry )
	{
		FixedUrlRevision copySource = CopySourceFinder.find( entry );
		FixedUrlRevision from;
		if ( copySource != null )
		{
			from = new FixedUrlRevision( copySource.getUrl(), copySource.getRevision() );
		}
		else
		{
			// For example, revision 120 with no copy source diffs revision 119 of the anchor URL
			// against revision 120.
			from = new FixedUrlRevision( entry.getAnchorUrl(), entry.getRevisionInfo().getRevisionNumber() - 1L );
		}

		FixedUrlRevision to = new FixedUrlRevision( entry.getAnchorUrl(), entry.getRevisionInfo().getRevisionNumber() );
		PairDiffTask.schedule( new RevisionPair( from, to ), entries, ( (ContextProvider) getContext() ).getProvider(),
				credentials, options.getHost(), options.getRootPath(), options.getTarget(), options.getRepository()
						.getTaskExecutor(), options.getTransport() );
	}

	@Override
	protected boolean accepts( AnnotatedLine entry )
	{
		return entry != null && entry.getRevisionInfo() != null;
	}
}
