package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.Composites;

/**
 * The columns the transactions tree shows: author, file count, time, and trunk/branch/tag; the
 * last one is made by the panel context.
 */
final class LockSettingsPanel
{
	private final PanelContext model;
	private CheckBoxField authorEditor;
	private CheckBoxField fileCountEditor;
	private CheckBoxField timeEditor;
	private CheckBoxField trunkBranchTagEditor;

	public LockSettingsPanel(PanelContext context)
	{
		this.model = context;
	}

	public Control createControl(final Composite composite)
	{
		Composite content = Composites.createComposite(composite);
		authorEditor = new CheckBoxField(UiStrings.getAuthorLabel(), content);
		fileCountEditor = new CheckBoxField(UiStrings.getFileCountLabel(), content);
		timeEditor = new CheckBoxField(UiStrings.getTimeLabel(), content);
		// The context creates this box and decides its state; saveSettings honours its enabled
		// flag.
		trunkBranchTagEditor = model.createCheckBox(UiStrings.getTrunkBranchTagLabel(), content);

		// One column and seven rows: the controls sit in rows 0, 2, 4 and 6, and the default gaps
		// fill rows 1, 3 and 5. Adding a box means adding a gap and a row.
		final GridBuilder builder = new GridBuilder(content);
		builder.addColumnFixed();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.placeControl(this.authorEditor.getControl(), 0, 0, true, true, true, false);
		builder.placeControl(this.fileCountEditor.getControl(), 2, 0, true, true, true, false);
		builder.placeControl(this.timeEditor.getControl(), 4, 0, true, true, true, false);
		builder.placeControl(this.trunkBranchTagEditor.getControl(), 6, 0, true, true, true, false);
		return content;
	}

	public void bindTo(final BindingContext context)
	{
		// createControl must have run first, or these fields are still null.
		authorEditor.bind(context);
		fileCountEditor.bind(context);
		timeEditor.bind(context);
		trunkBranchTagEditor.bind(context);
	}

	public void loadSettings(final TransactionDisplaySettings settings)
	{
		// Needs the editors from createControl; loading before then fails on null fields.
		this.authorEditor.setSelected(settings.isDisplayTransactionAuthor());
		this.fileCountEditor.setSelected(settings.isDisplayTransactionFileCount());
		this.timeEditor.setSelected(settings.isDisplayTransactionTime());
		this.trunkBranchTagEditor.setSelected(settings.isDisplayTransactionTrunkBranchTag());
	}

	/**
	 * When the trunk/branch/tag box is disabled, the stored value stays as it was.
	 */
	public void saveSettings(final TransactionDisplaySettings settings)
	{
		settings.setDisplayTransactionAuthor(this.authorEditor.getValue());
		settings.setDisplayTransactionFileCount(this.fileCountEditor.getValue());
		settings.setDisplayTransactionTime(this.timeEditor.getValue());
		if (this.trunkBranchTagEditor.isEnabled()) {
			settings.setDisplayTransactionTrunkBranchTag(this.trunkBranchTagEditor.getValue());
		}
	}
}
