/*
 * Writes a one-line summary of the current selection into the status panel. updateStatusBar first
 * picks its subject: nothing when the context has no current selection, the single list entry when
 * the list selection is non-empty, and otherwise the item from the action context. It then builds
 * the text from the display name, the repository label and, for unversioned roots, a local path.
 * When no file was found it clears the summary instead.
 */
package talvatra;

import java.io.File;

public final class SelectionStatusUpdater implements StatusBarUpdater {
	private final ViewContext context;
	private final StatusPanel statusBar;
	private final RepositoryUrlFormatter pathFormatter;
	private final ActionSelectionContext selectionModel;

	public SelectionStatusUpdater(final ViewContext context, final StatusPanel statusBar, final RepositoryUrlFormatter pathFormatter, final ActionSelectionContext selectionModel) {
		this.context = context;
		this.statusBar = statusBar;
		this.pathFormatter = pathFormatter;
		this.selectionModel = selectionModel;
	}

	@Override
	public void updateStatusBar() {
		final ProjectWorkingCopies currentSelection = context.getCurrentSelection();
		final File selectedFile;
		final RepositoryUrl selectedUrl;
		DirectoryNodeStatus selectedStatus;
		RepoPath selectedLocalPath = null;
		if (currentSelection != null) {
			final ListSelection treeSelection = selectionModel.getListSelection();
			// A non-empty list selection takes precedence over the tree item; when getSingle
			// yields null, the file stays null and the summary is cleared.
			if (treeSelection.getCount() > 0) {
				final FileEntryStatus selectedStatusEntry = treeSelection.getSingle();
				if (selectedStatusEntry != null) {
					selectedStatus = ModelUtils.toChangeNode(selectedStatusEntry);
					selectedFile = selectedStatusEntry.getNode().toFile();
					selectedUrl = selectedStatusEntry.getLocation();
				} else {
					selectedStatus = null;
					selectedFile = null;
					selectedUrl = null;
				}
			} else {
				final DirectoryNodeStatus selectedItem = ChangeNodes.fromItem(context.getActionContext().getItem(true));
				if (selectedItem != null) {
					selectedFile = selectedItem.getNode().toFile();
					selectedUrl = selectedItem.getUrl();
					selectedStatus = ModelUtils.getLocalItem(selectedItem);
					// Only this branch fills selectedLocalPath, the path of the selected node
					// relative to its local item, which the unversioned case below prefers over
					// the bare file name.
					if (selectedStatus != null) {
						selectedLocalPath = selectedItem.getNode().getPath().getRelativePath(selectedStatus.getNode().getPath());
					}
				} else {
					selectedStatus = null;
					selectedFile = null;
					selectedUrl = null;
				}
			}
		} else {
			selectedFile = null;
			selectedUrl = null;
			selectedStatus = null;
		}
		if (selectedFile == null) {
			statusBar.setSummary("");
		} else {
			final StringBuilder statusMessage = new StringBuilder();
			statusMessage.append("Selected ");
			// Root nodes skip the display name because the URL or local path identifies them.
			// Example: a non-root "src" with a URL yields "Selected src " followed by the URL
			// label.
			if ((selectedStatus != null) && !selectedStatus.getNode().isRoot()) {
				statusMessage.append(selectedStatus.getDisplayName());
				statusMessage.append(" ");
			}
			if (selectedUrl != null) {
				final String decodedLabel = pathFormatter.getLabel(selectedUrl);
				statusMessage.append(decodedLabel);
				final String selectedUrlLabel = RepositoryLabels.PLAIN.getLabel(selectedUrl);
				// For a root whose formatted label differs from the plain one, both are shown,
				// separated by a comma.
				if ((selectedStatus != null) && selectedStatus.getNode().isRoot() && !CompareUtils.equal(decodedLabel, selectedUrlLabel)) {
					statusMessage.append(", ");
					statusMessage.append(selectedUrlLabel);
				}
			} else {
				if ((selectedStatus != null) && selectedStatus.getNode().isRoot()) {
					if (selectedLocalPath != null) {
						statusMessage.append(PathUtils.toDisplayString(selectedLocalPath));
					} else {
						statusMessage.append(selectedFile.getName());
					}
					statusMessage.append(" ");
				}
				statusMessage.append("(unversioned)");
			}
			statusBar.setSummary(statusMessage.toString());
		}
	}
}
