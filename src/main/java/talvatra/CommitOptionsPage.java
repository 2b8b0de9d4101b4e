/*
 * Builds the commit preferences page from four parts: a group of scan checkboxes, a commit message
 * group with a bounded spinner, an optional case-change warning checkbox, and a selector for
 * missed-item warnings. createControl must run before loadSettings or saveSettings, because it
 * creates every field those two methods read and write. All editors share one BindingContext,
 * which is finished only after each editor has joined it. The page listens to its own
 * removeRemovedParentsCheck, so removeEmptyParentsCheck is enabled only while that box is checked.
 * loadSettings copies CommitPreferences into the editors, and saveSettings copies the editor
 * values back.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.LabelFactory;
import com.miratra.app.gui.GuiFactory;

final class CommitOptionsPage implements SettingsPage, EditorListener
{
	/**
	 * Passed to ControlFactory for the scan checkboxes. hasAnyDate() on it also chooses the label
	 * of the skip checkbox.
	 */
	private final DatedLicense context;
	private CheckBoxField showDirectoryCheck;
	private CheckBoxField skipChangeSetCheck;
	private CheckBoxField addUnversionedCheck;
	private CheckBoxField removeMissingCheck;
	private CheckBoxField detectMovesCheck;
	private CheckBoxField removeRemovedParentsCheck;
	private CheckBoxField removeEmptyParentsCheck;
	private CheckBoxField remindCheck;
	private CheckBoxField trimWhitespacesCheck;
	/**
	 * Stays null when AuxiliaryChecks.isAvailable() is false at createControl. Every use checks
	 * for null, and in that case the case-change setting is neither loaded nor saved.
	 */
	private CheckBoxField warnCaseChangedCheck;
	/**
	 * loadSettings and saveSettings use the spinner for the value, while the text field it wraps
	 * is the editor that joins the document.
	 */
	private SpinnerField rememberSpinner;
	private ComboBoxField missedCheckSelector;
	private SingleLineTextField rememberLimitField;

	public CommitOptionsPage(final DatedLicense context)
	{
		this.context=context;
	}

	@Override
    public String getTitle()
	{
		return PreferencesStrings.getCommitLabel();
	}

	@Override
    @NotNull
    public Control createControl(@NotNull final Composite parentComp)
	{
		final Composite panel=GuiFactory.createPanel(parentComp);

		// The scan group has to exist before the listener registration below, because it assigns
		// removeRemovedParentsCheck, which that line dereferences.
		final Control scanGroup=createScanGroup(panel);
		final Control rememberGroup=createRememberGroup(panel);
		this.warnCaseChangedCheck=AuxiliaryChecks.isAvailable() ? new CheckBoxField(CommitSettingsStrings.warnCaseChangedLabel(), panel) : null;
		final Control missedCheckGroup=createMissedCheckGroup(panel);

		// Only this checkbox notifies the page, and onChanged ignores any other editor.
		this.removeRemovedParentsCheck.addListener(this);

		// Every field must be bound before finish(). rememberSpinner is not bound itself; it was
		// built on rememberLimitField, which is bound.
		final BindingContext doc=BindingContext.create();
		this.showDirectoryCheck.setDocument(doc);
		this.skipChangeSetCheck.setDocument(doc);
		this.addUnversionedCheck.setDocument(doc);
		this.removeMissingCheck.setDocument(doc);
		this.detectMovesCheck.setDocument(doc);
		this.removeRemovedParentsCheck.setDocument(doc);
		this.removeEmptyParentsCheck.setDocument(doc);
		this.remindCheck.setDocument(doc);
		this.rememberLimitField.setDocument(doc);
		this.trimWhitespacesCheck.setDocument(doc);
		if (this.warnCaseChangedCheck!=null) this.warnCaseChangedCheck.setDocument(doc);
		this.missedCheckSelector.setDocument(doc);
		doc.finish();

		// Without the case-change checkbox, the three groups sit in fixed rows 0, 2 and 4, with
		// padding rows 1 and 3 between them.
		if (this.warnCaseChangedCheck==null)
		{
			final GridBuilder builder=new GridBuilder(panel);
			builder.addColumnResizable();
			builder.addRowFixed();
			builder.addDefaultRowPadding();
			builder.addRowFixed();
			builder.addDefaultRowPadding();
			builder.addRowFixed();
			builder.placeControl(scanGroup, 0, 0);
			builder.placeControl(rememberGroup, 2, 0);
			builder.placeControl(missedCheckGroup, 4, 0);
			return panel;
		}

		// With the checkbox, it takes row 4 after a padding row, and the missed-check group moves
		// to row 6 behind a gap row, for seven rows in all.
		final GridBuilder builder=new GridBuilder(panel);
		builder.addColumnResizable();
		builder.addRowFixed();
		builder.addDefaultRowPadding();
		builder.addRowFixed();
		builder.addDefaultRowPadding();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();

		builder.placeControl(scanGroup, 0, 0);
		builder.placeControl(rememberGroup, 2, 0);
		builder.placeControl(this.warnCaseChangedCheck.getControl(), 4, 0);
		builder.placeControl(missedCheckGroup, 6, 0);
		return panel;
	}

	@Override
	public void onChanged(@NotNull final AbstractEditor changedEditor)
	{
		// This is an identity comparison, so only the editor instance registered in createControl
		// triggers a refresh of the dependent checkbox.
		if (changedEditor==this.removeRemovedParentsCheck)
		{
			updateRememberEnabled();
		}
	}

	/**
	 * Needs createControl to have run first. Each editor is set from its matching getter, and the
	 * selector is set by DepthMode value.
	 */
	public void loadSettings(final CommitPreferences settings)
	{
		this.showDirectoryCheck.setValue(settings.isShowDirectoryConfigurationPage());
		this.skipChangeSetCheck.setValue(settings.isSkipChangeSetEntries());
		this.addUnversionedCheck.setValue(settings.isAddUnversionedFiles());
		this.removeMissingCheck.setValue(settings.isRemoveMissingFiles());
		this.detectMovesCheck.setValue(settings.isDetectMoves());
		this.removeRemovedParentsCheck.setValue(settings.isRemoveRemovedParentDirectories());
		this.removeEmptyParentsCheck.setValue(settings.isRemoveEmptyParentDirectories());
		this.remindCheck.setValue(settings.isRemindToEnterCommitMessage());
		this.trimWhitespacesCheck.setValue(settings.isTrimWhitespacesFromCommitMessage());
		this.rememberSpinner.setValue(settings.getMaxCommitMessagesToRemember());
		if (this.warnCaseChangedCheck!=null) this.warnCaseChangedCheck.setValue(settings.isWarnForCaseChangedFiles());
		this.missedCheckSelector.setSelected(settings.getMissedCheckMode());
	}

	/**
	 * The cast to DepthMode holds because createMissedCheckGroup adds only DepthMode values to the
	 * selector.
	 */
	public void saveSettings(final CommitPreferences settings) throws InvalidFieldException
	{
		settings.setRemindToEnterCommitMessage(this.remindCheck.getValue());
		settings.setTrimWhitespacesFromCommitMessage(this.trimWhitespacesCheck.getValue());
		settings.setMaxCommitMessagesToRemember(this.rememberSpinner.getValue());
		if (this.warnCaseChangedCheck!=null) settings.setWarnForCaseChangedFiles(this.warnCaseChangedCheck.getValue());
		settings.setMissedCheckMode((DepthMode) this.missedCheckSelector.getSelected());
		settings.setShowDirectoryConfigurationPage(this.showDirectoryCheck.getValue());
		settings.setSkipChangeSetEntries(this.skipChangeSetCheck.getValue());
		settings.setAddUnversionedFiles(this.addUnversionedCheck.getValue());
		settings.setRemoveMissingFiles(this.removeMissingCheck.getValue());
		settings.setDetectMoves(this.detectMovesCheck.getValue());
		settings.setRemoveRemovedParentDirectories(this.removeRemovedParentsCheck.getValue());
		settings.setRemoveEmptyParentDirectories(this.removeEmptyParentsCheck.getValue());
	}

	/**
	 * Builds the selector with four entries, each label paired with one DepthMode value.
	 * setSelected in loadSettings and getSelected in saveSettings use these values. The same
	 * TrackGroup goes to the combo field and to the sizing of row 0.
	 */
	private Control createMissedCheckGroup(final Composite parentComp)
	{
		final Composite panel=GuiFactory.createPanel(parentComp);

		final TrackGroup groupSpacing=new TrackGroup();
		this.missedCheckSelector=ComboBoxField.create(CommitSettingsStrings.fileCommitsGroupTitle(), groupSpacing, panel);
		this.missedCheckSelector.add(CommitSettingsStrings.missedNoWarnLabel(), DepthMode.off);
		this.missedCheckSelector.add(CommitSettingsStrings.missedRootLabel(), DepthMode.directoriesUp);
		this.missedCheckSelector.add(CommitSettingsStrings.missedDirsLabel(), DepthMode.directoriesOnly);
		this.missedCheckSelector.add(CommitSettingsStrings.missedDirsOrFilesLabel(), DepthMode.directoriesAndFiles);

		final GridBuilder builder=new GridBuilder(panel);
		builder.addColumnFixed();
		builder.addDefaultColumnPadding();
		builder.addColumnResizable();
		builder.addRowFixed(0, groupSpacing);
		builder.addRowIfRequired();
		builder.placePanel(this.missedCheckSelector, 0, 0, 2, 1);

		return panel;
	}

	/**
	 * Rows 0 and 2 hold the two checkboxes, each spanning all five columns. Row 4 holds the text
	 * field with its spinner, followed by the trailing label in column 4, so that row reads as the
	 * up-to label, the count and then the messages label.
	 */
	private Control createRememberGroup(final Composite parentComp)
	{
		final Composite panel=GuiFactory.createPanel(parentComp);

		this.remindCheck=new CheckBoxField(CommitSettingsStrings.remindCommitMessageLabel(), panel);
		this.trimWhitespacesCheck=new CheckBoxField(CommitSettingsStrings.trimWhitespacesLabel(), panel);
		this.rememberLimitField=SingleLineTextField.createMultiLine(CommitSettingsStrings.rememberUpToLabel(), panel);
		// The spinner range 10..50 matches the clamp in CommitPreferences.
		this.rememberSpinner=new SpinnerField(this.rememberLimitField, 10, 50);
		final Label rememberLabel=GuiFactory.createLabel(CommitSettingsStrings.enteredMessagesLabel(), panel);

		final GridBuilder builder=new GridBuilder(panel);
		builder.addColumnFixed();
		builder.addDefaultColumnPadding();
		builder.addColumnFixed();
		builder.addDefaultColumnPadding();
		builder.addColumnIfRequired();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();

		builder.placeControl(this.remindCheck.getControl(), 0, 0, 1, 5, true, true, true, false);
		builder.placeControl(this.trimWhitespacesCheck.getControl(), 2, 0, 1, 5, true, true, true, false);
		builder.placePanel(this.rememberLimitField, 4, 0);
		builder.placeControl(rememberLabel, 4, 4, false, true, false, false);

		return panel;
	}

	/**
	 * Creates the seven scan checkboxes through ControlFactory with the page's context. Content
	 * rows sit at even indexes 0 to 16, with padding or gap rows between them, giving nine content
	 * rows.
	 */
	private Control createScanGroup(final Composite parentComp)
	{
		final Composite panel=GuiFactory.createPanel(parentComp);

		final ControlFactory creater=new ControlFactory(this.context);
		this.showDirectoryCheck=creater.createCheckBox(CommitSettingsStrings.showDirectoryPageLabel(), panel);
		// Uses the change-set label only when context.hasAnyDate() is true; otherwise the label
		// comes from SkipLabels.
		this.skipChangeSetCheck=creater.createCheckBox(this.context.hasAnyDate() ? CommitSettingsStrings.skipChangeSetLabel() : SkipLabels.getDefaultSkipLabel(), panel);
		this.addUnversionedCheck=creater.createCheckBox(CommitSettingsStrings.addUnversionedLabel(), panel);
		this.removeMissingCheck=creater.createCheckBox(CommitSettingsStrings.removeMissingLabel(), panel);
		this.detectMovesCheck=creater.createCheckBox(CommitSettingsStrings.detectMovesLabel(), panel);
		this.removeRemovedParentsCheck=creater.createCheckBox(CommitSettingsStrings.removeRemovedParentsLabel(), panel);
		this.removeEmptyParentsCheck=creater.createCheckBox(CommitSettingsStrings.removeEmptyParentsLabel(), panel);

		// Runs once both parent-directory checkboxes exist, so removeEmptyParentsCheck has the
		// right enabled state before any change event arrives.
		updateRememberEnabled();

		final GridBuilder builder=new GridBuilder(panel);
		builder.addDefaultColumnFlexible();
		builder.addDefaultColumnFlexible();
		builder.addColumnResizable();
		builder.addRowFixed();
		builder.addDefaultRowPadding();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();

		// Section labels start in column 0 and span all three columns. Options start in column 1
		// and span two. removeEmptyParentsCheck starts in column 2, one step further in, under
		// removeRemovedParentsCheck.
		builder.placeControl(this.showDirectoryCheck.getControl(), 0, 0, 1, 3, true, true, true, false);
		builder.placeControl(LabelFactory.createLabel(CommitSettingsStrings.scanningNote(), panel), 2, 0, 1, 3, true, true, true, false);
		builder.placeControl(this.skipChangeSetCheck.getControl(), 4, 1, 1, 2, true, true, true, false);
		builder.placeControl(this.detectMovesCheck.getControl(), 6, 1, 1, 2, true, true, true, false);
		builder.placeControl(LabelFactory.createLabel(CommitSettingsStrings.suggestToLabel(), panel), 8, 0, 1, 3, true, true, true, false);
		builder.placeControl(this.addUnversionedCheck.getControl(), 10, 1, 1, 2, true, true, true, false);
		builder.placeControl(this.removeMissingCheck.getControl(), 12, 1, 1, 2, true, true, true, false);
		builder.placeControl(this.removeRemovedParentsCheck.getControl(), 14, 1, 1, 2, true, true, true, false);
		builder.placeControl(this.removeEmptyParentsCheck.getControl(), 16, 2, 1, 1, true, true, true, false);

		return panel;
	}

	/**
	 * Enables removeEmptyParentsCheck only while removeRemovedParentsCheck is checked. For
	 * example, unchecking the latter disables the former, and this method does not touch its
	 * value.
	 */
	private void updateRememberEnabled()
	{
		this.removeEmptyParentsCheck.setEnabled(this.removeRemovedParentsCheck.getValue());
	}
}
