package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * Lets the user pick a revision from the log.
 */
public final class LogBrowser implements ModelHolder {

	/**
	 * Creates a new modal instance.
	 * 
	 * @param source
	 *            the selection source
	 * @param context
	 *            the service context
	 * @param shell
	 *            the parent shell
	 * @param callback
	 *            the selection callback
	 * @return a new instance
	 */
	public static LogBrowser createModal(SelectionSource source, ServiceContext3 context,
			DialogHost shell, LogBrowserCallback callback) {
		// Modal instances support only browseEnd; the path and revision browse methods require a
		// non-modal instance.
		return new LogBrowser(source, context, shell, callback, true);
	}
	
	/**
	 * Creates a new non-modal instance.
	 * 
	 * @param source
	 *            the selection source
	 * @param context
	 *            the service context
	 * @param shell
	 *            the parent shell
	 * @param callback
	 *            the selection callback
	 * @return a new instance
	 */
	public static LogBrowser createEmbedded(SelectionSource source, ServiceContext3 context,
			DialogHost shell, LogBrowserCallback callback) {
		return new LogBrowser(source, context, shell, callback, false);
	}
	
	/**
	 * Creates a new revision selector bound to the given path chooser.
	 * 
	 * @param settingsKey
	 *            the settings key
	 * @param repository
	 *            the path chooser
	 * @param labels
	 *            the text field
	 * @param context
	 *            the service context
	 * @param shell
	 *            the parent shell
	 * @param parent
	 *            the parent composite
	 * @param helpId
	 *            the help id
	 * @return a new instance
	 */
	public static RevisionSelector createView(String settingsKey,
			LocalPathChooser repository, AbstractTextField labels,
			ServiceContext3 context, DialogHost shell, Composite parent, String helpId) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		// Without a layout provider, paths are labelled by RepositoryLabels.INSTANCE.
		SelectionSource source = createSource(
				repository,
				context.getRepository(),
				context.getSession());
		RevisionSelector vc = createView(settingsKey, context, shell, source, parent, helpId);
		// Links the selector's settings and the path chooser plus text field so that a change on
		// either side is carried to the other.
		BidirectionalBinder.link(new RevisionSettingsAdapter(vc),
				new RevisionSelectionAdapter(repository, labels), true);
		return vc;
	}
	

	/**
	 * Creates a new revision selector.
	 * 
	 * @param settingsKey
	 *            the settings key
	 * @param context
	 *            the service context
	 * @param shell
	 *            the parent shell
	 * @param source
	 *            the selection source
	 * @param parent
	 *            the parent composite
	 * @param helpId
	 *            the help id
	 * @return a new instance
	 */
	public static RevisionSelector createView(String settingsKey,
			ServiceContext3 context, DialogHost shell, SelectionSource source, Composite parent, String helpId) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		// The browser created here has no callback and is non-modal.
		return RevisionSelector.create(settingsKey,
				new LogBrowser(source, context, shell, null, false), parent, helpId);
	}
	
	/**
	 * Actions handed to each dialog opened by browse.
	 */
	private final List listeners = new ArrayList(); // (Action)
	private final SelectionSource source;
	private final ServiceContext3 context;
	private final DialogHost shell;
	private final LogBrowserCallback callback;
	private final boolean modal;

	/**
	 * The dialog that is open, or null once RevisionChoiceListener has closed it.
	 */
	RevisionSelectDialog currentPage;
	PegRevision selection;
	private boolean finished;

	private LogBrowser(SelectionSource selectionSource, ServiceContext3 serviceContext, DialogHost dialogHost, LogBrowserCallback browserCallback, boolean modal) {
		source = selectionSource;
		context = serviceContext;
		shell = dialogHost;
		callback = browserCallback;
		this.modal = modal;
	}

	/**
	 * Shows the dialog and passes the selected revision number to the callback.
	 * 
	 * @param callback
	 *            the callback handler
	 */
	public void setCallback(ObjectSink callback) {
		// Only for non-modal instances; the chosen revision number goes to the callback.
		Diagnostics.check(!modal);
		browse(null, null, callback);
	}

	public PegRevision getModel() {
		return selection;
	}

	public void setModel(PegRevision model) {
		selection = model;
	}

	public void browseEnd(ObjectSink callback) {
		// Only for modal instances; the selected URL goes to the callback.
		Diagnostics.check(modal);
		browse(null, callback, null);
	}

	/**
	 * Shows the dialog and passes the selected path to the callback.
	 * 
	 * @param callback
	 *            the callback handler
	 */
	public void browseTo(ObjectSink callback) {
		Diagnostics.check(!modal);
		browse(callback, null, null);
	}

	/**
	 * True when no dialog is open.
	 */
	public boolean isCurrentPageDone() {
		if (currentPage == null) {
			return true;
		}
		return currentPage.isDisposed();
	}

	public void refreshPage() {
		if (currentPage != null) {
			currentPage.reapplySelection();
		}
	}

	public void addAction(Action action) {
		listeners.add(action);
	}

	/**
	 * Marks the browser as finished for dialogs opened afterwards.
	 */
	public void finish() {
		// Has no effect on a dialog that is already open; the flag is read only when browse
		// creates the next dialog.
		finished = true;
	}

	/**
	 * Exactly one callback is expected to be non-null; it decides what the dialog hands back.
	 */
	private void browse(final ObjectSink pathCallback, final ObjectSink urlCallback, final ObjectSink revisionCallback) {
		UrlRevision revision;
		try {
			revision = source.getCurrentRevision();
		} catch (InvalidFieldException g) {
			// An invalid current path is shown as an error and no dialog opens.
			DialogHelper.showError("Browse Log", g.getMessage(), null, false, shell);
			return;
		}
		// Without a current location there is nothing to browse, so an error is shown instead.
		if (revision == null) {
			DialogHelper.showError("Browse Log", "No location selected.", null, false, shell);
			return;
		}

		// lookup target
		UrlRevision target = UrlRevision.create(
				revision.getUrl(),
				PegRevision.valueOrDefault(selection, null));
		// Layout paths for the target URL; null when the source has no matching layout.
		LayoutPaths paths = source.lookupNode(target.getUrl());
		// Replaces any earlier page reference; RevisionChoiceListener clears it again when the dialog closes.
		currentPage = new RevisionSelectDialog(
				target, source.getUrl(), paths, source.getUrlFormatter(),
				source.getMessageWriter(), listeners, finished,
				CommitListCache.getInstance(), context, callback, modal, shell);
		currentPage.setDialogSettings(context.getDisplayProvider().getChild("revisionChooser"));
		currentPage.open(new RevisionChoiceListener(this, pathCallback, urlCallback, revisionCallback));
	}

	/**
	 * Builds the selection source for a path chooser, labelling paths through the layout when one
	 * exists.
	 */
	private static SelectionSource createSource(final LocalPathChooser repository,
			LayoutProvider location, final LogWriterSource context)
	{
		RepositoryUrlFormatter pathFormatter = location != null ? new LayoutLabelProvider(location.getTagBranchLayouts())
			: RepositoryLabels.INSTANCE;
		return new LocationSource(repository, location, pathFormatter, context);
	}
}
