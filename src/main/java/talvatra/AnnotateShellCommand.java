package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Shell command "annotate": runs an annotate of one working copy file after an options dialog.
 */
public final class AnnotateShellCommand implements ActionHandler {
    private final WorkspaceContext command;

    /**
     * The ellipsis on the label shows that a dialog opens before the command runs.
     */
    public static void register(ShellCommandServer registry, WorkspaceContext context) {
        registry.registerCommand(
                "annotate",
                new AnnotateShellCommand(context),
                UiStrings2.appendEllipsis("Annotate"),
                "Query"
        );
    }

    private AnnotateShellCommand(WorkspaceContext context) {
        this.command = context;
    }

    /**
     * Returns NO for an empty selection or when any path's state fails the match, and SKIP unless
     * the cache has a single file and only directories.
     */
    @Override
    public AutoRunMode getState(StatusCache cache) {
        if (cache.getPaths().isEmpty()) {
            return AutoRunMode.NO;
        }
        // Both conditions must hold to go on: a single file must be set and every path must be a
        // file.
        if (cache.getSingleFile() == null || !cache.hasOnlyFiles()) {
            return AutoRunMode.SKIP;
        }
        for (File file : (List<File>) cache.getPaths()) {
            CachedFileState state = cache.getFileState(file);
            // One path that does not match turns the whole selection off.
            if (!state.isInSets(Collections.emptySet(), WorkingCopyAnnotateCommand.defaultOptions)) {
                return AutoRunMode.NO;
            }
        }
        return AutoRunMode.DEFAULT;
    }

    /**
     * Opens the annotate options first; a cancelled dialog (null) ends the command without running
     * anything.
     */
    @Override
    public void execute(StatusCache cache, CommandSession session, CompletionListener listener, WorkingCopyProject project, Logger3 logger) {
        // Needs a single file to be set; getState returns DEFAULT only when one is.
        RepositoryUrl refFilePath = cache.getEntryInfo(cache.getSingleFile());
        DialogHost settings = session.getDialogHost();
        AnnotateView tm = (AnnotateView) new CreateTaskFactory(
                this,
                refFilePath,
                session,
                settings
        ).getHandle();

        if (tm == null) {
            return;
        }
        // The revision and the binary flag come from the dialog and are passed to the annotate
        // command unchanged.
        RevisionResolver rev = tm.getFileInfo();
        boolean binary = tm.isBinary();
        LogContext ctx = LogContext.createWithSource(
                session,
                command.getRepositoryProfile(),
                session,
                ChangeDetector.NONE,
                session.getLogHost(),
                session.createLogSettings(session),
                session.getDialogBuilderFactory(),
                command.getContextProvider(),
                session,
                command.getTextPanelFactory()
        );
        List<ChangePath> paths = cache.mapPaths(session.getStatusResolver());
        // Only the first mapped path is annotated; an empty mapping would throw here.
        ChangePath changePath = paths.get(0);
        RepositoryLocation location = changePath.getLocation();
        WorkingCopyAnnotateCommand operation = new WorkingCopyAnnotateCommand(location, rev, binary, ctx, settings);
        // Runs through the session under the view title "Annotate".
        session.execute(new CommandFactoryAdapter(operation), ViewSpec.create("Annotate"));
    }
}
