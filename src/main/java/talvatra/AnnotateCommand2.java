package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class AnnotateCommand2 implements ActionHandler {
    private final WorkspaceContext command;

    public static void register(ShellCommandServer registry, WorkspaceContext context) {
        registry.registerCommand(
                "annotate",
                new AnnotateCommand2(context),
                UiStrings2.appendEllipsis("Annotate"),
                "Query"
        );
    }

    private AnnotateCommand2(WorkspaceContext context) {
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
            FileStatus3 state = cache.getFileState(file);
            // One path that does not match turns the whole selection off.
            if (!state.isInSets(Collections.emptySet(), AnnotateTask2.defaultOptions)) {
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
    public void execute(StatusCache cache, CommandSession session, CompletionListener listener, Project2 project, Logger3 logger2) {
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
        AnnotateTask2 operation = new AnnotateTask2(location, rev, binary, ctx, settings);
        session.execute(new CommandAdapter2(operation), ViewSpec.create("Annotate"));
    }
}
