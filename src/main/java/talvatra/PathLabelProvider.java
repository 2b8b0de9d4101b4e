/*
 * Label column for the unlock-files table; it shows each UnlockEntry as the display path of its
 * repository location.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class PathLabelProvider extends LabelColumn {
    final UnlockFilesPanel owner;

    PathLabelProvider(UnlockFilesPanel owner, String title) {
        super(title);
        this.owner = owner;
    }

    public String getPath(@NotNull UnlockEntry file) {
        return file.getLocation().getDisplayPath();
    }

    @Override
    public String getLabelText(Object element) {
        return this.getPath((UnlockEntry) element);
    }
}
