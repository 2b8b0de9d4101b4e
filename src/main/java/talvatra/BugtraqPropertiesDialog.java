/*
 * Dialog that edits one BugtraqProperties value. createContent builds the fields, fills each from
 * the settings passed in, registers this dialog as validator for the message pattern and both
 * regex editors, binds all fields to one binding context and lays them out on a grid. cancel2
 * reads the fields back into a new BugtraqProperties, which getSettings returns; until cancel2 has
 * run, getSettings returns null.
 */
package talvatra;

import com.miratra.app.gui.CompositeFactory;
import com.miratra.app.gui.Labels;
import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class BugtraqPropertiesDialog extends ExtendedDialog implements DialogListener2 {
  private final BugtraqProperties settings;
  private SingleLineTextField urlField;
  private CheckBoxField remindCheckbox;
  private SingleLineTextField messageLabelField;
  private SingleLineTextField messagePatternField;
  private OptionField bugIdCheckbox;
  private OptionField appendCheckbox;
  private RegexHelper messagePartField;
  private RegexHelper bugIdField;
  /**
   * Result built by cancel2; null until then.
   */
  private BugtraqProperties bugtraqProperties;

  public BugtraqPropertiesDialog(final BugtraqProperties settings, final DialogHost host) {
    super(2160, "Configure bugtraq properties", "Configuring the bugtraq-properties allows to provide issue-tracker IDs which are linked to URLs so clicking the IDs in the log will open the browser.", host);
    if (host==null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

    this.settings = settings;
    setTitle(BugtraqTexts.getEditTitle());
  }

  @Override
  protected Control createContent(final Composite parent) {
    if (parent==null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    final Composite result = CompositeFactory.createContainer(parent);

    // Must run before the binding below, because createUrlSection is what assigns urlField.
    final Control urlSection = createUrlSection(result);

    remindCheckbox = new CheckBoxField(BugtraqTexts.getRemindText(), result);
    remindCheckbox.setChecked(settings.isWarnIfNoIssue());

    messagePatternField = SingleLineTextField.createSingleLine(BugtraqTexts.getMessagePatternLabel(), result);
    messagePatternField.setText(settings.getMessage());

    messageLabelField = SingleLineTextField.createSingleLine(BugtraqTexts.getMessageLabel(), result);
    messageLabelField.setText(settings.getLabel());

    bugIdCheckbox = OptionField.create(BugtraqTexts.getBugIdIsLabel(), BugtraqTexts.getArbitraryTextLabel(), BugtraqTexts.getNumericLabel(), false, result);
    // The numeric choice is driven by isNumeric.
    bugIdCheckbox.setChecked(settings.isNumeric());

    appendCheckbox = OptionField.create(BugtraqTexts.getAppendToLabel(), BugtraqTexts.getTopLabel(), BugtraqTexts.getBottomLabel(), false, result);
    appendCheckbox.setChecked(settings.isAppendMessage());

    bugIdField = RegexHelper.create(BugtraqTexts.getBugIdExpressionLabel(), true, result);
    // bugIdField shows the message-part regex and messagePartField the bug-ID regex; cancel2 reads
    // them back in the same crossed order, so each regex returns to its own slot.
    bugIdField.setText(settings.getMessagePartRegex());

    messagePartField = RegexHelper.create(BugtraqTexts.getMessagePartExprLabel(), true, result);
    messagePartField.setText(settings.getBugIdRegex());

    final BindingRegistry fc = getFormContext();
    // Runs after every field exists, since it registers the message pattern and both regex
    // editors.
    registerValidators(fc);

    // Every field joins one binding context before bindAll.
    final BindingContext controller = BindingContext.create();

    urlField.setDocument(controller);
    remindCheckbox.setDocument(controller);
    messagePatternField.setDocument(controller);
    messageLabelField.setDocument(controller);
    bugIdCheckbox.setDocument(controller);
    appendCheckbox.setDocument(controller);
    bugIdField.setDocument(controller);
    messagePartField.setDocument(controller);

    controller.bindAll();

    // Columns are fixed 0, resizable 2 and fixed 4 with padding at 1 and 3; thirteen fixed rows
    // sit at even indices 0 to 24, with default padding instead of a gap after rows 4 and 14 to
    // split the sections.
    final GridBuilder grid = new GridBuilder(result);
    grid.addColumnFixed();
    grid.addDefaultColumnPadding();
    grid.addColumnResizable();
    grid.addDefaultColumnPadding();
    grid.addColumnFixed();
    grid.addRowFixed();
    grid.addDefaultRowGap();
    grid.addRowFixed();
    grid.addDefaultRowGap();
    grid.addRowFixed();
    grid.addDefaultRowPadding();
    grid.addRowFixed();
    grid.addDefaultRowGap();
    grid.addRowFixed();
    grid.addDefaultRowGap();
    grid.addRowFixed();
    grid.addDefaultRowGap();
    grid.addRowFixed();
    grid.addDefaultRowGap();
    grid.addRowFixed();
    grid.addDefaultRowPadding();
    grid.addRowFixed();
    grid.addDefaultRowGap();
    grid.addRowFixed();
    grid.addDefaultRowGap();
    grid.addRowFixed();
    grid.addDefaultRowGap();
    grid.addRowFixed();
    grid.addDefaultRowGap();
    grid.addRowFixed();

    grid.placeControl(Labels.createLabel(
        BugtraqTexts.getUrlDescription(),
        SwtThreads.getResources().getBoldFont(),
        400,
        result
    ), 0, 0, 1, 5);

    grid.placeControl(urlSection, 2, 0, 1, 5);

    grid.placeControl(remindCheckbox.getControl(), 4, 0, 1, 5, true, true, true, false);

    grid.placeControl(Labels.createLabel(
        BugtraqTexts.getMessagePatternDescription(),
        SwtThreads.getResources().getBoldFont(),
        400,
        result
    ), 6, 0, 1, 5);
    grid.placeControl(messagePatternField, 8, 0, 1, 3);
    grid.placeControl(messageLabelField, 10, 0, 1, 3);
    grid.placeControl(bugIdCheckbox, 12, 0, 1, 3);
    grid.placeControl(appendCheckbox, 14, 0, 1, 3);

    grid.placeControl(Labels.createLabel(
        BugtraqTexts.getLogRegexDescription(),
        SwtThreads.getResources().getBoldFont(),
        400,
        result
    ), 16, 0, 1, 5);

    // Each regex editor sits in column 0 with its extra control in column 4, and its description
    // two rows below, starting at column 2.
    grid.placeControl(bugIdField.getEditor(), 18, 0);
    grid.placeControl(bugIdField.getEditorControl(), 18, 4);
    grid.placeControl(Labels.createLabel(
        BugtraqTexts.getBugIdRegexDescription(),
        SwtThreads.getResources().getDefaultFont(),
        result
    ), 20, 2, 1, 3);

    grid.placeControl(messagePartField.getEditor(), 22, 0);
    grid.placeControl(messagePartField.getEditorControl(), 22, 4);
    grid.placeControl(Labels.createLabel(
        BugtraqTexts.getMessageFilterDescription(),
        SwtThreads.getResources().getDefaultFont(),
        result
    ), 24, 2, 1, 3);

    // Guards the method's not-null return contract.
    final Composite result2 = result;
    if (result2==null) throw new IllegalStateException("@NotNull method must not return null");
    return result2;
  }

  /**
   * Called for the three editors registered in registerValidators; any other editor passes.
   */
  public void validate(final AbstractEditor editor) throws DialogException {
    if (editor==null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (editor==messagePatternField) {
      final String pattern = messagePatternField.getTextOrNull();
      // An unset pattern passes; a set one needs the placeholder, so "Fixes %BUGID%" passes and
      // "Fixes bug" throws.
      if (pattern!=null && !pattern.contains("%BUGID%")) {
        throw new DialogException("The message must contain the '%BUGID%' placeholder.");
      }
    } else if (editor==messagePartField.getEditor() || editor==bugIdField.getEditor()) {
      // Through the crossed mapping this requires the message-part regex whenever the bug-ID regex
      // is set, matching BugtraqPatternMatcher, which finds nothing without a message-part
      // pattern.
      if (messagePartField.getValue()!=null && bugIdField.getValue()==null) {
        throw new DialogException("When using '" + BugtraqTexts.getMessagePartExprLabel()
            + "', '" + BugtraqTexts.getBugIdExpressionLabel() + "' has to be specified, too.");
      }
    }
  }

  @Override
  protected void cancel2() {
    // Captures the field values before the base class handles cancel2; the two regex arguments
    // follow the crossed field mapping set up in createContent.
    bugtraqProperties = BugtraqProperties.create(
        urlField.getTextOrNull(),
        remindCheckbox.isChecked(),
        messageLabelField.getTextOrNull(),
        messagePatternField.getTextOrNull(),
        bugIdCheckbox.isChecked(),
        appendCheckbox.isChecked(),
        bugIdField.getValue(),
        messagePartField.getValue()
    );
    super.cancel2();
  }

  public BugtraqProperties getSettings() {
    return bugtraqProperties;
  }

  /**
   * Lays out the URL field over the placeholder hint, which sits in column 2 of the second fixed
   * row.
   */
  private Control createUrlSection(final Composite parent) {
    final Composite result = CompositeFactory.createContainer(parent);

    urlField = SingleLineTextField.createSingleLine(BugtraqTexts.getUrlLabel(), result);
    urlField.setVisibleWidth(30);
    urlField.setText(settings.getUrl());

    final GridBuilder grid = new GridBuilder(result);
    grid.addColumnFixed();
    grid.addDefaultColumnPadding();
    grid.addColumnResizable();
    grid.addRowFixed();
    grid.addDefaultRowGap();
    grid.addRowFixed();

    grid.placeControl(urlField, 0, 0);
    grid.placeControl(Labels.createLabel(
        BugtraqTexts.getPlaceholderDescription(),
        SwtThreads.getResources().getDefaultFont(),
        result
    ), 2, 2);

    return result;
  }

  private void registerValidators(final BindingRegistry fc) {
    fc.add(messagePatternField, this);
    fc.add(messagePartField.getEditor(), this);
    fc.add(bugIdField.getEditor(), this);
  }
}
