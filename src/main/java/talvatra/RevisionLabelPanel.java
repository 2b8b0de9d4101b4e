/*
 * Shows a one-line label such as "Revision 42 of X" or "HEAD of X" for a connection, and rebuilds
 * it on each session change. createControl must run before any change notice arrives, because
 * updateText writes to the label created there.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import lombok.SneakyThrows;

import com.miratra.app.gui.ElidingLabel;

public final class RevisionLabelPanel implements ChangeObserver {

    public void onChanged() {
        updateText();
    }
    public Control createControl(Composite composite) {
        label = new ElidingLabel(composite);
        // Registers for session changes before the first updateText; the listener is not removed
        // anywhere in this class.
        context.getConnection().getSession().addListener(this);
        updateText();
        return label.getControl();
    }

    @SneakyThrows
    private void updateText() {
        StringBuilder stringBuilder = new StringBuilder();
        Long revision = context.getRevision();
        // A null revision shows as "HEAD"; 42 shows as "Revision 42".
        if (revision == null) {
            stringBuilder.append("HEAD");
        } else {
            stringBuilder.append("Revision ");
            stringBuilder.append(revision);
        }
        RepositoryEntry repositoryEntry = context.getConnection().getSession().getSelectedEntry();
        // With no selected entry only the revision part is shown; otherwise the entry path is
        // resolved against the connection's URL and formatted.
        if (repositoryEntry != null) {
            RepositoryUrl repositoryUrl = context.getUrl().resolve(repositoryEntry.getPath());
            stringBuilder.append(" of ");
            stringBuilder.append(RepositoryLabels.INSTANCE.format(repositoryUrl));
        }
        label.setText(stringBuilder.toString());
    }

    private final RepositoryConnection context;
    private ElidingLabel label;

    public RevisionLabelPanel(@NotNull RepositoryConnection connection) {
        context = connection;
    }
}
