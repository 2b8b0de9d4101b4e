/*
 * Styled status text saying that no URLs are configured yet, followed by a "configure" link. A
 * null sink is rejected.
 */
package talvatra;

import com.miratra.app.gui.StyleSink;
import com.miratra.app.gui.StyledTextSource;

final class NoUrlsMessage implements StyledTextSource
{
    public void writeTo(StyleSink styleSink)
    {
        if (styleSink == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        styleSink.append("No URLs have been configured yet - ");
        styleSink.appendLink("configure", "talvatra://configure");
    }
}
