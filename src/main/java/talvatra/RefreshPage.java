package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * Asks whether the transactions of the shown range shall be loaded again from the repository.
 */
final class RefreshPage extends ExtendedDialog {
  @NotNull
  private final TransactionDisplayRange range;

  RefreshPage(@NotNull TransactionDisplayRange range, @NotNull DescriptorHolder context, @NotNull DialogHost host) {
    super(SWT.DIALOG_TRIM | SWT.SHEET, "Refresh transactions", "All transactions of the shown range will be loaded again from the repository.", host);
    this.range = range;
    setTitle("Refresh");
    getPrimaryPanel().setText("Refresh");
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    final Label label = new Label(parent, SWT.WRAP);
    // Example: a 30 day range with an upper limit of 500 reads "Range: the last 30 days, at most
    // 500 revisions".
    final StringBuilder text = new StringBuilder("Range: the last " + range.getPeriodDays() + " days");
    // A limit of zero or below counts as no limit, and the clause is left out.
    if (range.getRevisionUpperLimit() > 0) {
      text.append(", at most " + range.getRevisionUpperLimit() + " revisions");
    }
    label.setText(text.toString());
    return label;
  }
}
