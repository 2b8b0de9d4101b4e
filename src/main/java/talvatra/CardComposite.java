package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Composite that shows one of its children at a time, or none.
 */
final class CardComposite extends Composite {
	private final StackLayout layout = new StackLayout();

	CardComposite(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(layout);
	}

	/**
	 * A null card hides all children.
	 */
	public void showCard(Control card) {
		// Asking for the card already shown skips the relayout.
		if (layout.topControl == card) {
			return;
		}
		layout.topControl = card;
		// With no card on top, every child is hidden explicitly.
		if (card == null) {
			Control[] children = getChildren();
			for (int i = 0; i < children.length; i++) {
				children[i].setVisible(false);
			}
		}
		// Passing true flushes cached sizes so the new card is laid out afresh.
		layout(true);
	}
}
