/*
 * Keeps one shared, synchronized slot holding the last stored UrlRevision key, its commit list and
 * a completeness flag; each store overwrites all three.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class CommitListCache {
	private static final CommitListCache instance = new CommitListCache();

	public static CommitListCache getInstance() {
		return instance;
	}

	private UrlRevision cachedKey;
	private List cachedList;
	private boolean cachedComplete;

	private CommitListCache() {
	}

	/**
	 * Yields a list only for the exact key last stored; a null argument or an empty slot gives
	 * null.
	 */
	public synchronized List getCachedList(UrlRevision url) {
		if (url == null || cachedKey == null) {
			return null;
		}

		if (!CompareUtils.equal(url, cachedKey)) {
			return null;
		}

		return cachedList;
	}

	public synchronized boolean isComplete() {
		return cachedComplete;
	}

	public synchronized void store(@NotNull UrlRevision key, @NotNull List list, boolean complete) {
		cachedKey = key;
		cachedList = list;
		cachedComplete = complete;
	}
}
