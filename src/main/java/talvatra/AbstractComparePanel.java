/*
 * Provides the compare window used by compare panels. It lays out a two-sided DiffTextPanel above
 * a change-count bar, builds the toolbar, runs the first compare when the window opens and reruns
 * it on refresh. Refreshes and deferred dirty-flag changes go through runOnUiThread as small
 * Runnable tasks, so a subclass decides whether they run at once. After each compare,
 * ComparePanelDiffTask is posted to the SWT thread so the subclass can attach editing through
 * updateContent. diffPanel and toolBarBuilder stay null until createContents and initToolBar have
 * run.
 */
package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.miratra.app.gui.ResourceCache;

abstract class AbstractComparePanel extends AbstractFrame implements ModifiedStateListener, Refreshable {
	/**
	 * Created during field initialization, before the constructor body runs, with this panel as
	 * owner; the same host goes to comparisons, the toolbar and the subclass guard.
	 */
	private final DialogHost dialogHost =
			com.miratra.app.gui.SwtThreads.getSharedContext().createDialogHost(this);

	private final ChangeCountPanel changeCountPanel = new ChangeCountPanel();

	private final EditorSettings panelContext;
	private final DiffOptionsModel diffOptions;
	private final CompareToolBarConfig toolbarConfig;
	private final KeyBindingStore keyBindings;
	private final ListenerRegistry listeners;
	private final String title;
	/**
	 * Package-visible so ComparePanelRefreshTask can recompare the same two sides.
	 */
	final CompareSide leftSide;
	final CompareSide rightSide;
	private final DialogFactory dialogFactory;
	private final ResourceCache imageRegistry;

	private DiffTextPanel diffPanel;
	private CompareToolBarBuilder toolBarBuilder;

	public abstract Action createGuard();

	protected abstract void updateContent(final ContentWriter revisionSpec1, final ContentWriter revisionSpec2, final SaveTarget documentFeedback1, final SaveTarget documentFeedback2);

	protected abstract void runOnUiThread(final Runnable task);

	protected AbstractComparePanel(final String title, final CompareSide leftSide, final CompareSide rightSide, final DialogFactory dialogFactory, final TaskExecutor executor) {
		super(executor);

		if (executor == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}

		this.title = title;
		this.leftSide = leftSide;
		this.rightSide = rightSide;
		this.dialogFactory = dialogFactory;
		imageRegistry = com.miratra.app.gui.SwtThreads.getResources();
		toolbarConfig = dialogFactory.getClock().getCompareToolBarConfig();
		keyBindings = dialogFactory.getCache().getCompareAccelerators();
		listeners = dialogFactory.getEventBus();
		diffOptions = DiffOptionsFactory.create(dialogFactory.getPresenter().getDiffSettings());
		panelContext = dialogFactory.getContext();

		setImage(imageRegistry.getImage("/images/talvatra/compare.png"));
	}

	public final void setModified(final boolean isDirty) {
		setDirtyFlag(isDirty);
		// A dirty panel shows a leading asterisk, so title Foo becomes *Foo; clearing the flag
		// restores the plain title.
		setTitle(isDirty ? '*' + title : title);
	}

	@Override

	protected Composite createContents(final Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		final Composite ui = com.miratra.app.gui.Widgets.createComposite(parent);
		diffPanel = new DiffTextPanel(ui, true, true, panelContext, panelContext.getColorSettings(), diffOptions.getOptions());
		diffPanel.setLeftTitle(leftSide.getName());
		diffPanel.setRightTitle(rightSide.getName());

		final Control changeCount = changeCountPanel.createControl(this, ui);

		// One resizable column and three rows: the diff panel in resizable row 0, a gap in row 1,
		// and the change count in fixed row 2, which is why the count is placed at row 2.
		GridBuilder gb = new GridBuilder(ui);
		gb.addColumnResizable();
		gb.addRowResizable();
		gb.addDefaultRowGap();
		gb.addRowFixed();
		gb.placeControl(diffPanel.getControl(), 0, 0);
		gb.placeControl(changeCount, 2, 0);

		return ui;
	}


