package talvatra;

/**
 * Task whose handle is an AnnotateView built from the session's client, resolved target,
 * credentials and console writer.
 */
class CreateTaskFactory extends BlockingResultTask
{

	final RepositoryUrl model;
	final CommandSession source;
	final DialogHost credentials;
	final AnnotateShellCommand owner;

	CreateTaskFactory( AnnotateShellCommand owner, RepositoryUrl model, CommandSession source, DialogHost credentials )
	{
		super();
		this.owner = owner;
		this.model = model;
		this.source = source;
		this.credentials = credentials;
	}

	@Override
	protected AnnotateView createHandle()
	{
		// Builds a new view on each call; the session must already have a client and a workspace context.
		return new AnnotateView( model, source.getClient(), source.resolve( source ), credentials, source.getContext().getFeatures()
				.isAvailable() );
	}

}
