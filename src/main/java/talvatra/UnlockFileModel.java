/*
 * Table model for the unlock-files table. It gives each entry its location's file name as its
 * label, and builds its sorter from the owning panel host's sorter factory, which is fetched once
 * in the constructor.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class UnlockFileModel extends LabelTableModel {
    private final SorterFactory holder;
    final UnlockFilesPanel outer;

    UnlockFileModel(UnlockFilesPanel panel, boolean multiSelect) {
        super(multiSelect);
        outer = panel;
        this.holder = outer.host.getSorterFactory();
    }

    @Override
    @NotNull
    protected TableSorter createModel() {
        return this.holder.createSorter();
    }

    public String getFileName(@NotNull UnlockEntry file) {
        return file.getLocation().getFileName();
    }

    @Override
    public String getLabel(Object element) {
        return this.getFileName((UnlockEntry) element);
    }
}
