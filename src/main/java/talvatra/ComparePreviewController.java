package talvatra;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import com.miratra.app.gui.NavigationNotifier;
import com.miratra.app.gui.R;
import com.miratra.app.gui.SwtThreads;

/**
 * Controls a {@link ComparePanelBase} and shows a status bar.
 */
public final class ComparePreviewController {
	/**
	 * Shown when applyContent receives null content: no items, no conflicts, both statuses NONE,
	 * no titles.
	 */
	private final PreviewContent defaultContent = new PreviewContent(null, null, null,
		null, ItemStatus.NONE, ItemStatus.NONE, null, null);

	final boolean showHeaders;
	final PreviewSelectionHandler changeHandler;
	private final DisplayHost options;
	private final ContentProvider contentProvider;
	Label leftLabel;
	Label rightLabel;
	ComparePanelBase panel;
	private FocusNotifiable container;
	private Composite statusParent;
	private CLabel statusLabel;
	/**
	 * Set by applyContent and cleared by showError; it reflects only the last result for the
	 * current input.
	 */
	private boolean hasChangesFlag;
	/**
	 * Compared by identity with the input passed to showError and applyContent, so results for an
	 * older input are dropped.
	 */
	private Object currentInput;
	PreviewSource currentSource;
	private final NavigationNotifier notifier = new NavigationNotifier();

