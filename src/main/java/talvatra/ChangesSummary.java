/*
 * Keeps a label showing how many of the table's recursive rows are selected, counted separately
 * for files and directories. When the table's rows change, updateScheduler is asked for a delayed
 * refresh. When the layout changes, the refresh runs at once. Both paths end in updateSummary,
 * which counts the rows and builds the text through appendCount.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.widgets.Label;

final class ChangesSummary {
    final DelayedTask updateScheduler;
    private final Label label;
    private final TableController table;

    public ChangesSummary(TableController table, Label label) {
        this.table = table;
        this.label = label;

        // Built before the two listeners are added, because both of them call into
        // updateScheduler.
        updateScheduler = new SummaryUpdater(this, 250, true);

        table.addChangeListener(new ChangesSummaryRefresher(this));
        table.addLayoutListener(new ChangesSummaryReloader(this));
    }

    void updateSummary() {
        int selectedFiles = 0;
        int totalFiles = 0;
        int selectedDirs = 0;
        int totalDirs = 0;

        for (ItemRow row : (List<ItemRow>) table.getRows()) {
            // Rows that are not recursive count toward neither total, and a path that is neither a
            // directory nor a file is skipped as well.
            if (!row.isRecursive()) {
                continue;
            }

            ChangePath path = row.getChange().getEntry();
            if (path.isDirectory()) {
                totalDirs++;
                if (row.isSelected()) {
                    selectedDirs++;
                }
            } else if (path.isFile()) {
                totalFiles++;
                if (row.isSelected()) {
                    selectedFiles++;
                }
            }
        }

        StringBuilder builder = new StringBuilder();
        appendCount(selectedFiles, totalFiles, "file", "files", builder);
        appendCount(selectedDirs, totalDirs, "directory", "directories", builder);

        label.setText(builder.toString());
    }

    private void appendCount(int selected, int total, String singular, String plural, StringBuilder builder) {
        // A kind with no rows is left out, and kinds are joined with a comma. The selected count
        // appears only when it differs from the total. For example, 2 of 5 files gives "2 from 5
        // files", and 3 of 3 directories gives "3 directories".
        Diagnostics.check(selected <= total);

        if (total == 0) {
            return;
        }

        if (builder.length() > 0) {
            builder.append(", ");
        }

        if (selected < total) {
            builder.append(selected);
            builder.append(" from ");
        }

        builder.append(total);
        builder.append(" ");
        // The singular is used only for a total of exactly 1, since a zero total has already
        // returned.
        builder.append(total > 1 ? plural : singular);
    }
}
