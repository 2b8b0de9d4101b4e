package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A row of status cells: fixed-width labels sized by a sample text, one stretching message label,
 * buttons and panels created on the bar's composite.
 */
public final class StatusBar {
  private final Composite composite;
  private final GridLayout layout;

  public StatusBar(@NotNull Composite parent) {
    composite = new Composite(parent, SWT.NONE);
    // Starts with zero columns; place() adds one per control, so all cells stay in a single row.
    layout = new GridLayout(0, false);
    layout.marginHeight = 2;
    layout.marginWidth = 2;
    composite.setLayout(layout);
  }

  @NotNull
  public Composite getComposite() {
    return composite;
  }

  @NotNull
  public Composite getHost() {
    return composite;
  }

  @NotNull
  public Control getControl() {
    return composite;
  }

  @NotNull
  public Control build() {
    // Call after all cells are added; layout(true) drops cached sizes so the new columns are
    // measured.
    composite.layout(true);
    return composite;
  }

  @NotNull
  public StatusLabel createLabel(String text) {
    final CLabel label = new CLabel(composite, SWT.NONE);
    label.setText(text);
    // The only cell that grabs extra horizontal space; it is the stretching message label.
    place(label, new GridData(SWT.FILL, SWT.CENTER, true, false));
    return new StatusLabel(label);
  }

  @NotNull
  public StatusLabel addLabel(String sampleText) {
    return addIconLabel(sampleText, null);
  }

  @NotNull
  public StatusLabel addTextLabel(String sampleText, String toolTip) {
    final StatusLabel label = addIconLabel(sampleText, null);
    label.setToolTip(toolTip);
    return label;
  }

  @NotNull
  public StatusLabel addIconLabel(String sampleText, Image image) {
    final CLabel label = new CLabel(composite, SWT.NONE);
    label.setImage(image);
    label.setText(sampleText);
    // Width is measured with the sample text, then the text is cleared; the width hint keeps the
    // cell that wide, so later texts do not resize the bar.
    final Point size = label.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    label.setText("");
    final GridData data = new GridData(SWT.FILL, SWT.CENTER, false, false);
    data.widthHint = size.x;
    place(label, data);
    return new StatusLabel(label);
  }

  @NotNull
  public Button createButton(String sampleText) {
    final Button button = new Button(composite, SWT.PUSH);
    button.setText(sampleText);
    // Measured with the untrimmed sample, so padding spaces widen the button: " Stop " sets the
    // width, "Stop" is shown.
    final Point size = button.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    button.setText(sampleText.trim());
    final GridData data = new GridData(SWT.FILL, SWT.CENTER, false, false);
    data.widthHint = size.x;
    place(button, data);
    return button;
  }

  @NotNull
  public StatusBarEntry addEntry(Image image, @NotNull SelectionListener listener) {
    final Button button = new Button(composite, SWT.FLAT);
    button.setImage(image);
    button.addSelectionListener(listener);
    // Icon entries are centred at their natural size rather than filling the cell.
    place(button, new GridData(SWT.CENTER, SWT.CENTER, false, false));
    return new StatusBarEntry(button);
  }

  public void add(@NotNull TransferStatusPanel panel) {
    place(panel.getControl(), new GridData(SWT.FILL, SWT.FILL, false, false));
  }

  public void addItem(@NotNull TransferStatusPanel panel) {
    add(panel);
  }

  public void addStatusPanel(@NotNull TransferStatusPanel panel) {
    add(panel);
  }

  /**
   * Every cell must go through here, or the column count no longer matches the children and cells
   * wrap to a new row.
   */
  private void place(@NotNull Control control, @NotNull GridData data) {
    control.setLayoutData(data);
    layout.numColumns++;
  }
}
