/*
 * Builds a status bar holding a ready-status label, a CellPositionTracker and a change-count
 * label, then connects a diff panel so that both update. createControl must run before
 * contributeStatus, because contributeStatus reads changeSource and ChangeCountListener writes
 * statusLabel, and createControl sets both.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class ChangeCountPanel {
    private CellPositionTracker changeSource;
    StatusLabel statusLabel;

    /**
     * Labels are added in order on one StatusBar. Both fields are assigned here and read later, so
     * calling contributeStatus first would find changeSource null.
     */
    public Control createControl(com.miratra.app.gui.BaseWindow window, Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            StatusBar builder = new StatusBar(composite);
            StatusLabel statusPanel = builder.createLabel(ReadyStatus.getStatusText());
            this.changeSource = new CellPositionTracker(builder);
            // sized for the widest expected text
            this.statusLabel = builder.addLabel(this.formatChangeCount(9999));
            Control control = builder.getControl();
            com.miratra.app.gui.StatusBarBinder.bind(window, statusPanel, new ComparableInt(1));
            return control;
        }
    }

    /**
     * Registers the tracker's setter and a ChangeCountListener on the diff panel, so each later
     * count change rewrites statusLabel.
     */
    public void contributeStatus(DiffTextPanel source) {
        source.addSetter(this.changeSource.createSetter());
        source.addCountListener(new ChangeCountListener(this));
    }

    /**
     * Pluralises by count: 1 gives "1 change", 0 gives "0 changes" and 9999 gives "9999 changes".
     */
    String formatChangeCount(int i) {
        StringBuilder builder = new StringBuilder(20);
        builder.append(i);
        builder.append(" change");
        if (i != 1) {
            builder.append("s");
        }

        return builder.toString();
    }
}
