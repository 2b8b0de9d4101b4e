/*
 * Status bar with an info label holding keyed texts, a selection count label, a state label with
 * icon and tooltip, an online/offline toggle and a transfer size view. createControl builds these
 * parts, and the other methods write to them. Busy, status and detail calls update the pending
 * fields under the panel's lock. They then pass the display work to tasks that run now or later on
 * the SWT thread. A busy count above zero shows the pending status and starts a timer that swaps
 * in the refreshing icon, and a count of zero or less stops the timer and clears the label.
 */
package talvatra;

import com.miratra.app.gui.BaseWindow;
import com.miratra.app.gui.StatusBarBinder;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.SwtTimer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

/** Status bar with info, selection and state labels. */
public final class StatusPanel implements ProgressLog {

	/**
	 * KEY_0 holds the summary text, KEY_1 the info text, and KEY_2 is the slot bound to the host
	 * window.
	 */
	private static final Comparable KEY_0 = new ComparableInt(0);
	private static final Comparable KEY_1 = new ComparableInt(1);
	private static final Comparable KEY_2 = new ComparableInt(2);

	final ConnectionMode project;
	private final NotificationStatusBarInstaller settings;
	private StatusLabel infoBar;
	private StatusLabel selectionLabel;
	StatusLabel stateLabel;
	private StatusBarEntry toggle;
	private DelayedJob refreshJob;
	SwtTimer throttle;
	/**
	 * Nesting count: +1 for each busy call and -1 for each non-busy one. The check allows it to
	 * reach -1.
	 */
	private int holdCount;
	/**
	 * Shown on the state label while busy. A busy call clears it, and the update task fills it
	 * with "Refreshing..." if it is still null.
	 */
	String pendingStatus;
	/**
	 * Copied into the tooltip by the delayed job. Every non-busy call clears it.
	 */
	String pendingLabel;
	private TransferStatusPanel sizeView;

	public StatusPanel(ConnectionMode project, final NotificationStatusBarInstaller settings) {
		if(settings == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.project = project;
		this.settings = settings;
	}

	public void setInfo(final String text) {
		infoBar.set(KEY_1, text);
	}

	public void setSizes(final long sent, final long received) {
		sizeView.setRange(sent, received);
	}

	public TransferStatusPanel getSizeView() {
		return sizeView;
	}

	public void setSummary(final String text) {
		infoBar.set(KEY_0, text);
	}


	//
	// Progress logger
	//

	public void setBusy(final boolean busy) {

		synchronized(this) {

			//
			// Handle numbers
			//

			holdCount += (busy ? 1 : -1);

			//
			// When busy, clear the status text.
			//

			if(busy && holdCount > 0) {
				// For example, two nested busy calls leave the count at 2. After one ends it is 1,
				// so the update task still shows the busy text.
				pendingStatus = null;
			}

			//
			// Indicate any problem
			//

			Diagnostics.check(holdCount >= -1);


			//
			// Handle details.
			//

			if(!busy) {
				pendingLabel = null;
			}
		}

		// A count of 1 or more shows the busy text and starts the timer; 0 or -1 resets the label
		// and icon.
		scheduleRefresh(holdCount);
	}

	public void setStatus(final String text) {

		if(stateLabel == null) {
			return;
		}

		synchronized(this) {
			// An unchanged text returns without scheduling, so repeated identical statuses cause
			// no redraw.
			if(CompareUtils.equal((Object)pendingStatus, (Object)text)) {
				return;
			}

			pendingStatus = text;
		}

		scheduleRefresh(holdCount);
	}

	public void setDetail(final String input) {

		if(stateLabel == null) {
			return;
		}

		synchronized(this) {
			if(CompareUtils.equal((Object)pendingLabel, (Object)input)) {
				return;
			}

			pendingLabel = input;
			// The job built in createControl later copies pendingLabel into the tooltip.
			refreshJob.schedule();
		}
	}


	//
	// Selection item panel
	//

	/**
	 @param directoryCount number of selected directories
	 @param fileCount number of selected files
	 */
	public void updateCounts(final int directoryCount, final int fileCount) {

		//
		// Only one of the counts may be non-zero.
		//

		Diagnostics.check(directoryCount == 0 || fileCount == 0);

		if(selectionLabel == null) {
			return;
		}

		// For example, (0, 3) gives "3 Files", (1, 0) gives "1 Directory" and (0, 0) gives an
		// empty label.
		if(fileCount > 0) {
			if(fileCount == 1) {
				selectionLabel.setValue("1 File");
			}
			else {
				selectionLabel.setValue(fileCount + " Files");
			}
		}
		else if(directoryCount > 0) {
			if(directoryCount == 1) {
				selectionLabel.setValue("1 Directory");
			}
			else {
				selectionLabel.setValue(directoryCount + " Directories");
			}
		}
		else {
			selectionLabel.setValue("");
		}
	}

	//
	// Callbacks
	//

	public Control createControl(final BaseWindow host, final Composite parent) {
		final StatusBar root = new StatusBar(parent);

		infoBar = root.createLabel(ReadyStatus.getStatusText());
		selectionLabel = root.addTextLabel("888 Directories", "Indicates how many files or directories are selected.");

		stateLabel = root.addIconLabel("REFRESHING REMOTE...", UiImages.getRefreshingEmptyIcon());

		stateLabel.setToolTip("Shows the project's state.");

		// Selecting the toggle flips the offline mode and redraws it.
		toggle = root.addEntry(Icons.getOutputSuccessIcon(), new ToggleSelectionListener(this));
		final ProjectChangeListener2 projectListener = new ProjectChangeListener2(this);
		// The listener keeps the toggle in step with mode changes made elsewhere, and the next
		// call sets the starting state.
		project.addListener(projectListener);
		updateConnectionState();

		settings.installStatusBar(root);

		sizeView = new TransferStatusPanel(root.getComposite());
		root.addItem(sizeView);

		final Control widget = root.getControl();

		StatusBarBinder.bind(host, infoBar, KEY_2);

		//
		// Create the refresh job
		//

		refreshJob = new DelayedStatusJob(this, 50, false);
		// Started by busy updates; once it fires, the state label shows the refreshing icon.
		throttle = new SwtTimer(50, new LabelRefreshTask(this));

		return widget;
	}

	public void attachMenu(final Menu menu) {

		if(menu == null) {
			return;
		}

		// Needs createControl to have run, since stateLabel is read without a check.
		final Control control = stateLabel.getControl();

		control.addMouseListener(new MenuPopupListener(this, control, menu));
	}

	public void dispose() {
		SwtThreads.assertSwtThread();

		synchronized(this) {
			if(throttle != null) {
				throttle.stop();
				// With throttle null, later busy update tasks return before starting the timer or
				// setting the text.
				throttle = null;
			}
		}
	}

	//
	// Helper methods
	//

	final void updateConnectionState() {
		if(project.isOffline()) {
			toggle.setImage(Icons.getOfflineIcon());
			toggle.setText("offline");
		}
		else {
			toggle.setImage(Icons.getOnlineIcon());
			toggle.setText("online");
		}
	}

	/**
	 * Updates the state label in the SWT thread according to the given busy count.
	 */
	private void scheduleRefresh(final int count) {

		if(stateLabel == null) {
			return;
		}

		// The count is passed by value, so the task acts on the count at the time of this call.
		SwtThreads.runNowOrAsync(new StatusUpdateTask(this, count));
	}

}
