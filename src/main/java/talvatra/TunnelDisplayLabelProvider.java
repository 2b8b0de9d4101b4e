/*
 * Table column that shows a tunnel as its command and parameters joined by one space; command
 * /usr/bin/ssh with parameters "-p 22" shows "/usr/bin/ssh -p 22".
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class TunnelDisplayLabelProvider extends TextColumn
{
    public TunnelDisplayLabelProvider()
    {
        super( ToolStrings.getDefinitionLabel() );
    }

    public String getTunnelLabel( @NotNull CustomTool tunnel )
    {
        return tunnel.getCommand() + " " + tunnel.getParameters();
    }

    @Override
    public String getText( Object tunnel )
    {
        return getTunnelLabel( (CustomTool)tunnel );
    }
}
