package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Action on the entries of a page model: shown while canShow holds, and onChanged acts on the
 * model when it is performed.
 */
abstract class PageBase extends BaseAction {

	protected PageBase(@NotNull PageModel model) {
		super(model);
	}

	protected boolean canShow(PageModel model) {
		return model != null;
	}

	/**
	 * This is the untyped entry point. A non-PageModel argument throws ClassCastException, while
	 * null passes the cast and gives false.
	 */
	protected boolean canShow(Object model) {
		return canShow((PageModel) model);
	}

	protected abstract void onChanged(Object model);

	@Override
	protected boolean checkContext(Object model) {
		return canShow(model);
	}

	@Override
	protected void performAction(Object model) {
		onChanged(model);
	}
}
