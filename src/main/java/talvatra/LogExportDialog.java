package talvatra;

import java.io.File;

import com.miratra.app.gui.Panels;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Export options dialog. OK captures all fields, confirms the output file, then confirms the XSLT
 * file for TRANSFORM, and only then closes.
 */
final class LogExportDialog extends ExtendedDialog implements DialogListener2
{
	private final File outputFile;
	private final boolean includeChangedPaths;
	private final ExportFormat initialFormat;
	private final File xsltFile;
	private final boolean hasSelectedRevisions;
	private OptionField revisionSelector;
	private FileChooser outputFileChooser;
	private FileDialogField outputFileDialog;
	private CheckBoxField includePathsCheckbox;
	private FileChooser xsltFileChooser;
	private FileDialogField xsltFileDialog;
	private ComboBoxField formatCombo;
	private ExportFormat lastFormat;
	private boolean allRevisions;
	private File selectedOutputFile;
	private ExportFormat selectedFormat;
	private File selectedXslt;
	private boolean includePathsChecked;

	public LogExportDialog(File outputFile, boolean includeChangedPaths, ExportFormat initialFormat, File xsltFile, boolean hasSelectedRevisions, DialogHost host)
	{
		super(268437616, LogActionTexts.getExportLongTitle(), LogActionTexts.getExportHint(), host);
		this.outputFile = outputFile;
		this.includeChangedPaths = includeChangedPaths;
		this.initialFormat = initialFormat;
		this.xsltFile = xsltFile;
		this.hasSelectedRevisions = hasSelectedRevisions;
		setTitle(LogActionTexts.getExportToFileName());
		getHeaderLabel().setText(LogActionTexts.getExportName());

		// This check runs after the super call, so the superclass receives a null host first.
		if (host == null)
		{
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
	}

	/**
	 * Only the editor being validated is checked. An empty output or XSLT file becomes a
	 * DialogException.
	 */
	public void validate(AbstractEditor editor) throws DialogException
	{
		if (editor == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Both checks compare editors by identity, so only the two bound text editors are
		// validated. The format combo always passes.
		if ((editor == this.outputFileChooser.getTextEditor()) && (this.outputFileChooser.getSelectedFile() == null))
		{
			throw new DialogException("Please select an output file.");
		}
		else if ((editor == this.xsltFileChooser.getTextEditor()) && (this.xsltFileChooser.getSelectedFile() == null))
		{
			throw new DialogException("Please select an XSLT-file which will be used to transform the output.");
		}
	}

	@Override
	protected Control createContent(Composite composite)
	{
		if (composite == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		Composite panel = Panels.createPanel(composite);

		this.revisionSelector = OptionField.create("Export", "All revisions", "Selected revisions", false, panel);
		// Unchecked means all revisions, because cancel2 stores the negation as allRevisions.
		// Without selected revisions the choice stays disabled on all revisions.
		this.revisionSelector.setChecked(false);
		this.revisionSelector.setEnabled(this.hasSelectedRevisions);

		outputFileDialog = new FileDialogField("Choose Output File");
		outputFileChooser = FileChooser.create("Output File", FileDialogs.createSaveChooser(null, outputFileDialog, "Chooser Output File"), getShell(), panel);

		this.includePathsCheckbox = new CheckBoxField("Include changed paths", panel);
		this.includePathsCheckbox.setValue(this.includeChangedPaths);

		Composite xsltPanel = Panels.createPanel(panel);
		TokenizedPath wildcard = new TokenizedPath("XSLT-files", "*.xsl");
		this.xsltFileDialog = new SimpleFileDialog("Chooser XSLT-File");
		this.xsltFileChooser = FileChooser.create("XSLT-File", FileDialogs.createOpenChooser(wildcard, this.xsltFileDialog, "Choose XSLT-File"), getShell(), xsltPanel);
		GridBuilder.layoutFileChooser(this.xsltFileChooser);

		TrackGroup sharedSize = new TrackGroup();

		this.formatCombo = ComboBoxField.create("Format", sharedSize, panel);
		this.formatCombo.addItem(ExportFormat.XML);
		this.formatCombo.addItem(ExportFormat.HTML);
		this.formatCombo.addItem(ExportFormat.TEXT);
		this.formatCombo.addItem(ExportFormat.TRANSFORM);
		this.formatCombo.addListener(new FormatChangeListener(this));

		this.outputFileChooser.setFile(this.outputFile);
		this.xsltFileChooser.setFile(this.xsltFile);
		// Without a saved format the dialog starts on XML. lastFormat records whose extension to
		// replace on a format change.
		this.lastFormat = this.initialFormat != null ? this.initialFormat : ExportFormat.XML;
		this.formatCombo.setSelected(this.lastFormat);

		BindingRegistry editors = getFormContext();
		editors.bind(this.outputFileChooser.getTextEditor(), this);
		editors.bind(this.xsltFileChooser.getTextEditor(), this);
		editors.bind(this.formatCombo, this);

		// Matches the XSLT chooser's enabled state to the initial format before bindings apply.
		updateXsltEnabled();

		BindingContext context = BindingContext.create();
		this.revisionSelector.bindTo(context);
		this.outputFileChooser.bindTo(context);
		this.formatCombo.bindTo(context);
		this.xsltFileChooser.bindTo(context);
		context.apply();

		// Columns 0-4 and rows 0-9, with odd indices and row 5 as gaps. Controls sit at rows 0, 2,
		// 4, 6 and 9, so adding a row or column shifts every placeControl index below.
		GridBuilder layout = new GridBuilder(panel);
		layout.addColumnFixed();
		layout.addDefaultColumnPadding();
		layout.addColumnResizable();
		layout.addDefaultColumnPadding();
		layout.addColumnFixed();
		layout.addRowFixed();
		layout.addDefaultRowGap();
		layout.addRowFixed();
		layout.addDefaultRowGap();
		layout.addRowFixed();

		layout.addDefaultRowPadding();
		layout.addRowFixed(0, sharedSize);
		layout.addRowIfRequired();
		layout.addDefaultRowGap();
		layout.addRowFixed();

		layout.placeControl(this.revisionSelector, 0, 0, 1, 3);
		layout.placeControl(this.outputFileChooser.getTextEditor(), 2, 0);
		layout.placeControl(this.outputFileChooser.getBrowseButton(), 2, 4);
		layout.placeControl(this.includePathsCheckbox.getControl(), 4, 2, 1, 3);
		layout.placeControl(this.formatCombo, 6, 0, 2, 3);
		layout.placeControl(xsltPanel, 9, 2, 1, 3);
		if (panel == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return panel;
	}

	@Override
	protected void cancel2()
	{
		// Captured here because the getters are read after the dialog closes. XsltCheckTask
		// continues the sequence from the output-file dialog's callback.
		this.allRevisions = !this.revisionSelector.isChecked();
		this.selectedOutputFile = this.outputFileChooser.getSelectedFile();
		this.selectedFormat = ((ExportFormat) this.formatCombo.getValue());
		this.selectedXslt = this.xsltFileChooser.getSelectedFile();
		this.includePathsChecked = this.includePathsCheckbox.isChecked();
		// This method never closes the dialog itself. The callback chain decides whether it
		// closes.
		this.outputFileDialog.open(this.selectedOutputFile, true, getShell(), new XsltCheckTask(this));
	}

	public boolean getAllRevisions()
	{
		return this.allRevisions;
	}

	/**
	 * Valid only after OK captured a file; before that it throws IllegalStateException.
	 */
	public File getOutputFile()
	{
		File no = this.selectedOutputFile;
		if (no == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return no;
	}

	public ExportFormat getFormat()
	{
		ExportFormat no = this.selectedFormat;
		if (no == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return no;
	}

	public File getXsltFile()
	{
		// Unlike the other getters this may return null. Only TRANSFORM uses it.
		return this.selectedXslt;
	}

	public boolean getIncludePaths()
	{
		return this.includePathsChecked;
	}

	/**
	 * Second step of OK. Only TRANSFORM with an XSLT file opens the XSLT dialog; otherwise the
	 * dialog closes at once.
	 */
	final void confirmXslt()
	{
		// An XSLT file chosen while another format is selected is ignored here.
		File file = this.selectedFormat == ExportFormat.TRANSFORM ? this.selectedXslt : null;
		if (file == null)
		{
			// Closes through the superclass. Calling this class's cancel2 would restart the
			// capture and the output-file confirmation.
			super.cancel2();
			return;
		}
		else
		{
			// FinishOkTask finishes the sequence from the XSLT dialog's callback.
			this.xsltFileDialog.open(file, true, getShell(), new FinishOkTask(this));
			return;
		}
	}

	/**
	 * Keeps the output name's extension in step with the format, e.g. report.xml becomes
	 * report.html on switching XML to HTML. Names not ending in the old extension stay unchanged.
	 */
	final void updateOutputExtension()
	{
		ExportFormat oldFormat = this.lastFormat;
		ExportFormat newFormat = (ExportFormat) this.formatCombo.getValue();
		// Switching to TRANSFORM leaves lastFormat alone. Leaving TRANSFORM later replaces the
		// extension of the format before it, e.g. XML to TRANSFORM to HTML turns .xml into .html.
		if ((newFormat == ExportFormat.TRANSFORM) || (oldFormat == newFormat))
		{
			return;
		}

		// Recorded before the file checks, so a later switch compares against this format even
		// when no name was changed.
		this.lastFormat = newFormat;

		File outputFile = this.outputFileChooser.getSelectedFile();
		if (outputFile == null)
		{
			return;
		}
		String oldExt = oldFormat != null ? getFileExtension(oldFormat) : getFileExtension(Diagnostics.checkNotNull(oldFormat));
		// lastFormat is TRANSFORM only when the dialog started on it. Then there is no extension
		// to replace.
		if (oldExt == null)
		{
			return;
		}
		String newExt = getFileExtension(newFormat);
		if (newExt == null)
		{
			return;
		}
		String name = outputFile.getName();
		if (!name.endsWith("." + oldExt))
		{
			return;
		}
		// Keeps everything up to and including the dot, e.g. "log.xml" with oldExt "xml" becomes
		// "log." plus "html".
		String newName = name.substring(0, name.length() - oldExt.length()) + newExt;
		this.outputFileChooser.setFile(new File(outputFile.getParentFile(), newName));
	}

	final void updateXsltEnabled()
	{
		ExportFormat format = (ExportFormat) this.formatCombo.getValue();
		// The XSLT chooser is enabled only for TRANSFORM.
		this.xsltFileChooser.setEnabled(format == ExportFormat.TRANSFORM);
	}

	/**
	 * TRANSFORM has no fixed extension and yields null. An unlisted format throws
	 * AssertionFailure.
	 */
	private static String getFileExtension(ExportFormat format)
	{
		if (format == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (format == ExportFormat.HTML)
		{
			return "html";
		}
		else if (format == ExportFormat.TEXT)
		{
			return "txt";
		}
		else if (format == ExportFormat.TRANSFORM)
		{
			return null;
		}
		else if (format == ExportFormat.XML)
		{
			return "xml";
		}
		throw new AssertionFailure(String.valueOf(format));
	}

	/**
	 * Lets FinishOkTask reach the superclass onOk, bypassing this class's override.
	 */
	void superOnOk()
	{
		// Closes the dialog without repeating the capture and output-file confirmation done in
		// cancel2.
		super.cancel2();
	}
}
