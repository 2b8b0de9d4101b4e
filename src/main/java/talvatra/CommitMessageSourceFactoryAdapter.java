package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitMessageConsumer;
import com.miratra.openapi.talvatra.command.commit.ICommitMessageSource;
import com.miratra.openapi.talvatra.command.commit.ICommitMessageSourceFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Offers a plug-in's commit message source in the commit dialog's message history menu.
 */
final class CommitMessageSourceFactoryAdapter implements CheckOutFactory {
    private final ICommitMessageSourceFactory factory;

    CommitMessageSourceFactoryAdapter(@NotNull ICommitMessageSourceFactory factory) {
        this.factory = factory;
    }

    /**
     * Returns null rather than a step when the plug-in's factory yields no source.
     */
    public CheckOutStep create(RepositoryLocation repositoryLocation, RepositoryUrl repositoryRoot, ServiceContext3 repository, WorkingCopyLocation workingCopyLocation, DialogHost dialogHost) {
        final CommitMessageSourceImpl services = new CommitMessageSourceImpl(new PathAdapter(repositoryLocation), dialogHost, repository.getClient(),
                repository.getExecutor(), new ImmediateTaskRunner(dialogHost), new BugtraqPropertiesImpl(workingCopyLocation));
        final ICommitMessageSource source = factory.createCommitMessageSource(services);
        return source != null ? new SourceStep(source, services) : null;
    }

    private static final class SourceStep implements CheckOutStep, CommitMessageConsumer {
        private final ICommitMessageSource source;
        private final CommitMessageSourceImpl services;
        private ObjectSink sink;

        SourceStep(ICommitMessageSource source, CommitMessageSourceImpl services) {
            this.source = source;
            this.services = services;
        }

        public String getMessage() {
            return source.getName();
        }

        /**
         * The sink is stored before createCommitMessage runs, because the source may insert its
         * message during that call.
         */
        public void execute(ObjectSink callback) {
            sink = callback;
            source.createCommitMessage(this);
        }

        public boolean isAvailable() {
            return source.isAvailable();
        }

        /**
         * Cancelling also disposes the clients of the services that were built for this step in
         * create.
         */
        public void cancel() {
            source.cancel();
            services.disposeClients();
        }

        /**
         * A message that arrives before execute, or a null message, is dropped.
         */
        public void insertCommitMessage(String message) {
            if (sink != null && message != null) {
                sink.accept(message);
            }
        }
    }
}
