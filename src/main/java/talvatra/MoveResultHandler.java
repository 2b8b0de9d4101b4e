/*
 * Receives detection results and hands each one, wrapped in a MoveDialogRunnable, to
 * SwtThreads.runNowOrAsync. Its package-visible fields hold the dialog dependencies, which
 * MoveDialogRunnable and MovePrimaryChoiceListener read directly.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;
import java.util.Set;

public final class MoveResultHandler implements MoveResultConsumer
{
    final DialogFactory root;
    final RequestHandler settings;
    final ChangeDetector ioProvider;
    final ProviderHolder pathResolver;
    final DialogBuilderFactory notifier;
    final TaskExecutor cache;
    final Logger4 workspace;
    /**
     * Gives the parent window for the dialogs and the context in which MoveApplier is executed.
     */
    final ViewContext progressSink;

    public MoveResultHandler(DialogFactory root,
                             RequestHandler settings,
                             ChangeDetector ioProvider,
                             ProviderHolder pathResolver,
                             DialogBuilderFactory notifier,
                             TaskExecutor cache,
                             Logger4 workspace,
                             ViewContext progressSink)
    {
        this.root = root;
        this.settings = settings;
        this.ioProvider = ioProvider;
        this.pathResolver = pathResolver;
        this.notifier = notifier;
        this.cache = cache;
        this.workspace = workspace;
        this.progressSink = progressSink;
    }

    public void accept(Set moves)
    {
        SwtThreads.runNowOrAsync(new MoveDialogRunnable(this, moves));
    }
}
