package talvatra;

import com.miratra.app.gui.BoundsStore;
import com.miratra.app.gui.Composites;
import com.miratra.app.gui.LayoutHelper;
import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * Window that shows the change report of a revision: the list of changed paths followed by the
 * differences of each changed file.
 */
final class ChangeReportView extends ProgressPanel {
  @NotNull
  private final BoundsStore bounds;
  @NotNull
  private String report;
  private Text reportText;

  public ChangeReportView(@NotNull String title, @NotNull String placeholder, DialogHost owner, @NotNull DialogBuilder dialogBuilder, @NotNull BoundsStore bounds) {
    super(null, owner, dialogBuilder);
    this.bounds = bounds;
    // The placeholder stands as the report until setReport replaces it, so content created later
    // still shows text.
    this.report = placeholder;
    setTitle(title);
  }

  /**
   * Opens the window; the report follows once it is loaded.
   */
  public void initialize() {
    // Opens the window with the stored bounds.
    show(bounds);
  }

  public void setReport(@NotNull String report) {
    this.report = report;
    // The report may arrive before the text control exists or after the window closed; it is then
    // only kept.
    if (reportText != null && !reportText.isDisposed()) {
      reportText.setText(report);
    }
  }

  @Override
  protected Control createContentControl(Composite parent) {
    final Composite panel = Composites.create(parent);
    // Read-only multi-line text with scroll bars both ways, so long diff lines scroll instead of
    // being cut.
    reportText = new Text(panel, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
    reportText.setFont(SwtThreads.getResources().getMonospaceFont());
    // Preferred size of 600 by 400 pixels.
    LayoutHelper.setPreferredSize(reportText, new Point(600, 400));

    final GridBuilder builder = new GridBuilder(panel);
    builder.addColumnResizable();
    builder.placeControl(reportText, builder.addRowResizable(), 0);
    return panel;
  }

  @Override
  protected void configureShell(Shell shell) {
    // A report set before the content existed is shown now.
    reportText.setText(report);
  }

  @Override
  protected void setBusy(boolean busy) {
    // Busy may be reported before the content exists or after it was disposed.
    if (reportText != null && !reportText.isDisposed()) {
      reportText.setEnabled(!busy);
    }
  }

  @Override
  protected void onShown(Shell shell) {
    reportText.setFocus();
  }

  @Override
  protected Control createControl(@NotNull Shell shell) {
    // The report has no tool bar.
    return null;
  }
}
