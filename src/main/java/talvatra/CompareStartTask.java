/*
 * Handles the primary choice of an export dialog. It reads the chosen target file, records that
 * file's folder and the repository URL on the owning AnnotateAction, and submits an ExportJob for
 * the fixed revision. The job opens the exported file for change detection only when both a change
 * cache and a target file are present.
 */
package talvatra;

import java.io.File;

class CompareStartTask extends PrimaryChoiceListener {
    final ExportDialog source;
    final RepositoryUrl repoLocation;
    final LogContext revision;
    final File targetFile;
    final long revisionNumber;
    final SessionRepositoryProvider listener;
    final AnnotateAction outer;

    CompareStartTask(final AnnotateAction annotateAction, final ExportDialog dialog, final RepositoryUrl repositoryUrl,
                     final LogContext aRevision, final File file, final long revisionNum,
                     final SessionRepositoryProvider repositoryProvider) {
        this.outer = annotateAction;
        source = dialog;
        repoLocation = repositoryUrl;
        revision = aRevision;
        targetFile = file;
        revisionNumber = revisionNum;
        listener = repositoryProvider;
    }

    @Override
    protected void onPrimary() {
        // A null target means no file was chosen, so nothing is exported.
        File file = source.getTargetFile();

        if (file == null) {
            return;
        }
        else {
            outer.outputDir = file.getParentFile();
            outer.targetPath = repoLocation;

            boolean expandKeywords = source.isExpandKeywords();
            ChangeDetector e = revision.getCache();
            Object callback;

            // ViewMode.NOOP is used as the callback when there is no change cache or no target
            // file was given to the constructor.
            if (e == null || targetFile == null) {
                callback = ViewMode.NOOP;
            }
            else {
                callback = new FileOpenRunnable(this, e, file);
            }

            // The revision number is boxed into a Long for the job. The callback is cast to
            // Runnable, so each branch above must yield a Runnable.
            outer.actionHost.submit(new ExportJob(repoLocation, new Long(revisionNumber), file, expandKeywords,
                    listener, outer.cache, (Runnable) callback));
        }
    }
}
