/*
 * Notification shown by doRun for a working copy root on a network share. listItems writes a fixed
 * explanation into the StyleSink and returns no list items. accept re-submits this warning for its
 * root to the opener's notification manager.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.List;

import com.miratra.app.gui.StyleSink;

class NetworkShareWarning extends ActionDescriptor
{
    /**
     * The root is also the key this warning is shown under in doRun, so accept updates the same
     * entry.
     */
    final File root;
    final ProjectOpener project;

    NetworkShareWarning(ProjectOpener project, String actionKey, String timeStampInfo, String description, NoticeSeverity category, Subscription close, boolean displayHide, File root)
    {
        super(actionKey, timeStampInfo, description, category, close, displayHide);
        this.project = project;
        this.root = root;
    }

    @Override
    public List listItems(StyleSink builder)
    {
        if (builder == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        builder.append("Working copies located on a network share usually exhibit bad performance and, depending on the type of network share, there may be other problems resulting in SVN operation failures.");
        return Collections.emptyList();
    }

    @Override
    public void accept(ActionVisitor visitor)
    {
        // The visitor must be non-null but is not used after this check.
        if (visitor == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.project.notifications.update(this.root, this, false);
    }
}
