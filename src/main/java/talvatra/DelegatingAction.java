/*
 * Wraps a SelectionCopier as a selection action. Enablement and execution are handed to the
 * provider, after the host's busy state is checked. Instances come only from the factory, which
 * yields null when the log context's change sink is disabled; the constructor stores the provider
 * and registers the action with the host.
 */
package talvatra;

public final class DelegatingAction extends SelectionAction {
    private final SelectionCopier provider;

    /**
     * Only the host is checked here; a null provider gets past this point and is then rejected by
     * the constructor with an IllegalArgumentException.
     */
    public static DelegatingAction create(final SelectionCopier provider, final LogSelectionSource host) {
        if (host == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        else {
            return !host.getLogContext().getChangeSink().isEnabled() ? null : new DelegatingAction(host,
                    provider);
        }
    }

    private DelegatingAction(final LogSelectionSource host, final SelectionCopier provider) {
        super(host);
        if (host == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else if (provider == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        else {
            this.provider = provider;
            host.addAction(this);
        }
    }

    protected boolean isEnabled(final LogSelectionSource host) {
        if (host == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else if (host.isBusy()) {
            return false;
        }
        else {
            return this.provider.isActive(host);
        }
    }

    protected boolean isAvailable(final LogSelectionSource host) {
        if (host == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else {
            // Availability is the same test as enablement.
            return this.isEnabled(host);
        }
    }

    protected void executeOn(final LogSelectionSource host) {
        if (host == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else {
            // The provider does the actual work on the host.
            this.provider.execute(host);
        }
    }

    @Override
    protected boolean isAvailable(Object source) {
        return this.isAvailable((LogSelectionSource) source);
    }

    @Override
    protected void execute(Object source) {
        this.executeOn((LogSelectionSource) source);
    }

    @Override
    protected boolean isEnabled(Object source) {
        return this.isEnabled((LogSelectionSource) source);
    }
}
