package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc2.SvnExport;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

/**
 * Command that exports a repository URL, at an optional revision, into a local directory.
 */
public final class SvnExportOperation implements CommandFactory {
    private final PathPair target;
    /**
     * Null means no fixed revision; SvnTask.toRevision converts it for SVNKit.
     */
    private final Long revision;
    private final File targetDir;
    private final EolStyle eolStyle;
    private final Depth depth;
    private final boolean force;

    public SvnExportOperation(@NotNull PathPair target, Long revision, @NotNull File targetDir, Depth depth, @NotNull EolStyle eolStyle, boolean force) {
        this.target = target;
        this.targetDir = targetDir;
        this.eolStyle = eolStyle;

        this.revision = revision;
        this.depth = depth;
        this.force = force;
    }

    /**
     * Exports into targetDir itself when the target is unchanged; otherwise into a subdirectory
     * named by the source's path relative to the target. Returns no follow-up consumer.
     */
    public ResourceConsumer createCommand(Repository repository, ResultSink sink, ProgressMonitor monitor, ProgressLog progressLog, ApplyOptions options) throws SVNException {
        File exportDir;

        if (!target.isChanged()) {
            exportDir = targetDir;
        } else {
            // The subdirectory is the source's path relative to the target, appended to targetDir.
            exportDir = new File(targetDir, target.getSource().getRelativePath(target.getTarget()).getPathString());
        }

        RepositoryUrl source = target.getSource();
        progressLog.setTitle(PanelTitles.titleFor(RepositoryLabels.INSTANCE.format(source)));
        // Zero total makes the progress indeterminate until SVN reports progress.
        progressLog.setProgress(0L, 0L);

        log.info("Export '" + target + "' (" + revision + ") to " + exportDir + " (force=" + force + ";eolStyle=" + eolStyle + ")");

        SvnProgressAdapter adapter = new SvnProgressAdapter(progressLog, options);
        Preconditions.configure(options, true);
        // The handler is handed to the factory, so SVNKit events from the export reach it.
        ISVNEventHandler context = sink.createHandler(progressLog, options, adapter);
        SvnOperationFactory factory = repository.createFactory(context);

        SvnExport cmd = factory.createExport();
        // The revision is set on both the source peg and the operation, so a null revision gives
        // the same value in both places.
        cmd.setSource(SvnTarget.fromURL(source.toUrl(), SvnTask.toRevision(revision)));
        cmd.setSingleTarget(SvnTarget.fromFile(exportDir));
        cmd.setRevision(SvnTask.toRevision(revision));
        // The end-of-line style goes to SVNKit as its string form.
        cmd.setEolStyle(eolStyle.getEolString());
        cmd.setForce(force);
        // depth must be one of the six mapped values; null or any other value throws
        // IllegalArgumentException here, after the log line.
        cmd.setDepth(SvnDepthConverter.toSvnDepth(depth));

        // Runs the export and returns the revision that was exported.
        long exportedRevision = cmd.run();
        // Reports the revision the export actually delivered, which can differ from a requested
        // null revision.
        sink.report("Exported revision " + exportedRevision);

        return null;
    }

    public void runExport(File file, ViewContext context) {
        WindowServiceContext appContext = new SingleFileInfo(file, context);
        // Runs as a job in a new context for file rather than in an existing session.
        appContext.getJobManager().execute(CommandExecution.create(appContext, this, describe()));
    }

    public void runWithContext(CommandSession session) {
        session.execute(this, describe());
    }

    private ViewSpec describe() {
        // Both entry points use the same spec titled Export.
        return ViewSpec.create("Export", true);
    }
}
