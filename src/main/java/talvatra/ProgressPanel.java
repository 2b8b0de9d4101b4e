/*
 * A base dialog that places subclass content above a status line with a message and a progress
 * bar. It acts as a ProgressHost for operations run through its RunnableManager. A single
 * OwnerProgress serves as both the progress log and the cancel handle, and it writes into that
 * status line. wrapOperation wraps a task so that its progress and cancellation pass through this
 * panel while it runs. The manager is either passed in or built here, and only a manager built
 * here is shut down on deactivate.
 */
package talvatra;

import com.miratra.app.gui.CompositeFactory;
import com.miratra.app.gui.ProgressSink;
import com.miratra.app.gui.ProgressSource;
import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class ProgressPanel extends DialogDelegate implements ProgressHost {
	final MessageProgressPanel progressPanel = new MessageProgressPanel();
	private final RunnableManager runnableManager;
	/**
	 * True only when the constructor created the manager itself. deactivate shuts the manager down
	 * only in that case.
	 */
	private final boolean ownsManager;
	private final ProgressSource progressSource;
	final ProgressSink progressSink;
	private final DelegatingProgress progressDelegate;

	protected abstract Control createContentControl(Composite parent);

	protected abstract void setBusy(boolean busy);

	protected ProgressPanel(RunnableManager runnableManager, DialogHost host, DialogBuilder dialogBuilder) {
		super(host, dialogBuilder);
		if (dialogBuilder == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		// When runnableManager is null, the panel builds its own manager from the component and
		// state that the superclass constructor already set up.
		this.runnableManager = runnableManager != null ? runnableManager : RunnableManager.create(new ProgressTaskRunner(this.getComponent(), this.getState()));
		this.ownsManager = runnableManager == null;
		this.progressSource = new ProgressSource();
		this.progressSink = this.progressSource.createSink();
		this.progressDelegate = new OwnerProgress(this, this.progressPanel);
	}

	public final void startProgress() {
		// Both start and stop are posted to the SWT thread through SwtThreads. There, they check
		// whether the window is closed before doing anything.
		SwtThreads.runInSwtThread(new StartProgressTask(this));
	}

	public final void stopProgress() {
		SwtThreads.runInSwtThread(new StopProgressTask(this));
	}

	public final ProgressLog getProgress() {
		return this.progressDelegate;
	}

	public final DialogCallback getProgressHandle() {
		return this.progressDelegate;
	}

	@Override
	protected final Composite createContent(Composite parent) {
		Composite composite = CompositeFactory.create(parent);
		Control content = this.createContentControl(composite);
		// The content fills the single growing row, and the status line sits below it in a row of
		// preferred height.
		Control progressControl = this.progressPanel.createControl(this.getComponent(), composite);
		GridBuilder grid = new GridBuilder(composite);
		grid.addFillColumn();
		grid.addFillRow();
		grid.addPreferredRow();
		grid.add(content, 0, 0);
		grid.add(progressControl, 1, 0);
		if (composite == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return composite;
	}

	@Override
	protected void open(Shell shell) {
		// The progress source is attached to the shell before the dialog opens. The panel
		// registers with the manager only after opening.
		this.progressSource.attach(this.getComponent().getShell());
		super.open(shell);
		this.runnableManager.addListener(this);
	}

	@Override
	protected void deactivate() {
		// Teardown reverses open. It unregisters from the manager, then runs the subclass hook,
		// the superclass teardown and content disposal, and last shuts down the manager if this
		// panel owns it.
		this.runnableManager.removeListener(this);
		this.onDeactivate(this.getComponent().getShell());
		super.deactivate();
		this.disposeContent();
		if (this.ownsManager) {
			this.runnableManager.shutdown();
		}

	}

	protected void onDeactivate(Shell shell) {
	}

	protected void disposeContent() {
	}

	public Action getCancelState() {
		return this.progressDelegate.getCancelState();
	}

	public final AbstractWindow getMenuContributor() {
		return this.getComponent();
	}

	public final DialogHost getDialogHost() {
		return this.getState();
	}

	public final DialogHost getHost() {
		return this.getState();
	}

	public final RequestHandler getRunnableManager() {
		return this.runnableManager;
	}

	public ByteCounter getContext() {
		return this.progressPanel.getProgressModel();
	}

	/**
	 * Rejects null. The wrapper passes the task's progress and cancellation through this panel.
	 */
	public final SvnTask wrapOperation(SvnTask operation) {
		if (operation == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			WrappedOperation wrapped = new WrappedOperation(operation, this);
			if (wrapped == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return wrapped;
			}
		}
	}
}
