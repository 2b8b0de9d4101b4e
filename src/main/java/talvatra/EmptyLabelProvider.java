/*
 * Label provider that gives every element empty text; setColumnModel installs it when the new
 * column model has no columns, so rows draw blank.
 */
package talvatra;

import org.eclipse.jface.viewers.LabelProvider;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({
		  "ClassExplicitlyAnnotation"
})
class EmptyLabelProvider
		extends LabelProvider {

	@NotNull
	final LargeTreeView view;

	EmptyLabelProvider(final LargeTreeView view) {
		super();
		this.view = view;
	}

	@Override
	public String getText(final Object element) {
		return "";
	}
}
