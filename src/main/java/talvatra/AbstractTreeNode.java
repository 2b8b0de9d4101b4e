package talvatra;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A node of a tree dialog; it registers with the dialog when created. The editors bound to its
 * registry are validated, and a failure is shown as the dialog's warning.
 */
abstract class AbstractTreeNode implements TreeNodeHandle {
	private final String title;
	private final TreeDialogBase owner;
	private final NodeValidation validation;

	protected AbstractTreeNode(String title, @NotNull TreeDialogBase owner) {
		this.title = title;
		this.owner = owner;
		this.validation = new NodeValidation(owner);
		// Registers this before the subclass constructor has run, so the dialog holds the node
		// while its subclass fields are still unset.
		owner.addNode(this);
	}

	public final String getTitle() {
		return title;
	}

	@NotNull
	public final TreeDialogBase getOwner() {
		return owner;
	}

	@NotNull
	public final BindingRegistry getBindingRegistry() {
		return validation.getHandle();
	}

	public Control getHeaderControl() {
		// No header control by default.
		return null;
	}

	public void onExpand() {
	}

	public void onCollapse() {
	}

	private static final class NodeValidation extends ValidationManager {
		private final TreeDialogBase dialog;

		NodeValidation(TreeDialogBase dialog) {
			super(dialog.getDialogShell());
			this.dialog = dialog;
		}

		protected void showStatus(String msg, boolean succeeded) {
			// A passing validation clears the warning; a failure shows its message.
			dialog.setWarning(succeeded ? null : msg);
		}
	}
}
