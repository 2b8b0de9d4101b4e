/*
 * One row of the color settings: a label and two color selectors. The left selector is bound to a
 * ColorPair's normal color, and the right one to its selected color.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

final class MergeStatusGroup {
	final Label label;
	final ColorSelector leftList;
	final ColorSelector rightList;

	public MergeStatusGroup(String text, ControlFactory context, Composite parent) {
		this.label = context.createLabel(text, parent);
		this.leftList = context.createColorSelector(parent);
		this.rightList = context.createColorSelector(parent);
	}

	/**
	 * setData and getData use the same left/right mapping, so loading a pair and saving it back
	 * keeps the normal and selected colors in place.
	 */
	public void setData(ColorPair colors) {
		this.leftList.setColor(colors.getNormal());
		this.rightList.setColor(colors.getSelected());
	}

	public void getData(ColorPair colors) {
		colors.setNormal(this.leftList.getColor());
		colors.setSelected(this.rightList.getColor());
	}

	/**
	 * Only the label joins the binding context; RevisionGraphPanel places the selectors in its
	 * grid directly.
	 */
	public void addToLayout(BindingContext context) {
		context.add(this.label);
	}
}
