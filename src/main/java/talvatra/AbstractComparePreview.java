package talvatra;

import java.util.Set;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.widgets.Composite;

import com.miratra.app.gui.ListenerList;
import com.miratra.app.gui.ObjectListener;
import com.miratra.app.gui.SwtThreads;

/**
 * Base class of compare previews.
 */
public abstract class AbstractComparePreview {
	/**
	 * One logger shared by all previews.
	 */
	private static final Logger3 log = LoggerFactory3.getLogger("smartgit.comparePreview");

	final ListenerList listeners = new ListenerList();
	/**
	 * Single-flight scheduler; cancel() stops pending loading in dispose() and when the object is
	 * cleared.
	 */
	private final RunnableScheduler taskQueue;
	private final NavigationTracker changeTracker = new NavigationTracker();
	private final ValueHolder providerHolder;
	private final ComparePreviewController controller;
	private Object currentObject;
	/**
	 * True only while getObjectAt runs, so setObject calls made meanwhile are ignored.
	 */
	private boolean isNavigating;
	/**
	 * Once set by dispose(), refreshView no longer schedules loads.
	 */
	private boolean closed;

	/**
	 * Returns whether the preview is currently toggled.
	 *
	 * @return <code>true</code> if it is toggled
	 */
	public abstract boolean isToggled();

	/**
	 * Returns the object in the given direction.
	 *
	 * @param direction the direction
	 * @return an object or null, if no successor/predecessor is available
	 */
	protected abstract Object getObjectAt(int direction);

	/**
	 * Creates a source of preview content.
	 *
	 * @param object the object wrapping the input
	 * @return source
	 */
	protected abstract PreviewSource createSource(Object object);

	/**
	 * Returns whether both of the given inputs are the same object.
	 *
	 * @param oldInput an old input
	 * @param newInput a new input
	 * @return <code>true</code> if both are the same object
	 */
	protected abstract boolean isSameObject(Object oldInput, Object newInput);

