package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;

/**
 * Output of one command run in the output tree: a node with the command's title, and one child a
 * message; it is selected when it starts while the output is visible. Tree changes run on the SWT thread. The busy listener hears true when the session is
 * opened and false when it is finished.
 */
final class OutputSession extends ObservableTreeNode implements EventReporter {
    private final CopyableTree tree;
    private final BusyListener listener;
    private String title;
    private boolean finished;
    private boolean success;

    @NotNull
    public static OutputSession create(@NotNull final ContentModel model, @NotNull final CopyableTree tree, @NotNull final ViewSpec spec, @NotNull final BusyListener listener) {
        // The session is returned at once. Attaching it, selecting it and signalling busy all
        // happen later, inside the SWT-thread runnable.
        final OutputSession session = new OutputSession(tree, spec.getTitle(), listener);
        SwtThreads.runInSwtThread(new Runnable() {
            public void run() {
                model.addChild(session);
                if (model.isVisible()) {
                    tree.setSelectedNode(session);
                }
                // The model's action is updated after the child is added, so it sees the new
                // session.
                model.getAction().update();
                listener.onBusyChanged(true);
            }
        });
        return session;
    }

    private OutputSession(CopyableTree tree, String title, BusyListener listener) {
        this.tree = tree;
        this.title = title;
        this.listener = listener;
    }

    public void write(@NotNull final String message) {
        add(new Message(message, null));
    }

    /**
     * The row keeps the change, so the output's actions can work on it.
     */
    public void publish(@NotNull ChangeEvent event) {
        add(new Message(event.getKind() + " " + event.getPath().getDisplayPath(), new ChangeMessage(event, null)));
    }

    private void add(final Message row) {
        SwtThreads.runInSwtThread(new Runnable() {
            public void run() {
                addChild(row);
                // The session node is expanded after every row, so its rows are shown.
                tree.expandNode(OutputSession.this, false);
            }
        });
    }

    public void report(EventKind kind, ChangePath path, String text, EventSeverity severity) {
        final StringBuilder line = new StringBuilder();
        // A missing kind falls back to the severity. Path and text are appended only when present,
        // each after one space.
        line.append(kind != null ? kind : severity);
        if (path != null) {
            line.append(' ').append(path.getDisplayPath());
        }
        if (text != null) {
            line.append(' ').append(text);
        }
        write(line.toString());
    }

    /**
     * The title becomes the command's final title, such as its outcome.
     */
    public void finish(@NotNull final String title, final boolean success) {
        SwtThreads.runInSwtThread(new Runnable() {
            public void run() {
                // All three fields change together on the SWT thread before invalidate is called,
                // so anything it triggers sees the final state.
                OutputSession.this.title = title;
                OutputSession.this.finished = true;
                OutputSession.this.success = success;
                invalidate();
                listener.onBusyChanged(false);
            }
        });
    }

    /**
     * This is false until finish has run on the SWT thread.
     */
    public boolean isFinished() {
        return finished;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The tree shows this text, so it switches from the spec's title to the final title once the
     * session is finished.
     */
    public String toString() {
        return title;
    }

    /**
     * One output line; change is null for plain text rows and set for rows from publish.
     */
    static final class Message extends ObservableTreeNode {
        private final String text;
        private final ChangeMessage change;

        Message(String text, ChangeMessage change) {
            this.text = text;
            this.change = change;
        }

        ChangeMessage getChange() {
            return change;
        }

        public String toString() {
            return text;
        }
    }
}
