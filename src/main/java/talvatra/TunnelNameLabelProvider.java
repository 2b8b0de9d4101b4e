/*
 * Table column that shows a tunnel's label as its name, casting each row object to CustomTool.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class TunnelNameLabelProvider extends TextColumn
{
    public TunnelNameLabelProvider()
    {
        super( ToolStrings.getNameLabel() );
    }

    public String getTunnelName( @NotNull CustomTool tunnel )
    {
        return tunnel.getLabel();
    }

    @Override
    public String getText( Object tunnel )
    {
        return getTunnelName( (CustomTool)tunnel );
    }
}
