package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Sort column that orders entries by their file name only, using a sorter from the host's sorter
 * factory. Entries with equal names in different folders compare as equal.
 */
class UnlockFileModel extends SortedLabelColumn {
    private final SorterFactory holder;
    final UnlockFilesPanel outer;

    UnlockFileModel(UnlockFilesPanel panel, boolean multiSelect) {
        super(multiSelect);
        outer = panel;
        this.holder = outer.host.getSorterFactory();
    }

    @Override
    @NotNull
    protected Sorter createSorter() {
        return this.holder.createSorter();
    }

    public String getFileName(@NotNull UnlockEntry file) {
        return file.getLocation().getName();
    }

    @Override
    public String getSortText(Object element) {
        return this.getFileName((UnlockEntry) element);
    }
}
