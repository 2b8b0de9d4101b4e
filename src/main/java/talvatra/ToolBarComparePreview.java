package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.ObjectListener;
import com.miratra.app.gui.ToolBarButton;

/**
 * An abstract base class for comparisons with a title and a tool bar button.
 */
public abstract class ToolBarComparePreview extends AbstractComparePreview implements ObjectListener {
	private final String defaultTitle;
	private ToolBarButton toolBarButton;
	ToolBar toolBar;
	Composite container;
	/**
	 * Set when a load was skipped because the container was hidden; the paint listener loads it
	 * later.
	 */
	boolean pendingRefresh;

	/**
	 * Creates new preview.
	 *
	 * @param defaultTitle the default title of the button
	 * @param changeHandler the handler or <code>null</code>
	 * @param contentProvider the provider of content
	 * @param previewOptions the options
	 */
	protected ToolBarComparePreview(String defaultTitle, PreviewSelectionHandler changeHandler, ContentProvider contentProvider, DisplayHost previewOptions) {
		super(false, changeHandler, contentProvider, previewOptions);
		if (defaultTitle == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (contentProvider == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (previewOptions == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}

		this.defaultTitle = defaultTitle;
		// The preview listens to itself so that object changes update the button title.
		addListener(this);
	}

	@Override
	public final boolean isToggled() {
		// Fails before createToolBarButton has run.
		return toolBarButton.isChecked();
	}

	/**
	 * The button that shows or hides the preview panel; null before createToolBarButton has run.
	 */
	public final ToolBarButton getOptions() {
		return toolBarButton;
	}

	public final void onChange(Object object) {
		updateTitle(object);
	}

	public final void updateTitle(Object object) {
		// Nothing to update before the button exists.
		if (toolBarButton == null) {
			return;
		}

		// A null object returns the button to the default title.
		String title = object != null ? getTitleFor(object) : defaultTitle;
		toolBarButton.setTitle(title);
	}

	@Override
	protected void scheduleLoad(Object input, ChangeScrollMode mode) {
		if (input == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// postpone loading while the container is hidden
		pendingRefresh = !container.isVisible();
		if (!pendingRefresh) {
			super.scheduleLoad(input, mode);
		}
	}

	public final void attachToolBar(ToolBarStructure structure, MenuSpec handler) {
		if (structure == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (handler == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		if (toolBar == null) {
			// No tool bar has been created yet, so there are no bindings to update.
			return;
		}
		structure.updateBindings(new ToolBarHandle(toolBar, false), handler);
	}

	public final ToolBarButton createToolBarButton(String preferencesName, FocusManager focusManager) {
		toolBarButton = new ToolBarButtonImpl(this, preferencesName, defaultTitle, focusManager);
		return toolBarButton;
	}

	/**
	 * Returns a suitable title for the given item.
	 *
	 * @param object the currently active object
	 * @return a title
	 */
	protected abstract String getTitleFor(Object object);
}
