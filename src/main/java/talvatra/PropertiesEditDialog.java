/*
 * Dialog that pairs a PropertyEditorPanel for one target with a summary text field. The
 * constructor builds the editor from the given properties and node kind; createContent places the
 * editor above the summary and registers the editor's refresh listener with the project, and
 * onShown removes it again. Once the dialog has closed through cancel2, callers read
 * getEditedProperties and getEnteredCommitMessage.
 */
package talvatra;

import java.util.Collection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.tmatesoft.svn.core.SVNNodeKind;

import com.miratra.app.gui.GuiUtils;

public final class PropertiesEditDialog extends ButtonDialog {
	private final PropertyEditorPanel propertyEditor;
	private final TextPanelFactory controlFactory;
	private final String targetName;
	private final ProjectContext projectContext;
	private InputBase summaryField;
	/**
	 * The editor's refresh listener, kept so onShown can unregister the same instance that
	 * createContent registered.
	 */
	private Refreshable changeSet;
	private String summaryText;

	public PropertiesEditDialog(String targetName, InputSource propertiesSource, Collection properties, SVNNodeKind nodeKind, ProjectContext projectContext, TextPanelFactory controlFactory, DialogHost host) {
		super(2160, host);
		if(targetName == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if(properties == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else if(nodeKind == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		} else if(projectContext == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		} else if(controlFactory == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		} else if(host == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		} else {
			this.targetName = targetName;
			this.projectContext = projectContext;
			this.controlFactory = controlFactory;
			this.propertyEditor = new PropertyEditorPanel(properties, targetName, propertiesSource, nodeKind, projectContext, true, host);
			this.setTitle(PropertyStrings.getEditTitleFor(targetName));
			this.setImage(projectContext.getRepository().getFormatter().getImage("properties.edit", 770));
		}
	}

	@Override
	protected Control createContent(Composite parent) {
		if(parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			Composite composite = GuiUtils.createPanel(parent);
			this.summaryField = this.controlFactory.create(Labels.defaultText(), this.getHost(), composite);
			// Default summary, e.g. "Modified properties of readme.txt" for target name
			// readme.txt.
			this.summaryField.setText("Modified properties of " + this.targetName);
			// Row 0 holds the editor, row 2 the summary label and row 4, the only resizable row,
			// the summary field; rows 1 and 3 are spacing.
			GridBuilder gb = new GridBuilder(composite);
			gb.addColumnResizable();
			gb.addRowFixed();
			gb.addDefaultRowPadding();
			gb.addRowFixed();
			gb.addDefaultRowGap();
			gb.addRowResizableDefault();
			Control editorControl = this.propertyEditor.createControl(composite);
			gb.placeControl(editorControl, 0, 0);
			gb.placeControl(this.summaryField.getLabelControl(), 2, 0, 1, 1, true, true, true, false);
			gb.placeControl(this.summaryField.getControl(), 4, 0);
			this.changeSet = this.propertyEditor.getRefreshListener();
			this.projectContext.getRefreshables().register(this.changeSet);
			if(composite == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return composite;
			}
		}
	}

	@Override
	protected void cancel2() {
		// The summary is saved before closing, so getEnteredCommitMessage returns it afterwards. It returns
		// null if the dialog did not close through cancel2.
		this.summaryText = this.summaryField.getText();
		super.cancel2();
	}

	@Override
	protected void onShown() {
		super.onShown();
		// Needs createContent to have run first, since changeSet is only set there.
		this.projectContext.getRefreshables().unregister(this.changeSet);
	}

	public Collection getEditedProperties() {
		// Reads the panel's current properties on each call.
		return this.propertyEditor.getProperties();
	}

	public String getEnteredCommitMessage() {
		return this.summaryText;
	}
}
