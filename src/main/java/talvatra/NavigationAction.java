/*
 * Moves a preview to the previous or next object once no further change is left in the panel.
 * performNavigation first lets the subclass step to a change inside the current comparison. Only
 * when that fails and the preview is not toggled does it call navigate with the fixed direction.
 * It then clears the notice on success, or shows "No more changes." and beeps on failure. The
 * action is enabled only while the tracker is navigable and an object is shown.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;

abstract class NavigationAction extends TrackedAction {
	private final int direction;
	private final AbstractComparePreview owner;
	private final ComparePreviewController controller;

	protected abstract boolean canNavigate(ComparePreviewController controller);

	public static Action createPreviousAction(NavigationTracker tracker, AbstractComparePreview owner, ComparePreviewController controller) {
		return new PreviousNavigationAction(tracker, -1, owner, controller);
	}

	public static Action createNextAction(NavigationTracker tracker, AbstractComparePreview owner, ComparePreviewController controller) {
		return new NextNavigationAction(tracker, 1, owner, controller);
	}

	NavigationAction(NavigationTracker tracker, int dir, AbstractComparePreview owner, ComparePreviewController controller) {
		super(tracker);
		if (tracker == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// The direction is -1 or 1, and navigate maps a positive value to TO_FIRST_CHANGE and a
		// negative one to TO_LAST_CHANGE.
		Diagnostics.check(Math.abs(dir) == 1);
		direction = dir;
		this.owner = owner;
		this.controller = controller;
		tracker.register(this);
	}

	/**
	 * Returns whether this action is available.
	 *
	 * @param tracker the tracker. Must not be <code>null</code>
	 * @return <code>true</code> if the action is available
	 */
	protected final boolean isAvailable(NavigationTracker tracker) {
		if (tracker == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return tracker.isNavigable() && owner.hasObject();
	}

	protected final void performNavigation(NavigationTracker tracker) {
		if (tracker == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// A toggled preview or a successful in-panel step ends the handling. Because of the
		// short-circuit, canNavigate, which moves the panel selection, runs only when isToggled is
		// false.
		boolean eventConsumed = owner.isToggled() || canNavigate(controller);
		if (eventConsumed) {
			return;
		}
		boolean hasNext = owner.navigate(direction);
		if (hasNext) {
			controller.showNavigationMessage(0);
		} else {
			controller.showNavigationMessage(direction);
			SwtThreads.beep();
		}
	}

	@Override
	protected void performAction(Object object) {
		performNavigation((NavigationTracker)object);
	}

	@Override
	protected boolean isEnabledFor(Object object) {
		return isAvailable((NavigationTracker)object);
	}
}
