/*
 * Shows a dialog that lists a URL's log entries in a filterable table so the user can pick a
 * revision, optionally at a peg revision typed into the revision field. createContent builds the
 * field, the table, a refresh button and an optional options menu, then points a
 * LogCacheController at the starting revision. The controller delivers rows through accept and
 * setEntries, and it toggles input through onIdle and onCleared. loadContent and reloadRevision
 * point the controller at the entered revision; loadContent reuses CommitListCache when it can.
 * cancel2 copies the user's choice into fields, and the public getters read only those fields.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.miratra.app.gui.ControlFactory;
import com.miratra.app.gui.DisposableMenuButton;
import com.miratra.app.gui.LayoutHelper;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.TableColumnSettings;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class RevisionSelectDialog extends ExtendedDialog implements LogLineSink, LogCacheListener, RepositoryUrlFormatter, EntryListSink {
	private final CommitListCache cache;
	private final ImageUpdater imageUpdater;

	private final LogBrowserCallback historyLoader;
	private final List menuItems;
	private final boolean showMenu;
	private final ServiceContext3 services;
	private final boolean singleSelect;

	private final RepositoryUrlFormatter urlFormatter;
	private final LogLineSink messageWriter;
	private final RepositoryUrl path;

	private boolean firstLoad = true;
	private RevisionSelector revisionField;
	private TableController table;
	Label imageLabel;
	private LogCacheController historyView;
	private SortedLogEntryStore loader;
	private StopOnCopyAction stopOnCopyAction;
	private TableColumnSettings tableState;

	private Action refreshAction;

	private LogEntryItem selectedEntry;
	private List previousEntries;
	private PegRevision selectedRevision;
	private String selectionRange;
	private final UrlRevision revision;
	private final LayoutPaths pegTarget;

	public RevisionSelectDialog(
			UrlRevision revision, RepositoryUrl path, LayoutPaths pegTarget, RepositoryUrlFormatter urlFormatter, LogLineSink messageWriter,
			List menuItems, boolean showMenu, CommitListCache cache,
			ServiceContext3 services, LogBrowserCallback historyLoader, boolean singleSelect, @NotNull DialogHost dialogHost
	) {
		super(2160, "Select a revision", "To find a revision by its commit message, start typing.", dialogHost);

		this.menuItems = menuItems;
		this.showMenu = showMenu;
		this.services = services;
		this.singleSelect = singleSelect;
		this.cache = cache;
		this.historyLoader = historyLoader;
		this.revision = revision;
		this.path = path;
		this.pegTarget = pegTarget;
		this.messageWriter = messageWriter;
		this.urlFormatter = urlFormatter;
		this.imageUpdater = new ImageLabelUpdater(this);

		setTitle(Labels.titleFor(urlFormatter.format(revision.getUrl())));
		getHeader().setDescription(Labels.getSelectText());
	}

	@Override
	@NotNull
	protected Control createContent(@NotNull Composite parent) {
		Composite panel = ControlFactory.createPanel(parent);

		revisionField = RevisionSelector.create("Browse Revisions at", "Peg Revision", panel);
		table = new TableController(true, panel);
		table.addColumn(new RevisionTableModel(historyLoader));
		table.addColumn(new CommitMessageColumn(this));
		final CommitTimeColumn dateColumn = new CommitTimeColumn(services.getRevisionCache());
		table.addColumn(dateColumn);
		table.addColumn(new RevisionAuthorColumn());
		table.addColumn(new AuthorColumn(this));

		
		// The loader shares the CommitListCache, so loadContent can reuse a list loaded earlier for
		// the same revision.
		loader = new SortedLogEntryStore(this, cache, historyLoader);
		// The controller takes the store built just before it, so loader must exist first. It also
		// receives this dialog as the target of its callbacks.
		historyView = new LogCacheController(services.getClient(), services.getExecutor(), services.getPathResolver(), getShell(), historyLoader, this, loader, new EnabledTaskRunner(this));

		table.setAutoPack(false);
		table.setSizeForRows(5, 10, 300, 500);
		table.applyColumnWidths(new Column[]{new Column(RevisionTableModel.title, false)});
		
		tableState = services.getTableState();
		table.setColumnSet(tableState);

		// Search support
		table.addRowFilterListener(new FilterTextListener(this));
		// Appending an asterisk turns each typed pattern into a prefix match against the commit
		// message returned by keyOf, so typing fix is matched as fix*.
		table.setFilter(new PatternFilter(false) {
			@NotNull
			public Filter matchPattern(@NotNull String pattern) {
				return super.matchPattern(pattern + "*");
			}

			public String keyOf(Object data) {
				return ((LogEntryItem) data).getLogEntry().getMessage();
			}
		});

		table.addEnabledListener(getHeader());

		refreshAction = new RevisionSelectRefreshAction(this, "Refresh");
		// The label starts with the refreshing-empty icon; imageUpdater swaps images into it while
		// it is active.
		imageLabel = ControlFactory.createImageLabel(UiImages.getRefreshingEmptyIcon(), panel);
		LayoutHelper.applyPreferredSize(imageLabel);

		final Button refreshButton = ButtonFactory.createButton(refreshAction, panel);
		final Control tableControl = table.getControl();

		// Menu actions
		stopOnCopyAction = new StopOnCopyAction(historyView);
		final Menu optionsMenu = createOptionsMenu(getParentShell());

		table.addUpdateListener(new OptionsChangeListener(this));

		// Attach the revision field to the binding context
		revisionField.attachTo(getBindingContext());
		// No row is selected yet, so the count is 0. That fails both 0 > 0 and 0 == 1, and the
		// header starts disabled.
		updateButtons();

		// Transfer initial data
		revisionField.setRevision(revision.getRevision());
		historyView.setTarget(revision, path, pegTarget, null);

		// Separate binding context for the refresh button
		final BindingContext context = BindingContext.create();
		revisionField.attachTo(context);
		context.bind(refreshButton);
		context.update();

		// With no options button, the grid has seven columns: the field in column 0, the empty
		// resizable column 2 pushing the image (4) and refresh button (6) to the right, and the
		// table spanning all seven in row 2. With a button, a gap and column 8 are added, which
		// makes nine.
		if (optionsMenu == null) {
			final GridBuilder grid = new GridBuilder(panel);
			grid.addColumnFixed();
			grid.addDefaultColumnPadding();
			grid.addColumnResizable();
			grid.addDefaultColumnGap();
			grid.addColumnFixed();
			grid.addDefaultColumnPadding();
			grid.addColumnFixed();
			grid.addRowFixed();
			grid.addDefaultRowGap();
			grid.addRowResizable();
			grid.placeControl(revisionField, 0, 0);
			grid.placeControl(imageLabel, 0, 4);
			grid.placeControl(refreshButton, 0, 6);
			grid.placeControl(tableControl, 2, 0, 1, 7);

			return panel;
		}

		final DisposableMenuButton optionsButton = new DisposableMenuButton("Options");
		optionsButton.setMenu(optionsMenu);

		final Button optionsWidget = optionsButton.createButton(panel);

		final GridBuilder grid = new GridBuilder(panel);
		grid.addColumnFixed();
		grid.addDefaultColumnPadding();
		grid.addColumnResizable();
		grid.addDefaultColumnGap();
		grid.addColumnFixed();
		grid.addDefaultColumnPadding();
		grid.addColumnFixed();
		grid.addDefaultColumnGap();
		grid.addColumnFixed();
		grid.addRowFixed();
		grid.addDefaultRowGap();
		grid.addRowResizable();
		grid.placeControl(revisionField, 0, 0);
		grid.placeControl(imageLabel, 0, 4);
		grid.placeControl(refreshButton, 0, 6);
		grid.placeControl(optionsWidget, 0, 8);
		grid.placeControl(tableControl, 2, 0, 1, 9);

		return panel;
	}

	/**
	 * With no message writer, the raw text is written. Otherwise the call is delegated, but
	 * isImportant is always passed as false.
	 */
	public void writeLine(RepositoryUrl url, String text, boolean isImportant, @NotNull LogTextSink writer) {
		if (messageWriter == null) {
			writer.writeText(text);
		} else {
			messageWriter.writeLine(url, text, false, writer);
		}
	}

	public String format(@NotNull RepositoryUrl url) {
		return urlFormatter.format(url);
	}
	
	public String format(@NotNull RepositoryUrl url, Long revision) {
		return urlFormatter.format(url, revision);
	}

	/**
	 * Disables the revision field and refresh and activates the image updater; onCleared undoes
	 * all three.
	 */
	public void onIdle() {
		revisionField.setEnabled(false);
		refreshAction.setEnabled(false);
		imageUpdater.setActive(true);
	}

	public void onStateChanged(boolean enabled) {
		stopOnCopyAction.setToggle(enabled);
	}

	public void onCleared() {
		// While the dialog itself is busy, input stays disabled and the image updater keeps
		// running.
		if (isDialogBusy()) {
			return;
		}

		imageUpdater.setActive(false);

		refreshAction.setEnabled(true);
		revisionField.setEnabled(true);
	}

	@Override
	protected void onValidated(boolean value) {
		refreshAction.setEnabled(value);
	}

	@Override
	protected void loadContent() {
		// The cached list is reused only if it was stored for the entered revision. A
		// complete list needs just a view update; anything else reloads without clearing cached
		// data.
		try {
			// A DialogException from the field is turned into AssertionFailure, so reaching this
			// point assumes the entered revision is valid.
			final UrlRevision dateKey = UrlRevision.create(revision.getUrl(), revisionField.getRevision(""));
			final List list = cache.getCachedList(dateKey);
			// The completeness flag is not tied to a key, so it only counts together with a
			// non-null list for this key.
			final boolean complete = cache.isComplete();
			historyView.setTarget(dateKey, path, pegTarget, list);

			if (list != null && complete) {
				historyView.scheduleUpdate();
			} else {
				historyView.refresh(false);
			}
		} catch (DialogException e) {
			throw new AssertionFailure();
		}
	}

	@Override
	protected void cancel2() {
		selectedEntry = getSelectedEntry();
		final List list = table.getSelectedRows();
		final Long value = revisionField.getRevision();
		selectedRevision = value != null ? PegRevision.of(value) : null;
		selectionRange = buildSelectionRange(list);

		super.cancel2();
	}

	@Override
	protected void close(int returnCode) {
		// Pending controller tasks are cancelled and the column layout is written back to the
		// shared table settings before the base close.
		historyView.cancelTasks();
		table.saveColumns(tableState);
		super.close(returnCode);
	}

	public long getRevisionNumber() {
		// Needs the selectedEntry set by cancel2, which stays null when singleSelect is set;
		// getMessage has the same precondition.
		return selectedEntry.getLogEntry().getRevision();
	}

	@NotNull
	public String getMessage() {
		return selectedEntry.getLogEntry().getMessage();
	}

	@NotNull
	public String getSelectionRange() {
		return selectionRange;
	}

	public PegRevision getSelectedRevision() {
		return selectedRevision;
	}

	public void reapplySelection() {
		loader.flush();
		table.setRows(table.getRows(), true, false);
	}

	public void detachTask() {
		stopOnCopyAction.detach();
	}

	/**
	 * A disposed dialog counts as cancelled.
	 */
	public boolean isCancelled() {
		return isDisposed();
	}

	/**
	 * Forwards to setEntries, which asserts it is on the SWT thread.
	 */
	public void accept(@NotNull List list) {
		setEntries(list);
	}

	/* package */ void setEntries(@NotNull List list) {
		SwtThreads.assertSwtThread();

		// Sampled before setRows, so focus moves only on the first non-empty load into an empty
		// table.
		final boolean wasEmpty = table.getItemCount() == 0;
		// Selected rows are recorded by revision number before the rows are replaced, then
		// re-selected by number in the new list rather than by item.
		final Set selectedRevisions = collectSelectedRevisions();

		table.setRows(list);
		// The copy gives buildSelectionRange the full set of displayed revisions, independent of
		// the list passed in.
		previousEntries = new ArrayList(list);

		selectMatching(list, selectedRevisions);

		if (firstLoad && list.size() > 0 && wasEmpty) {
			firstLoad = false;
			table.focus();
		}
	}

	private String buildSelectionRange(List list) {
		// Only when singleSelect is set are the selected rows turned into runs of consecutive
		// displayed revisions. Example: displayed 10, 11, 12, 14, 15 with 10, 11, 14, 15 selected
		// gives 10–11 and 14–15. The unselected 12 closes the first run, while 13, which is not
		// displayed, splits nothing.
		if (!singleSelect) {
			return null;
		}

		if (list.isEmpty()) {
			return null;
		}

		final Set selectedRevisions = new HashSet(list.size());
		for (Object aList : list) {
			final LogEntryItem entry = (LogEntryItem) aList;
			selectedRevisions.add(new Long(entry.getLogEntry().getRevision()));
		}

		final List allRevisions = new ArrayList(previousEntries.size());
		for (Object previousEntry : previousEntries) {
			final LogEntryItem entry = (LogEntryItem) previousEntry;
			allRevisions.add(new Long(entry.getLogEntry().getRevision()));
		}
		Collections.sort(allRevisions);

		final List ranges = new ArrayList();
		Long rangeStart = null;
		Long rangeEnd = null;

		// Each unselected revision closes the open run; the call after the loop adds a run that
		// reaches the highest revision.
		for (Object aAllRevisions : allRevisions) {
			Long revision = (Long) aAllRevisions;

			if (selectedRevisions.contains(revision)) {
				rangeEnd = revision;
				if (rangeStart == null) {
					rangeStart = revision;
				}
			} else {
				addRange(rangeStart, rangeEnd, ranges);
				rangeStart = null;
				rangeEnd = null;
			}
		}
		addRange(rangeStart, rangeEnd, ranges);

		return RevisionRanges.format(ranges);
	}

	private Set collectSelectedRevisions() {
		final List list = table.getSelectedRows();
		final Set set = new HashSet(list.size());

		for (Object aList : list) {
			LogEntryItem logEntryItem = (LogEntryItem) aList;
			set.add(new Long(logEntryItem.getLogEntry().getRevision()));
		}

		return set;
	}

	private void selectMatching(List list, Set selectedRevisions) {
		// An empty set leaves the current selection as it is. Revisions missing from the new list
		// are simply not selected, and the loop stops once every remembered revision is found.
		if (selectedRevisions.isEmpty()) {
			return;
		}

		final Set selection = new HashSet(selectedRevisions.size());

		for (Object aList : list) {
			final LogEntryItem entry = (LogEntryItem) aList;

			if (!selectedRevisions.contains(new Long(entry.getLogEntry().getRevision()))) {
				continue;
			}

			selection.add(entry);

			if (selection.size() == selectedRevisions.size()) {
				break;
			}
		}

		table.setSelectionWithoutScrolling(selection);
	}

	/**
	 * Adds the supplied actions in order, then a separator and the stop-on-copy toggle when
	 * showMenu is set. It returns null when nothing was added, and createContent then leaves out
	 * the options button.
	 */
	private Menu createOptionsMenu(Shell shell) {
		final MenuBuilder builder = new MenuBuilder(false, shell);

		for (int i = 0; i < menuItems.size(); i++) {
			final Action action = (Action) menuItems.get(i);
			builder.add(action);
		}
		if (showMenu) {
			builder.addSeparator();
			builder.add(stopOnCopyAction);
		}

		return builder.isEmpty() ? null : builder.build();
	}

	/* package */ void reloadRevision(boolean clearCached) {
		// Unlike loadContent, this does not consult CommitListCache; it starts an update for the
		// entered revision and clears cached data only when clearCached is true.
		Long revision;
		try {
			revision = revisionField.getRevision("");
		} catch (DialogException e) {
			throw new AssertionFailure();
		}

		final UrlRevision target = UrlRevision.create(this.revision.getUrl(), revision);
		historyView.startUpdate(target);
		historyView.refresh(clearCached);
	}

	private LogEntryItem getSelectedEntry() {
		// In singleSelect mode no single entry is kept.
		if (singleSelect) {
			return null;
		}

		return (LogEntryItem) table.getSelectedElement();
	}

	/* package */ final void updateButtons() {
		// Example: with two rows selected, the header is enabled only when singleSelect is set;
		// otherwise exactly one row must be selected.
		final int selectedCount = table.getSelectionCount();
		getHeader().setEnabled(singleSelect ? selectedCount > 0 : selectedCount == 1);
	}

	private void addRange(Long rangeStart, Long rangeEnd, List ranges) {
		// A run is either empty, with both ends null, or complete, with both ends set; the checks
		// assert that pairing before a RevisionRanges is added.
		if (rangeStart == null) {
			Diagnostics.check(rangeEnd == null);
			return;
		}
		Diagnostics.checkNotNull(rangeEnd);

		ranges.add(new RevisionRanges(rangeStart, rangeEnd));
	}
}
