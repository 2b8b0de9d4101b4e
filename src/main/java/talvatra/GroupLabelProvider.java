/*
 * Chooser that labels each entry, cast to ProjectGroup, through the owning panel's labelProvider,
 * showing an empty string until the panel's setGroupContext has supplied one.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

class GroupLabelProvider extends UrlChooser {
    final @NotNull ProjectFormPanel owner;

    GroupLabelProvider(ProjectFormPanel panel, String label, Composite parent) {
        super(label, parent);
        owner = panel;
    }

    protected @NotNull String getGroupLabel(@NotNull ProjectGroup group) {
        return owner.labelProvider != null ? owner.labelProvider.labelOf(group) : "";
    }

    @Override
    protected String getLabel(Object object) {
        return getGroupLabel((ProjectGroup) object);
    }
}
