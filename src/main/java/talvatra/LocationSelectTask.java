package talvatra;

final class LocationSelectTask implements Runnable {
	final RepositoryBrowser browser;
	final RepoPath startLocation;
	final RepoPath selectedLocation;
	final RepoPath fallbackLocation;

	LocationSelectTask(RepositoryBrowser browser, RepoPath startLocation, RepoPath selectedLocation, RepoPath fallbackLocation) {
		this.browser = browser;
		this.startLocation = startLocation;
		this.selectedLocation = selectedLocation;
		this.fallbackLocation = fallbackLocation;
	}

	/**
	 * Does nothing while the tree is still loading. The resolved location is revealed only if the
	 * selection still equals selectedLocation, so a user's newer choice is kept. Otherwise the
	 * tree is expanded toward the fallback, or the root is selected when nothing was. Unscanned placeholders are
	 * removed last.
	 */
	public void run() {
		if(this.browser.isLoading()) {
			return;
		}

		this.browser.reloadAll();
		RepoPath resolved = FetchOperation.resolveLocation(startLocation, browser);
		if(resolved!=null) {
			if(CompareUtils.equal(FetchOperation.currentLocation(this.browser), selectedLocation)) {
				this.browser.revealLocation(resolved, FetchOperation.findNodeFor(resolved, this.browser));
			}
		} else if(fallbackLocation!=null) {
			FetchOperation.findNodeFor(fallbackLocation, this.browser);
		} else if(selectedLocation==null) {
			this.browser.selectLocation(RepoPath.ROOT);
		}

		this.browser.reselect();
	}
}
