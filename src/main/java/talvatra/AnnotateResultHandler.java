/*
 * Shows the result of an annotate run on the dialog host. When the blame model holds no revisions
 * it shows an error dialog. Otherwise it opens the annotate dialog, titled with the target URL
 * formatted against the log context's root path.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class AnnotateResultHandler implements ResourceConsumer {
    final BlameBuilder handle;
    final LogContext context;
    final UrlRevision target;

    AnnotateResultHandler(BlameBuilder model, LogContext context, UrlRevision target) {
        this.handle = model;
        this.context = context;
        this.target = target;
    }

    public void accept(@NotNull DialogHost settings) {
        if (settings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (this.handle.getRevisions().isEmpty()) {
            DialogHelper.showError(AnnotateStrings.getName(), AnnotateStrings.getEmptyMessage(), null, false, settings);
        } else {
            LogHost host = this.context.getHost();
            String title = AnnotateStrings.getViewTitle(this.context.getRootPath().format(this.target.getUrl()));
            // The actions, the accelerators and the text formatter handed to the dialog all come
            // from the log host of the context.
            RevisionActions viewFactory = host.getMenuActions().getRepositoryActions();
            KeyBindingStore metadataSource = host.getAccelerators().getAnnotateAccelerators();
            com.miratra.app.gui.TextResources blameSupport = host.getViewModel().getFormatter();
            AnnotateDialog.open(this.handle, title, settings, this.context, viewFactory, metadataSource, blameSupport, this.context.getTarget(), this.target.getUrl());
        }
    }
}
