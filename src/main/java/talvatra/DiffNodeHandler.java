/*
 * Action over a list selection of working-copy entries. When the selection reports that it is
 * deletable, it reads the working-copy EOL style from the project's action settings and registers
 * an EolStyleLoader for the selected files. performOnItems does nothing.
 */
package talvatra;

import java.util.List;

public final class DiffNodeHandler
extends SingleSelectionAction {
	public DiffNodeHandler(final ActionSelectionContext actionContext, final ProjectProvider provider, final ViewContext viewContext) {
		super(actionContext, viewContext);

		if (actionContext == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (provider == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (viewContext == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		diffSource = provider;
		actionContext.setAction(this);
	}

	@Override
	protected boolean isApplicable(final ListSelection model, final ItemSelection selection) {
		return model.isDeletable();
	}

	@Override
	protected void performOnItems(final ActionSelectionContext selectionContext, final ItemSelection selection) {
	}

	@Override
	protected void performOnList(final ActionSelectionContext selectionContext, final ListSelection selection) {
		// The EOL style is read again on each run, so a changed project setting takes effect on
		// the next run.
		final EolStyle eolStyle = diffSource.getProject().getSettings().getActionSettings().getWorkingCopySettings().getEolStyle();
		final List l = ModelUtils.getFiles(selection.getItems());
		CommandWrapper.register(context, new EolStyleLoader(l, context, eolStyle));
	}

	private final ProjectProvider diffSource;
}
