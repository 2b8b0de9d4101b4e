/*
 * Wizard page asking whether the user wants help setting up a repository or already has
 * repositories set up. Both choices are created in one RadioGroup inside createControl, so
 * createControl must run before getSelectedControl or isAssistanceSelected, which read those
 * fields.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.RadioGroup;

final class FirstStepsPage extends WizardPage {
  private final boolean evaluateOnly;
  private CheckBoxField2 assistanceButton;
  private CheckBoxField2 existingButton;

  public FirstStepsPage(boolean evaluateOnly, FirstStepsWizard wizard) {
    super(LicenseTexts.firstStepsTitle(), wizard);
    this.evaluateOnly = evaluateOnly;
  }

  @Override
  public String getDescription() {
    return LicenseTexts.firstStepsDescription();
  }

  @Override
  public Control createControl(Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    Composite panel = com.miratra.app.gui.Composites.createComposite(parent);
    RadioGroup buttonGroup = new RadioGroup();
    assistanceButton = new CheckBoxField2(LicenseTexts.setupAssistanceLabel(), buttonGroup, panel);
    existingButton = new CheckBoxField2(LicenseTexts.existingRepositoriesLabel(), buttonGroup, panel);

    // Only evaluateOnly preselects a choice; otherwise this method selects neither option.
    if (evaluateOnly) {
      existingButton.select();
    }

    BindingContext bindingContext = BindingContext.create();
    assistanceButton.addTo(bindingContext);
    existingButton.addTo(bindingContext);
    bindingContext.apply();

    // One fill column and three rows (option, gap, option), so the second option goes into row 2,
    // column 0.
    GridBuilder layout = new GridBuilder(panel);
    layout.addFillColumn();
    layout.addPreferredRow();
    layout.addGapRow();
    layout.addPreferredRow();
    layout.add(assistanceButton.getControl(), 0, 0, 1, 1, true, true, true, false);
    layout.add(existingButton.getControl(), 2, 0, 1, 1, true, true, true, false);
    if (panel == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return panel;
  }

  @Override
  public Control getSelectedControl() {
    // Returns the existing-repositories control when that option is selected, and the assistance
    // control in every other case, including when neither is selected.
    return existingButton.isSelected() ? existingButton.getControl() : assistanceButton.getControl();
  }

  public boolean isAssistanceSelected() {
    return assistanceButton.isSelected();
  }
}
