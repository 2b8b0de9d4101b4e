/*
 * Action that opens a revision graph for the item picked in the merge preview. bind must be called
 * first: it stores the result tree, the mode selector and the page, registers listeners that
 * refresh the action on mode or tree changes, and refreshes once. resolveTarget chooses the target
 * by the focused mode name. In "unresolved-sources" mode it uses the source target of the page's
 * selected item; in "files" mode it uses the current content of the selected tree node. Any other
 * mode gives null, which keeps isReady false.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.FocusManager;

final class MergePreviewTask extends Action {
	private final DialogHost context;
	private final UrlTriple sourceFactory;
	private final RevisionGraphLauncher launcher;
	private final ByteCounter counter;

	private ActionSelection resultTree;
	private FocusManager modeSelector;
	private MergePreviewPage panel;

	public MergePreviewTask(DialogHost context, UrlTriple sourceFactory, RevisionGraphLauncher launcher, ByteCounter counter) {
		this.context = context;
		this.sourceFactory = sourceFactory;
		this.launcher = launcher;
		this.counter = counter;
	}

	@Override
	protected void execute() {
		// Log anchors are the target, the first URL, and the third URL passed twice.
		FixedUrlRevision target = Diagnostics.checkNotNull(resolveTarget());
		RepositoryUrl third = sourceFactory.getThird();
		LogAnchors anchors = new LogAnchors(target, sourceFactory.getFirst(), third, third);
		// Visibility is false only when the "directories" mode is focused.
		boolean visibility = !"directories".equals(modeSelector.getFocusedName());
		launcher.launch(anchors, visibility, counter, context);
	}

	@Override
	protected boolean isReady() {
		return super.isReady() && resolveTarget() != null;
	}

	public void bind(ActionSelection resultTree, FocusManager modeSelector, MergePreviewPage panel) {
		this.resultTree = resultTree;
		this.modeSelector = modeSelector;
		this.panel = panel;
		modeSelector.addListener(new ModeChangeListener(this));
		resultTree.addListener(new TreeChangeListener2(this));
		resultTree.addListener(new MergePreviewRefreshListener(this));
		refresh();
	}

	@Nullable
	private FixedUrlRevision resolveTarget() {
		// Before bind, modeSelector is null, so the action reports that it is not ready.
		if (modeSelector == null) {
			return null;
		}
		String mode = modeSelector.getFocusedName();
		if ("unresolved-sources".equals(mode)) {
			MergeSourceModel selectedItem = panel.getSelectedItem();
			if (selectedItem == null) {
				return null;
			}
			PathRevision sourceTarget = selectedItem.getSourceTarget();
			return new FixedUrlRevision(sourceFactory.getFirst().withPath(sourceTarget.getPath()), sourceTarget.getRevision());
		} else if ("files".equals(mode)) {
			CandidateNode selectedNode = resultTree.getSelectedNode();
			if (selectedNode == null) {
				return null;
			}

			PathRevision content = selectedNode.getCurrentContent();
			// No selected node, no current content, or a negative revision each yield null, so the
			// action stays disabled.
			if (content == null) {
				return null;
			}

			long revision = content.getRevision();
			if (revision < 0) {
				return null;
			}

			return new FixedUrlRevision(sourceFactory.getFirst().withPath(content.getPath()), revision);
		}
		return null;
	}
}
