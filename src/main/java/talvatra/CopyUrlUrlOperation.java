/*
 * Runs one repository-to-repository copy from the dialog's stored values and reports the outcome
 * to a progress entry. It always copies rather than moves, delegating to
 * CopyUrlUrlCommand.performRemoteCopy with a one-element source list.
 */
package talvatra;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

final class CopyUrlUrlOperation extends SvnTask {
    private final ProgressOperation progress;
    private final UrlRevision sourceNode;
    private final RepositoryUrl targetLocation;
    private final Long revision;
    private final String commitMessage;
    private final boolean copyContents;

    public CopyUrlUrlOperation(UrlRevision sourceNode,
                               RepositoryUrl targetLocation,
                               Long revision,
                               String commitMessage,
                               boolean copyContents,
                               @NotNull SessionRepositoryProvider context,
                               ProgressOperation progress,
                               @NotNull DialogHost shell) {

        super(context, shell);

        this.sourceNode = sourceNode;
        this.targetLocation = targetLocation;
        this.revision = revision;
        this.commitMessage = commitMessage;
        this.copyContents = copyContents;
        this.progress = progress;
    }

    @Override
    protected ResourceConsumer doRun(Repository repository, ProgressLog monitor, ApplyOptions options) throws SVNException {
        // A range of 0 to 1: the copy is one step.
        monitor.setRange(0L, 1L);

        // Stays "Interrupted", with success false, if anything other than an SVNException escapes
        // the copy.
        String result = "Interrupted";
        boolean success = false;
        try {
            result = CopyUrlUrlCommand.performRemoteCopy(
                    Collections.singletonList(sourceNode),
                    revision,
                    targetLocation,
                    false,
                    copyContents,
                    commitMessage,
                    repository);
            success = true;
        } catch (SVNException e) {
            // The formatted error becomes the progress text, and rethrowing lets the caller of
            // doRun still see the failure.
            result = ErrorMessageFormatter.describe(e);
            throw e;
        } finally {
            // Runs on every exit, so the progress entry is finished once, with either the copy
            // summary or the error text.
            progress.finish(result, success);
        }

        return null;
    }
}
