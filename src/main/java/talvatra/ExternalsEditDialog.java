package talvatra;

import java.util.Collection;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.tmatesoft.svn.core.SVNException;

/**
 * Dialog that edits a list of externals mappings in a table; the primary button closes it only if
 * they form a valid definition.
 */
final class ExternalsEditDialog extends ButtonDialog {
	private final ExternalDefinitionsPanel editorPanel;
	private final List mappings;
	private final DialogHost context;

	public ExternalsEditDialog(List mappings, ViewContext settings, ServiceContext2 parent, ServiceContext3 context, ExternalDefinitionResolver resolver, SvnServices propertyHandler, DialogHost dialogHost) {
		super(2160, dialogHost);

		this.mappings = mappings;
		// context holds the dialog host, not the ServiceContext3 argument, and is used for error
		// dialogs.
		this.context = dialogHost;
		this.editorPanel = new ExternalDefinitionsPanel(parent, context, resolver, dialogHost);

		setTitle(ExternalsStrings.getEditTitle());
		// Window settings are kept under the properties.externals child.
		setDialogSettings(propertyHandler.getRepository().getWindowSettings().getChild("properties.externals"));
	}

	@Override
	protected void cancel2() {
		// Before closing, all mappings are formatted and parsed again. The dialog closes only if
		// that succeeds; otherwise the SVN error is shown and the dialog stays open.
		String value = ExternalsUtil.formatExternals(this.editorPanel.getMappings());
		try {
			ExternalsUtil.parseExternals(value, false);

			super.cancel2();
		} catch (SVNException e) {
			CommandErrorHandler.handleSvnErrorDialog(e, this.context, SvnTask.LOG);
		}
	}

	@Override
	protected Control createContent(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Items are set only after the control exists.
		Control control = this.editorPanel.createControl(parent);
		this.editorPanel.setItems(this.mappings);

		if (control == null) {
			// Guards the method's non-null result.
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return control;
	}

	/**
	 * Returns the panel's current mappings, not the list passed in.
	 */
	public Collection getMappings() {
		return this.editorPanel.getMappings();
	}
}
