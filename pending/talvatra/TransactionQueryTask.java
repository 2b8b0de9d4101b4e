package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class TransactionQueryTask implements ProviderHolder {

	final List groups;
	final TransactionRepositoryFactory factory;

	TransactionQueryTask(TransactionRepositoryFactory factory, List groups) {
		this.factory = factory;
		this.groups = groups;
	}

	@NotNull
	public RepositoryProvider2 getProvider() {
		TimeoutSettings timeouts = TransactionRepositoryFactory.createTimeouts(true);
		// A host is passed only when the factory cache is non-empty and the refresh is either
		// default-mode or blocked; otherwise the provider is built without one, so the caller must
		// accept a null host.
		DialogHost host = !factory.cache.isEmpty() && (factory.refreshState.getType() == RefreshType.MANUAL || factory.refreshState.isBlocked()) ? ((CacheUpdateTarget) groups.get(0)).getCache() : null;
		RepositoryProvider2 provider = factory.createProvider(timeouts, LogDispatcher.getInstance(), host);
		if (provider == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return provider;
	}
}