	/**
	 * Opens at the project window's size, since its sides are empty until the compare has run.
	 */
	@Override
	protected Point getInitialSize() {
		return new Point(900, 700);
	}

	@Override
	protected void initToolBar(final Shell shell) {
		// createToolBar and attachToolBar both dereference this builder, and its constructor calls
		// back into createGuard and getDiffPanel.
		toolBarBuilder = new CompareToolBarBuilder(this, this, leftSide, rightSide, diffOptions, toolbarConfig, keyBindings, dialogFactory, dialogHost, imageRegistry);
	}

	@Override

	protected Control createToolBar(final Shell parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return toolBarBuilder.createControl(parent);
	}


	@Override
	public final void attachToolBar(final Shell shell) {
		if (shell == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		toolBarBuilder.refresh(this);
	}

	public void reset() {
		diffPanel.clear();
	}

	@Override
	protected void onOpen(final Shell shell) {
		if (shell == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// The dirty mark is cleared and the toolbar state synced before the first compare, and the
		// event bus registration comes last, so callbacks only arrive once that compare has been
		// applied.
		setModified(false);
		super.onOpen(shell);
		toolBarBuilder.updateState();
		compareSides(leftSide, rightSide);
		listeners.register(this);
	}

	@Override
	protected final void setModifiedLater(final boolean isDirty) {
		// Wrapped in a ComparePanelFlagTask and routed through runOnUiThread, so a subclass may
		// hold it for confirmation; the task reaches the base behaviour through
		// setModifiedLaterDirectly.
		runOnUiThread(new ComparePanelFlagTask(this, isDirty));
	}

	// Runs the inherited implementation, bypassing the deferral above.
	void setModifiedLaterDirectly(final boolean isDirty) {
		super.setModifiedLater(isDirty);
	}

	@Override
	protected final void onClose() {
		// Unregisters first, so no event reaches a panel whose toolbar is already disposed.
		listeners.unregister(this);
		toolBarBuilder.dispose();
		super.onClose();
	}

	public final DiffTextPanel getDiffPanel() {
		return diffPanel;
	}

	public final void refresh() {
		runOnUiThread(new ComparePanelRefreshTask(this));
	}

	protected final void applyDiff(final FileComparison comparison, final boolean appendPreviousPart1, final boolean appendPreviousPart2) {
		// Each side gets character-level inline diff when its flag is set, and the view scrolls to
		// the first change; afterwards the count bar is updated and the dirty flag cleared.
		diffPanel.setContent(comparison.getLeftLines(), comparison.getRightLines(), appendPreviousPart1 ? InlineDiffMode.CHARACTERS : InlineDiffMode.NONE, appendPreviousPart2 ? InlineDiffMode.CHARACTERS : InlineDiffMode.NONE, ChangeScrollMode.TO_FIRST_CHANGE, true, leftSide.getDisplayName(), rightSide.getDisplayName());
		changeCountPanel.contributeStatus(diffPanel);
		setModified(false);
	}

	protected final DialogHost getUndoContext() {
		return dialogHost;
	}

	void compareSides(final CompareSide leftSide, final CompareSide rightSide) {
		// CompareSide.or makes the comparison binary when either side is binary, and unknown only
		// when both flags are null; a SizeLimit of 524288 is passed to FileComparison.
		final FileComparison comparison = FileComparison.create(leftSide.getRepositoryInfo(), rightSide.getRepositoryInfo(), leftSide.getLocation(), rightSide.getLocation(), CompareSide.or(leftSide.getBinaryFlag(), rightSide.getBinaryFlag()), new SizeLimit(524288), dialogHost);

		// A side gets inline character diff only when it has a writer and neither side is binary;
		// with the sides built by AbstractCompareCommand, that can only be the right side.
		applyDiff(comparison, leftSide.getRevisionSpec() != null && !comparison.isAnyBinary(), rightSide.getRevisionSpec() != null && !comparison.isAnyBinary());

		// Posted after the diff is shown, so updateContent attaches editing to documents that
		// already hold the compared text.
		com.miratra.app.gui.SwtThreads.runInSwtThread(new ComparePanelDiffTask(this, comparison, leftSide, rightSide));
	}
}
