/*
 * Forward navigation action: canNavigate tries to step to the next change inside the panel, and
 * the base class moves to the next object only when that fails.
 */
package talvatra;

final class NextNavigationAction extends NavigationAction {
	NextNavigationAction(NavigationTracker tracker, int dir, AbstractComparePreview owner, ComparePreviewController controller) {
		super(tracker, dir, owner, controller);
	}

	@Override
	protected boolean canNavigate(ComparePreviewController controller) {
		return controller.navigateChange(true);
	}

	@Override
	protected void performAction(Object object) {
		super.performNavigation((NavigationTracker)object);
	}

	@Override
	protected boolean isEnabledFor(Object object) {
		return super.isAvailable((NavigationTracker)object);
	}
}
