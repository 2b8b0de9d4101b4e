package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class TransactionQueryTask implements ProviderHolder {

	final List groups;
	final TransactionRefreshTask factory;

	TransactionQueryTask(TransactionRefreshTask factory, List groups) {
		this.factory = factory;
		this.groups = groups;
	}

	@NotNull
	public SessionRepositoryProvider getProvider() {
		TimeoutSettings timeouts = TransactionRefreshTask.getTimeoutConfig(true);
		// A host is passed only when the task has targets and the refresh is either
		// default-mode or blocked; otherwise the provider is built without one, so the caller must
		// accept a null host.
		DialogHost host = !factory.targets.isEmpty() && (factory.refreshType.getType() == RefreshType.MANUAL || factory.refreshType.mayAskForPassword()) ? ((CacheUpdateTarget) groups.get(0)).getCache() : null;
		SessionRepositoryProvider provider = factory.createSession(timeouts, LogDispatcher.getInstance(), host);
		if (provider == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return provider;
	}
}
