/*
 * Defers opening files: it stores the arguments for OpenFilesAction.runOpen and passes them on
 * unchanged when run is called. The whole open-and-lock flow can then be handed over as a
 * Runnable.
 */
package talvatra;

import java.util.List;

final class OpenFilesTask implements Runnable {
    final List files;
    final ProjectView editorConfig;
    final FileActionContext context;
    final ChangeDetector callback;
    final ViewContext window;
    final TextPanelFactory lockRefresher;

    OpenFilesTask(List list, ProjectView projectView, FileActionContext actionContext, ChangeDetector changeCallback, ViewContext viewContext, TextPanelFactory panelFactory) {
        files = list;
        editorConfig = projectView;
        context = actionContext;
        callback = changeCallback;
        window = viewContext;
        lockRefresher = panelFactory;
    }

    @Override
    public void run() {
        OpenFilesAction.runOpen(files, editorConfig, context, callback, window, lockRefresher);
    }
}
