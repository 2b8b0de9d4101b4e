/*
 * Turns a confirmed ExportDialog into an ExportJob submitted through the connection's listeners,
 * and records the target's folder on the action for the next export.
 */
package talvatra;

import java.io.File;

class ExportApplyTask extends PrimaryChoiceListener {

    final ExportDialog dialog;
    final RevisionNode entry;
    final SessionRepositoryProvider context;
    final DialogHost host;
    final ExportAction action;

    ExportApplyTask(final ExportAction action, final ExportDialog dialog, final RevisionNode entry, final SessionRepositoryProvider context, final DialogHost host) {
        super();
        this.action = action;
        this.dialog = dialog;
        this.entry = entry;
        this.context = context;
        this.host = host;
    }

    @Override
    protected void onPrimary() {
        final File file = dialog.getTargetFile();
        // Without a file there is nothing to export; clearing the directory makes the next dialog
        // propose a path relative to the working directory.
        if(file == null) {
            action.directory = null;
            return;
        }
        action.directory = file.getParentFile();

        final RepositoryUrl url = entry.resolvePath();
        // The connection's current revision is passed as it is; ExportJob.export treats null as
        // the latest revision.
        final Long position = action.connection.getRevision();
        final boolean expandKeywords = dialog.isExpandKeywords();

        // The checkbox value goes into the job's expandKeywords parameter.
        action.connection.getListeners().submit(new ExportJob(url, position, file, expandKeywords, context, host, ViewMode.EMPTY));
    }

}
