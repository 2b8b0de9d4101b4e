package talvatra;

/**
 * Runs the relocate command once the dialog's primary button is chosen.
 */
class RelocateCompletion extends PrimaryChoiceListener
{
	final RelocateDialog job;
	final ChangeNode2 node;
	final RepositoryUrl url;
	final RelocateSettings target;
	final RelocateAction outer;

	RelocateCompletion( RelocateAction outer, RelocateDialog job, ChangeNode2 node, RepositoryUrl url, RelocateSettings target )
	{
		this.outer = outer;
		this.job = job;
		this.node = node;
		this.url = url;
		this.target = target;
	}

	@Override
	protected void onPrimary()
	{
		RepositoryUrl newUrl = job.getNewUrl();
		// The layout is looked up for the old URL, and the command relocates the node from the old
		// URL to the new one.
		CommandExecution.execute( ( ( RelocateAction ) outer ).context, new RelocateCommand( node.getFile(), url, newUrl, target, outer.urlPrompt.getLayout( url, true ) ), ViewSpec.create( "Relocate" ) );
	}
}
