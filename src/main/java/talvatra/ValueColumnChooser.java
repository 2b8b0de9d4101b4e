package talvatra;

import org.eclipse.swt.widgets.Composite;

/**
 * Combo chooser that lists value columns by their titles and keeps the selection model it was
 * created for.
 */
class ValueColumnChooser extends UrlChooser<ValueColumn> {

	ValueColumnChooser(RevisionSelectionModel owner_, String accessibleName, Composite parent) {
		super(accessibleName, parent);
		// owner is assigned after super, so it is still null while the base constructor runs.
		owner = owner_;
	}
	
	@Override
	protected String getLabel(ValueColumn item) {
		// Rejects null items and null titles, so the combo never shows an empty label.
		if(item == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}
		String title = item.getTitle();
		if(title == null) {
			throw new IllegalStateException("@NotNull method must not return null"); //$NON-NLS-1$
		}
		return title;
	}
	
	final RevisionSelectionModel owner;
}
