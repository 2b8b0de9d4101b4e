/*
 * Listener that, on the dialog's primary choice, runs a relocate operation from the resolved
 * repository URL to the URL entered in the target panel, using the action's context, the
 * relocation history and a layout found for the old URL.
 */
package talvatra;

class RelocateCompletion extends PrimaryChoiceListener
{
	final RelocateTargetPanel job;
	final DirectoryNodeStatus node;
	final RepositoryUrl url;
	final RelocationHistory target;
	final RelocateAction outer;

	RelocateCompletion( RelocateAction outer, RelocateTargetPanel job, DirectoryNodeStatus node, RepositoryUrl url, RelocationHistory target )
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
		RepositoryUrl newUrl = job.getTargetUrl();
		CommandExecution.execute( ( outer ).context, new RelocateOperation( node.getNode(), url, newUrl, target, outer.urlPrompt.findLayout( url, true ) ), ViewSpec.create( "Relocate" ) );
	}
}
