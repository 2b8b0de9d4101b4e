package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * Editor of the compare settings by file pattern: the first pattern matching a file name picks text,
 * external or binary compare and the external tool; the last entry stands for all other files.
 */
final class DiffView {
	private final EditorSettings editorSettings;
	private final int tabWidth;
	/**
	 * Pattern entries in list order; the default entry lives only in defaultSettings and is never
	 * in this list.
	 */
	private final List entries=new ArrayList();
	private org.eclipse.swt.widgets.List patternList;
	private Text patternField;
	private Button textButton;
	private Button externalButton;
	private Button binaryButton;
	private Text commandField;
	private Text parametersField;
	private Button addButton;
	private Button removeButton;
	private ExternalCompareSettings defaultSettings;
	/**
	 * The entry whose values the fields show. Null means the fields hold nothing to write back, so
	 * commitShown does nothing.
	 */
	private ExternalCompareSettings shown;

	public DiffView(final EditorSettings factory, final int defaultTabWidth)
	{
		this.editorSettings=factory;
		this.tabWidth=defaultTabWidth;
	}

	@NotNull
	public Control createControl(@NotNull final Composite parent)
	{
		final Composite panel=new Composite(parent, SWT.NONE);
		panel.setLayout(new GridLayout(3, false));

		this.patternList=new org.eclipse.swt.widgets.List(panel, SWT.BORDER|SWT.SINGLE|SWT.V_SCROLL);
		// The list spans six rows of the three-column grid, beside the fields and radio buttons.
		final GridData listData=new GridData(SWT.FILL, SWT.FILL, false, true, 1, 6);
		listData.widthHint=150;
		this.patternList.setLayoutData(listData);
		// showSelected first commits the fields into the previously shown entry, so edits survive
		// switching rows.
		this.patternList.addListener(SWT.Selection, event -> showSelected());

		this.patternField=createField("File pattern:", panel);
		this.textButton=createRadio("Built-in text compare", panel);
		this.externalButton=createRadio("External compare tool", panel);
		this.binaryButton=createRadio("Binary compare", panel);
		this.commandField=createField("Command:", panel);
		this.parametersField=createField("Parameters:", panel);
		final Font font=this.editorSettings.getFontSettings().createFont(panel.getDisplay());
		// The font is created per panel and disposed with the panel, since SWT fonts hold system
		// resources.
		panel.addListener(SWT.Dispose, event -> font.dispose());
		for (final Text field : new Text[] {this.commandField, this.parametersField})
		{
			field.setFont(font);
			field.setTabs(this.tabWidth);
		}

		final Composite buttons=new Composite(panel, SWT.NONE);
		buttons.setLayout(new GridLayout(2, true));
		this.addButton=new Button(buttons, SWT.PUSH);
		this.addButton.setText("&Add");
		this.addButton.addListener(SWT.Selection, event -> addPattern());
		this.removeButton=new Button(buttons, SWT.PUSH);
		this.removeButton.setText("&Remove");
		this.removeButton.addListener(SWT.Selection, event -> removePattern());
		return panel;
	}

	public void setDocument(@NotNull final BindingContext doc)
	{
		doc.add(this.addButton);
		doc.add(this.removeButton);
	}

	/**
	 * Edits the settings' own entries; saveSettings puts the edited list back.
	 */
	public void loadSettings(@NotNull final CompareSettings settings)
	{
		this.entries.clear();
		this.entries.addAll(settings.getPatternSettings());
		this.defaultSettings=settings.getDefaultSettings();
		// Cleared before the refresh so fields still showing an earlier settings object are not
		// written into it.
		this.shown=null;
		refreshList(0);
	}

	public void saveSettings(@NotNull final CompareSettings settings)
	{
		// Writes the fields of the entry on screen first, so edits not yet committed by a
		// selection change are saved.
		commitShown();
		settings.getPatternSettings().clear();
		settings.getPatternSettings().addAll(this.entries);
	}

	private void refreshList(final int selection)
	{
		this.patternList.removeAll();
		for (int i=0; i<this.entries.size(); i++)
		{
			this.patternList.add(((ExternalCompareSettings)this.entries.get(i)).getFilePattern());
		}
		// This last row stands for defaultSettings; its index equals entries.size().
		this.patternList.add("All other files");
		// Clamps to the default row. For example, removing index 2 of three entries leaves size 2,
		// and min(2, 2) selects the default row.
		this.patternList.select(Math.min(selection, this.entries.size()));
		showSelected();
	}

	private void showSelected()
	{
		commitShown();
		final int index=this.patternList.getSelectionIndex();
		// Any index outside the entries, including -1 for no selection, shows the default
		// settings.
		this.shown=index>=0 && index<this.entries.size() ? (ExternalCompareSettings)this.entries.get(index) : this.defaultSettings;
		// The default entry shows "*", and its pattern can be neither edited nor removed.
		this.patternField.setText(this.shown==this.defaultSettings ? "*" : this.shown.getFilePattern());
		this.patternField.setEnabled(this.shown!=this.defaultSettings);
		this.removeButton.setEnabled(this.shown!=this.defaultSettings);
		this.textButton.setSelection(this.shown.isTextCompare());
		this.externalButton.setSelection(this.shown.isExternalCompare());
		this.binaryButton.setSelection(this.shown.isBinaryCompare());
		final ExternalTool tool=this.shown.getExternalCompareTool();
		this.commandField.setText(tool!=null && tool.getCommand()!=null ? tool.getCommand() : "");
		this.parametersField.setText(tool!=null && tool.getParameters()!=null ? tool.getParameters() : "");
	}

	private void commitShown()
	{
		if (this.shown==null)
		{
			return;
		}
		if (this.shown!=this.defaultSettings)
		{
			this.shown.setFilePattern(this.patternField.getText().trim());
		}
		// If no radio button is selected, text compare is stored.
		if (this.externalButton.getSelection())
		{
			this.shown.setExternalCompare();
		}
		else if (this.binaryButton.getSelection())
		{
			this.shown.setBinaryCompare();
		}
		else
		{
			this.shown.setTextCompare();
		}
		final ExternalTool tool=this.shown.getExternalCompareTool();
		// With no tool, the command and parameter fields are not stored.
		if (tool!=null)
		{
			tool.setCommand(this.commandField.getText().trim());
			tool.setParameters(this.parametersField.getText().trim());
		}
	}

	private void addPattern()
	{
		commitShown();
		// Cleared after the commit so the refresh does not write the same fields again.
		this.shown=null;
		final ExternalCompareSettings settings=ExternalCompareSettings.create(new ExternalTool(), false);
		this.entries.add(settings);
		// Selects the new entry, which is the last before the default row.
		refreshList(this.entries.size()-1);
	}

	private void removePattern()
	{
		final int index=this.patternList.getSelectionIndex();
		// The default row (index == entries.size()) cannot be removed.
		if (index>=0 && index<this.entries.size())
		{
			// Uncommitted edits to the removed entry are dropped.
			this.shown=null;
			this.entries.remove(index);
			// The same index now selects the following entry, or the default row if the last entry
			// was removed.
			refreshList(index);
		}
	}

	private static Text createField(final String label, final Composite parent)
	{
		new Label(parent, SWT.NONE).setText(label);
		final Text field=new Text(parent, SWT.BORDER|SWT.SINGLE);
		field.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return field;
	}

	private static Button createRadio(final String label, final Composite parent)
	{
		final Button button=new Button(parent, SWT.RADIO);
		button.setText(label);
		// Spans the label and field columns to the right of the list.
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		return button;
	}
}
