/*
 * A chooser of Depth values that shows each value as the text DepthLabels.getLabel returns for it;
 * getLabel and toText therefore always give the same string.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ConfigTextField extends UrlChooser<Depth> {

    final DepthSelector owner;

    ConfigTextField(DepthSelector owner, @Nullable String label, Composite parent)
    {
        super(label, parent);
        this.owner = owner;
    }

    protected @NotNull String toText(@NotNull Depth value)
    {
        return DepthLabels.getLabel(value);
    }

    @Override
    protected String getLabel(Depth value)
    {
        return toText(value);
    }


}
