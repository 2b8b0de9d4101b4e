/*
 * Chooser for the optional-group form of ProjectFormPanel; each entry is cast to ProjectGroup and
 * labelled through the panel's labelProvider, or shown as an empty string while that provider is
 * still null.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

class ProjectLabelProvider extends UrlChooser {
    final @NotNull ProjectFormPanel owner;

    ProjectLabelProvider(ProjectFormPanel panel, String label, Composite parent) {
        super(label, parent);
        owner = panel;
    }

    protected @NotNull String getProjectLabel(@NotNull ProjectGroup group) {
        return owner.labelProvider != null ? owner.labelProvider.labelOf(group) : "";
    }

    @Override
    protected String getLabel(Object object) {
        return getProjectLabel((ProjectGroup) object);
    }
}