	/**
	 * Creates new controller.
	 *
	 * @param showHeaders <code>true</code> if headers besides panels should be created
	 * @param changeHandler the change handler or <code>null</code>
	 * @param options the options
	 * @param contentProvider the provider
	 */
	public ComparePreviewController(boolean showHeaders, PreviewSelectionHandler changeHandler, DisplayHost options, ContentProvider contentProvider) {
		if (options == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		this.showHeaders = showHeaders;
		this.changeHandler = changeHandler;
		this.options = options;
		this.contentProvider = contentProvider;
	}

	/**
	 * Returns whether the last applied content was not <code>null</code>.
	 *
	 * @return <code>true</code> if content is shown
	 */
	public boolean hasChanges() {
		return hasChangesFlag;
	}

	/**
	 * Returns whether the container is disposed.
	 *
	 * @return <code>true</code> if it is disposed
	 */
	public boolean isContainerDisposed() {
		// Fails if createControl has not run yet, because the container is created there.
		return container.isDisposed();
	}

	/**
	 * Sets the title of both sides.
	 *
	 * @param left left side
	 * @param right right side
	 */
	public void setTitles(String left, String right) {
		// The labels exist only when the panel was built with showHeaders set.
		Diagnostics.check(leftLabel != null && rightLabel != null);

		leftLabel.setText(left);
		rightLabel.setText(right);
	}

	/**
	 * Shows an error.
	 *
	 * @param input id obtained from {@link #setCurrentInput(Object)}
	 * @param error the error
	 */
	public void showError(Object input, Throwable error) {
		if (error == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		SwtThreads.assertSwtThread();

		// A stale load finished after the input changed; showing its error would overwrite the
		// newer view.
		if (currentInput != input) {
			return;
		}

		// The panel is emptied before the status bar replaces it, so no stale items remain behind
		// the error.
		panel.setContent(Collections.EMPTY_LIST, Collections.EMPTY_LIST, ItemStatus.NONE, ItemStatus.NONE, ChangeScrollMode.TO_FIRST_CHANGE, false, null, null);
		hasChangesFlag = false;
		container.attach(statusParent);
		statusLabel.setText("Error: " + error.getMessage());
		statusLabel.setImage(CompareImages.getFailureImage());
	}

	/**
	 * Shows the given content.
	 *
	 * @param input id obtained from {@link #setCurrentInput(Object)}
	 * @param source the preview source
	 * @param content the content read from the source
	 * @param mode the scroll mode
	 */
	public void applyContent(Object input, PreviewSource source, PreviewContent content, ChangeScrollMode mode) {
		if (mode == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		SwtThreads.assertSwtThread();

		// Ignores results for anything but the current input, since loads may finish out of order.
		if (currentInput != input) {
			return;
		}
		// A load may finish after the widgets are gone; touching them then would fail.
		if (container.isDisposed()) {
			return;
		}

		container.attach(panel.getControl());

		// Recorded before null is replaced by defaultContent, so hasChanges() reports whether real
		// content arrived.
		hasChangesFlag = content != null;

		if (content == null) {
			content = defaultContent;
		}

		currentSource = source;

		List conflicts = content.getConflicts();

		// Navigable only without conflicts and with a handler; this is then set to true below
		// whenever a handler exists, after conflicts are applied.
		panel.setChangeNavigable(conflicts == null && changeHandler != null);
		panel.setContent(content.getLeftItems(), content.getRightItems(),
			content.getLeftStatus(), content.getRightStatus(), mode, false, content.getLeftTitle(), content.getRightTitle());

		// The panel always gets a list; null conflicts become an empty list.
		panel.setConflicts(conflicts != null ? conflicts : Collections.EMPTY_LIST, content.getProperties());
		if (changeHandler != null) {
			panel.setChangeNavigable(true);
		}
	}

	/**
	 * Navigates to the next or previous change in the panel.
	 *
	 * @param next <code>true</code> if we go to the next change
	 * @return <code>true</code> if navigation was successful
	 */
	public boolean navigateChange(boolean next) {
		NavigationState navState = panel.getNavigationState();

		if (!next) {
			if (navState.canMovePrevious()) {
				navState.movePrevious();
				return true;
			}
			return false;
		}

		if (navState.canMoveNext()) {
			navState.moveNext();
			return true;
		}
		return false;
	}

	/**
	 * Called by {@link NavigationAction}.
	 *
	 * @param direction the direction or 0 if we were able to navigate to another selection
	 */
	public void showNavigationMessage(int direction) {
		// 0 means navigation succeeded, so any earlier "No more changes." message is removed.
		if (direction == 0) {
			notifier.clear();
			return;
		}
		// Keeps a single message on screen instead of stacking repeats.
		if (notifier.isShowing()) {
			return;
		}
		notifier.show("No more changes.", direction, false, Diagnostics.checkNotNull(panel.getFocusControl()), ViewMode.DEFAULT);
	}

	/**
	 * Creates the controls within the given composite.
	 *
	 * @param parent parent control
	 * @param border whether a border should be created
	 * @return the created control
	 */
	public Composite createControl(Composite parent, boolean border) {
		// Must run before anything that uses container, panel or the status label.
		container = new FocusNotifiable(parent);

		panel = new ComparePanel(this, container, true, true, changeHandler != null, border, border, options, new ControllerModelProvider(this), contentProvider);
		// The style listeners read changeHandler, so they are added only when it exists.
		if (changeHandler != null) {
			panel.addLeftStyleListener(new NextChangeListener(this));
			panel.addRightStyleListener(new PreviousChangeListener(this));
		}
		// Keeps the panel at least 350 by 100 pixels.
		panel.setMinimumSize(new Point(350, 100));

		createStatusBar(container);

		return container;
	}

	/**
	 * Passes the given set on to the panel.
	 *
	 * @param marked the set
	 */
	public void setMarkedItems(Set marked) {
		panel.setMarkedItems(marked);
	}

	/**
	 * Returns the underlying panel.
	 *
	 * @return panel. Never returns <code>null</code>
	 */
	public ComparePanelBase getPanel() {
		ComparePanelBase panel = this.panel;
		if (panel == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return panel;
	}

	/**
	 * Sets the identity of the current input.
	 *
	 * @param input input identifier
	 */
	void setCurrentInput(Object input) {
		currentInput = input;
	}

	/**
	 * Registers a key stroke.
	 *
	 * @param action the action to execute
	 * @param keyStroke the key stroke
	 */
	public void bindKeyStroke(Action action, KeyStroke keyStroke) {
		if (action == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (keyStroke == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		panel.bindKeyStroke(action, keyStroke);
	}

	/**
	 * Builds the status bar that showError attaches in place of the panel.
	 */
	private void createStatusBar(Composite parent) {
		statusParent = R.createStatusParent(parent);

		statusLabel = new CLabel(statusParent, SWT.NONE);
		GridBuilder builder = new GridBuilder(statusParent);
		// A 3-pixel fixed column before the label, which fills the resizable second column.
		builder.addColumnFixed(3);
		builder.addColumnResizable();
		builder.addRowFixed();

		builder.placeControl(statusLabel, 0, 1);
	}
}
