package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * A message line in a panel; it is hidden while there is no message to show.
 */
final class MessageView {
    final Label messageField;

    MessageView(@NotNull Composite parent) {
        // SWT.WRAP lets a long message break onto further lines.
        messageField = new Label(parent, SWT.WRAP);
    }
}
