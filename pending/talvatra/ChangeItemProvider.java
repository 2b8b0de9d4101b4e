/*
 * Gives each details item in the chooser a label made of its repository location's display path,
 * followed by the file form of that location in parentheses; getLabel forwards to getItemName.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

class ChangeItemProvider extends UrlChooser {
    final SingleFilePanel panel;

    ChangeItemProvider(SingleFilePanel panel, String title, Composite composite) {
        super(title, composite);
        this.panel = panel;
    }

    @NotNull
    protected String getItemName(@NotNull DetailsItem item) {
        // The item's location must be non-null and must be a RepositoryLocation, or the cast
        // fails.
        RepositoryLocation url = (RepositoryLocation) Diagnostics.checkNotNull(item.getLocation());
        String name = url.getDisplayPath() + " (" + url.toFile() + ")";
        return name;
    }

    @Override
    protected String getLabel(Object element) {
        return this.getItemName((DetailsItem) element);
    }
}