	/**
	 * Creates new preview.
	 *
	 * @param showHeaders whether headers should be shown
	 * @param changeHandler the handler or <code>null</code>
	 * @param contentProvider the content provider
	 * @param previewOptions the options
	 */
	protected AbstractComparePreview(boolean showHeaders, PreviewSelectionHandler changeHandler, ContentProvider contentProvider,
									 DisplayHost previewOptions) {
		if (contentProvider == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (previewOptions == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}

		// The provider is held so actions and loads fetch it through the holder.
		providerHolder = ContentProvider.holderOf(contentProvider);

		taskQueue = new SingleFlightScheduler(previewOptions.getViewport());
		controller = new ComparePreviewController(showHeaders, changeHandler, previewOptions, (ContentProvider) providerHolder.get());
	}

	/**
	 * Returns whether this preview currently shows an object.
	 *
	 * @return <code>true</code> if an object is shown
	 */
	public final boolean hasObject() {
		return currentObject != null;
	}

	/**
	 * Sets the titles of both sides.
	 *
	 * @param left left side
	 * @param right right side
	 */
	public final void setTitles(String left, String right) {
		controller.setTitles(left, right);
	}

	/**
	 * Returns the change tracker.
	 *
	 * @return tracker
	 */
	public final NavigationTracker getChangeTracker() {
		return changeTracker;
	}

	/**
	 * Returns the currently shown object.
	 *
	 * @return current object
	 */
	public final Object getObject() {
		return currentObject;
	}

	/**
	 * Clears the view and cancels loading.
	 */
	public void dispose() {
		// Passing the current object keeps the controller's identity check true, so the view is
		// actually cleared.
		controller.applyContent(currentObject, null, null, ChangeScrollMode.NONE);
		taskQueue.cancel();
		closed = true;
	}

	/**
	 * Navigates to the object at the given offset.
	 *
	 * @param offset the offset
	 * @return <code>true</code> if navigation was successful
	 */
	public final boolean navigate(int offset) {
		// Suppresses setObject reentry while a subclass looks up the target.
		isNavigating = true;

		Object target;
		try {
			target = getObjectAt(offset);
		}
		finally {
			// Reset in finally so an exception from getObjectAt does not leave setObject blocked.
			isNavigating = false;
		}

		if (target != null) {
			// Forward jumps show the first change, backward jumps the last; offset 1 gives
			// TO_FIRST_CHANGE.
			setObject(target, offset > 0 ? ChangeScrollMode.TO_FIRST_CHANGE : ChangeScrollMode.TO_LAST_CHANGE);
		}

		return target != null;
	}

	/**
	 * Returns the next action.
	 *
	 * @return action
	 */
	public final Action createNextAction() {
		return NavigationAction.createNextAction(changeTracker, this, controller);
	}

	/**
	 * Returns the previous action.
	 *
	 * @return action
	 */
	public final Action createPreviousAction() {
		return NavigationAction.createPreviousAction(changeTracker, this, controller);
	}

	/**
	 * Returns the previous/next action.
	 *
	 * @return action
	 */
	public final Action createNavigationAction() {
		return new NavigationGroup(changeTracker, this, controller);
	}

	/**
	 * Returns an action corresponding to the given flavour.
	 *
	 * @param flavour the flavour
	 * @return action
	 */
	public final Action createActionFor(DialogHost flavour) {
		if (flavour == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		return ActionFactory.createFor(controller.getPanel(), providerHolder, flavour);
	}

	/**
	 * Returns the left action.
	 *
	 * @return action
	 */
	public final Action createLeftAction() {
		return new SideNavigationAction(controller.getPanel(), ((ContentProvider) providerHolder.get()).getLeftSide());
	}

	/**
	 * Returns the right action.
	 *
	 * @return action
	 */
	public final Action createRightAction() {
		return new SideNavigationAction(controller.getPanel(), ((ContentProvider) providerHolder.get()).getRightSide());
	}

	/**
	 * Refreshes the view.
	 *
	 * @param mode the scroll mode
	 */
	public final void refreshView(ChangeScrollMode mode) {
		if (mode == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		SwtThreads.assertSwtThread();

		if (currentObject != null && !closed) {
			scheduleLoad(currentObject, mode);
			// Listeners are notified again even though the object is unchanged.
			scheduleViewUpdate(currentObject);
		}
	}

	/**
	 * Adds the given listener.
	 *
	 * @param listener the listener
	 */
	public final void addListener(ObjectListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		listeners.add(listener);
	}

	/**
	 * Schedules a view update by notifying the listeners.
	 *
	 * @param object object
	 */
	protected final void scheduleViewUpdate(Object object) {
		SwtThreads.runInSwtThread(new ViewUpdateTask(this, object));
	}

	/**
	 * Sets the given object.
	 *
	 * @param object the object or <code>null</code> if nothing should be shown
	 * @param scrollMode the scroll mode
	 */
	protected final void setObject(Object object, ChangeScrollMode scrollMode) {
		if (scrollMode == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		SwtThreads.assertSwtThread();

		// Same reference means nothing to do; calls made during navigation are ignored.
		if (currentObject == object || isNavigating) {
			return;
		}

		// A new reference for the same logical object keeps the scroll position.
		if (object != null && currentObject != null && isSameObject(object, currentObject)) {
			scrollMode = ChangeScrollMode.PRESERVE;
		}
		currentObject = object;
		// Set before any load is scheduled, so results for the previous object are rejected.
		controller.setCurrentInput(object);

		scheduleViewUpdate(object);
		// Clears the tracker's previous result before the new object loads.
		changeTracker.reset();

		if (object == null) {
			// Pending loads are cancelled so none applies content after clearing.
			taskQueue.cancel();

			controller.applyContent(object, null, null, ChangeScrollMode.NONE);
			return;
		}

		log.debug("file: " + object);

		scheduleLoad(object, scrollMode);
	}

	/**
	 * Schedules loading and comparing of the given object.
	 *
	 * @param object item to show
	 * @param mode the scroll mode
	 */
	protected void scheduleLoad(Object object, ChangeScrollMode mode) {
		if (object == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// A new handler for each load, reporting into the shared tracker.
		ResultCallback resultListener = new PreviewResultHandler(changeTracker);
		PreviewSource oldSource = createSource(object);
		CompareOptions settings = ((ContentProvider) providerHolder.get()).getDiffSettings();
		taskQueue.schedule(new PreviewComparer(object, oldSource, controller, settings, resultListener, mode));
	}

	/**
	 * Creates the basic controls within the given composite. Inherits the border by default.
	 *
	 * @param parent composite
	 * @return the created control
	 */
	public Composite createControl(Composite parent) {
		// Border is on unless the parent's "miratra.border" data is exactly Boolean.FALSE; a
		// missing value means a border.
		boolean border = parent.getData("miratra.border") != Boolean.FALSE;
		return createControl(parent, border);
	}

	/**
	 * Creates the basic controls within the given composite.
	 *
	 * @param parent the parent
	 * @param border whether a border should be created
	 * @return the created control
	 */
	protected final Composite createControl(Composite parent, boolean border) {
		return controller.createControl(parent, border);
	}

	/**
	 * Passes the given set on to the controller.
	 *
	 * @param marked the set
	 */
	public final void setMarkedItems(Set marked) {
		controller.setMarkedItems(marked);
	}

	/**
	 * Returns the underlying panel.
	 *
	 * @return panel. Never returns <code>null</code>
	 */
	public ComparePanelBase getPanel() {
		ComparePanelBase panel = controller.getPanel();
		if (panel == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return panel;
	}

	/**
	 * Registers a key stroke.
	 *
	 * @param action the action to execute
	 * @param keyStroke the key stroke
	 */
	protected final void bindKeyStroke(Action action, KeyStroke keyStroke) {
		controller.bindKeyStroke(action, keyStroke);
	}
}
