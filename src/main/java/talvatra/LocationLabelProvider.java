/*
 * URL chooser over repository paths that labels each entry with its display path. It keeps a
 * reference to the options dialog that creates it as the selector next to the path option.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LocationLabelProvider extends UrlChooser<RepoPath> {
    LocationLabelProvider(final RevisionGraphOptionsDialog aDialog, @Nullable String label, Composite parent) {
        super(label, parent);
        dialog = aDialog;
    }

    @NotNull
    @Override
    protected String getLabel(@NotNull RepoPath path) {
        return path.getDisplayPath();
    }

    final RevisionGraphOptionsDialog dialog;
}
