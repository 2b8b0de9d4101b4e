/*
 * Labeled field pairing a revision text field, with a spinner over it bounded by 1 and
 * Integer.MAX_VALUE, with a browse button that writes the chosen revision into that spinner. Text
 * changes reach the panel through BrowsePanelListener and are re-fired to the panel's own
 * listeners. Enabling or disabling the panel applies to both controls.
 */
package talvatra;

import com.miratra.app.gui.CompositeFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class RevisionBrowsePanel extends LabeledField {
  private final SpinnerField spinner;
  private final IconButtonEditor browseButton;
  private final Composite composite;
  private final SingleLineTextField textField;

  public RevisionBrowsePanel(final ModelHolder modelHolder, final Composite parent) {
    super(null, parent);

    if (modelHolder==null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (parent==null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

    composite = CompositeFactory.createContainer(parent);
    textField = SingleLineTextField.createMultiLine(null, composite);
    textField.addListener(new BrowsePanelListener(this));
    spinner = new SpinnerField(textField, 1, Integer.MAX_VALUE);
    textField.initialize();

    browseButton = new BrowseButton(spinner, modelHolder);

    // Two columns sized as required: the text field in column 0 and the button in column 2, with
    // padding between.
    final GridBuilder grid = new GridBuilder(composite);
    grid.addColumnIfRequired();
    grid.addDefaultColumnPadding();
    grid.addColumnIfRequired();
    grid.addRowFixed();
    grid.placeControl(textField.getControl(), 0, 0, 1, 1, false, true, false, true);
    grid.placeControl(browseButton.createControl(composite), 0, 2);
  }

  @Override
  public Control getControl() {
    final Composite result = this.composite;
    // Guards the method's not-null return contract.
    if (result==null) throw new IllegalStateException("@NotNull method must not return null");
    return result;
  }

  @Override
  protected void updateEnabledState() {
    final boolean enabled = isEnabled();
    textField.setEnabled(enabled);
    browseButton.setEnabled(enabled);
  }

  /**
   * Tells the panel's listeners that the revision text changed.
   */
  void refresh() {
    fireChanged();
  }

  /**
   * Parsing, and any DialogException, come from the spinner.
   */
  public long parseRevision(final String s) throws DialogException {
    return spinner.parseValue(s);
  }
}
