package talvatra;

/**
 * Creates the remove dialog via the blocking task and returns it as the handle.
 */
class RemoveOptionsDialogProvider extends BlockingResultTask {
    final StatusCache cache;
    final CommandSession session;
    final ShellRemoveCommand command;
    RemoveOptionsDialogProvider(ShellRemoveCommand command, StatusCache cache, CommandSession session) {
        this.command = command;
        this.cache = cache;
        this.session = session;
    }

    @Override
    protected RemoveOptionsDialog createHandle() {
        // The dialog wording depends on the number of paths and whether all of them are directories.
        final RemoveOptionsDialog dialog = new RemoveOptionsDialog(this.cache.getPaths().size(), this.cache.hasOnlyDirectories(), this.session.getDialogHost());
        if (dialog == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return dialog;
    }
}
