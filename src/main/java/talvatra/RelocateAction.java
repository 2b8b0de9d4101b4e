/*
 * Relocate action for a single selected working copy directory. performOnItems resolves the node's
 * repository root, opens a target panel with the relocation history, and hands the panel's outcome
 * to a RelocateCompletion listener. The list path is unsupported and throws AssertionFailure. The
 * constructor registers the action with its context.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc2.SvnInfo;

public final class RelocateAction extends SingleSelectionAction
{
	private static final Logger3 log = LoggerFactory3.getLogger( "talvatra.action.relocate" );

	private final HistoryProvider target;
	final LayoutRegistry urlPrompt;

	public RelocateAction( @NotNull ActionSelectionContext context, @NotNull HistoryProvider target, @NotNull LayoutRegistry urlPrompt, @NotNull ViewContext viewContext )
	{
		super( context, viewContext );

		this.target = target;
		this.urlPrompt = urlPrompt;
		context.register( this );
	}

	@Override
	protected boolean isApplicable( ListSelection selection, ItemSelection items )
	{
		// Enabled only when the items report a single available entry that can be merged.
		return items.isSingleAvailable( true ) && items.canMerge( true );
	}

	@Override
	protected void performOnList( ActionSelectionContext context, ListSelection selection )
	{
		throw new AssertionFailure();
	}

	@Override
	protected void performOnItems( ActionSelectionContext context, ItemSelection selection )
	{
		final DialogHost shell = this.context.getWindow();
		final DirectoryNodeStatus node = Diagnostics.checkNotNull( selection.getSingle() );

		RepositoryUrl repositoryRoot;
		try
		{
			// An SVNException while resolving the root is shown as an error dialog and ends the
			// action before any panel opens.
			repositoryRoot = resolveRepositoryRoot( node, this.context );
		}
		catch ( SVNException e )
		{
			CommandErrorHandler.handleSvnErrorDialog( e, shell, log );
			return;
		}

		final RelocationHistory relocateSource = target.getHistory();

		final RelocateTargetPanel relocateDialog = new RelocateTargetPanel( node.getNode(), repositoryRoot, relocateSource, shell );
		relocateDialog.setListener( new RelocateCompletion( this, relocateDialog, node, repositoryRoot, relocateSource ) );
	}

	private static RepositoryUrl resolveRepositoryRoot( DirectoryNodeStatus node, WindowServiceContext context ) throws SVNException
	{
		// The acquired repository is closed in finally, so it is released on both return paths and
		// when getNodeInfo throws.
		final Repository repository = context.getProvider().acquire();
		try
		{
			final SvnInfo info = WorkingCopy.getNodeInfo( node.getNode(), repository );
			final SVNURL repositoryUrl = info.getRepositoryRootUrl();
			// When the info carries no repository root URL, the node's own URL is used as the
			// root.
			if ( repositoryUrl != null )
			{
				return RepositoryUrl.fromUrl( repositoryUrl );
			}
			else
			{
				return RepositoryUrl.fromUrl( info.getUrl() );
			}
		}
		finally
		{
			repository.close();
		}
	}
}
