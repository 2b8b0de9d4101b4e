package talvatra;

import com.miratra.openapi.talvatra.command.SvnClients;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;

/**
 * The clients handed to plug-ins: the session's repository and the event handler that reports the
 * command's progress.
 */
final class SvnClientsImpl implements SvnClients {
    private final Repository repository;
    private final ISVNEventHandler handler;
    /**
     * Created lazily, cleared on close, and guarded by this object's lock.
     */
    private SvnOperationFactory operationFactory;

    public static SvnClientsImpl of(@NotNull SvnClients clients) {
        return (SvnClientsImpl)DepthConverter.checkedCast(clients, SvnClientsImpl.class);
    }

    public SvnClientsImpl(@NotNull Repository repository, @Nullable ISVNEventHandler handler) {
        this.repository = repository;
        this.handler = handler;
    }

    @NotNull
    public Repository getRepository() {
        return repository;
    }

    @Nullable
    public ISVNEventHandler getHandler() {
        return handler;
    }

    @Override
    @NotNull
    public synchronized SvnOperationFactory getOperationFactory() {
        // The factory receives this object's handler, which may be null.
        if (operationFactory == null) {
            operationFactory = repository.createOperationFactory(handler);
        }
        return operationFactory;
    }

    public synchronized void close() {
        // Only the operation factory made here is disposed; the repository belongs to the session.
        if (operationFactory != null) {
            operationFactory.dispose();
            // Cleared so that a later getOperationFactory builds a new factory instead of
            // returning the disposed one.
            operationFactory = null;
        }
    }
}
