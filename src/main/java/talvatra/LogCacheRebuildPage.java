/*
 * Dialog for rebuilding a log cache either fully or from a chosen start revision. createContent
 * builds a two-option radio group and a revision field that is enabled only for the start-revision
 * option, and registers this page as validator for both. validate rejects a start revision above
 * latestRevision. applyValues stores the start revision (0 for All) and the from-start flag, and
 * LogCacheRebuildTask reads them through the getters after OK. The getters return their defaults
 * until applyValues has run.
 */
package talvatra;

import lombok.SneakyThrows;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class LogCacheRebuildPage extends InputDialog implements DialogListener2 {
  private static final com.miratra.app.gui.Named allLabel = new com.miratra.app.gui.SimpleNamed("All");
  private static final com.miratra.app.gui.Named startingWithLabel = new com.miratra.app.gui.SimpleNamed("Starting with");

  private final boolean startRevisionAllowed;
  private final long latestRevision;

  private RadioGroup rangeSelector;
  private BoundedIntField revisionSpinner;
  private SingleLineTextField revisionText;

  private int startRevision;
  private boolean rebuildFromStart;

  public LogCacheRebuildPage(boolean startRevisionAllowed, long latestRevision, @NotNull DialogHost ctx) {
    super(2160, LogCacheStrings.rebuildTitle(), LogCacheStrings.rebuildDescription(), ctx);

    this.startRevisionAllowed = startRevisionAllowed;
    this.latestRevision = latestRevision;

    setHelp(LogCacheStrings.rebuildHelp());

    getOkButton().setText(LogCacheStrings.rebuildButtonText());
  }

  public void validate(@NotNull AbstractEditor editor) throws ValidationException {
    // Only the revision field is checked; the radio group is registered too but always passes. The
    // Starting with option is enabled only when latestRevision is positive, as the check asserts.
    if (editor == revisionText) {
      Diagnostics.check(latestRevision > 0);
      // With latestRevision 500, entering 600 is rejected and 500 is accepted.
      if (revisionSpinner.parse("Please enter the start revision from which the log cache should be rebuild up to the top-most revision.") > latestRevision) {
        throw new ValidationException("Please select the start revision lower than the latest known revision " + latestRevision + ".");
      }
    }
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    Composite inner = com.miratra.app.gui.Composites.createInner(parent);

    rangeSelector = RadioGroup.create(LogCacheStrings.rebuildRangeLabel(), inner);
    rangeSelector.addOption(allLabel);
    rangeSelector.addOption(startingWithLabel);
    rangeSelector.select((Object)allLabel);
    // Starting with is selectable only when latestRevision is above zero.
    rangeSelector.setOptionEnabled(startingWithLabel, latestRevision > 0);

    revisionText = SingleLineTextField.create(null, inner);
    // The bounds keep the value within int range, matching the int startRevision field.
    revisionSpinner = new BoundedIntField(revisionText, 0, Integer.MAX_VALUE);

    // The text field is enabled only while Starting with is selected.
    LayoutHelper.enableOnSelection(rangeSelector, startingWithLabel, LayoutHelper.wrap(revisionText));

    addValidators(getFormContext());

    BindingContext bindingContext = BindingContext.create();
    rangeSelector.addTo(bindingContext);
    bindingContext.update();

    GridBuilder layout = new GridBuilder(inner);
    layout.addColumn();
    layout.addColumnGap();
    layout.addColumn();
    layout.addColumnGap();
    layout.addFillColumn();
    layout.addRow();
    layout.add(rangeSelector, 0, 0);
    // The radio group goes in column 0 and the text field in column 4, the fill column, so the
    // field stretches horizontally.
    layout.add(revisionText.getControl(), 0, 4, 1, 1, true, true, true, false);

    return inner;
  }

  @Override
  @SneakyThrows
  protected void applyValues() {
    // All maps to start revision 0; otherwise the spinner's value is used.
    startRevision = rangeSelector.getSelection() == allLabel ? 0 : revisionSpinner.getValue();
    // True only when Starting with is chosen and the constructor allowed a start revision. With
    // startRevisionAllowed false the typed start revision is still stored, but the flag stays
    // false.
    rebuildFromStart = rangeSelector.getSelection() == startingWithLabel && startRevisionAllowed;

    super.applyValues();
  }

  public long getStartRevision() {
    return startRevision;
  }

  public boolean isRebuildFromStart() {
    return rebuildFromStart;
  }

  private void addValidators(BindingRegistry formContext) {
    formContext.addValidator(rangeSelector, this);
    formContext.addValidator(revisionText, this);
  }
}
