/*
 * Background SVN task that loads the directories needed to show a location and a set of changed
 * entries into a root node's tree, then selects the result on the SWT thread. create turns the
 * changes into a set of directory paths. doRun maps those paths onto the repository root found
 * through the profile settings. fetchNodes scans each path's ancestor chain with a
 * DirectoryScanner and queues a LocationSelectTask after each folder, plus a final one in a
 * finally block. If no profile exists, an authentication failure occurs, or the start location is
 * still missing afterwards, the root URL is listed with SvnList, the profile is looked up again
 * and the fetch repeats with a rebuilt pair.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc2.SvnList;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

import com.miratra.app.gui.SwtThreads;

final class FetchOperation extends SvnTask {

	private final RootPathNode node;
	/**
	 * Repository-relative directory paths to load; filled by create and not modified by this class
	 * afterwards.
	 */
	private final Set locations;
	/**
	 * Target revision, or null; fetchNodes may copy it into the root's head revision.
	 */
	private final Long revision;
	private final RepositoryBrowser browser;
	/**
	 * Location to reveal after the fetch, or null; only when it is null does doRun rebase the
	 * paths onto the profile's repository.
	 */
	private final RepoPath location;

	/**
	 * Builds the path set from the location, if given, plus one directory per change: the change's
	 * own path for a directory, its parent for a file. For example, a changed file trunk/a/b.txt
	 * adds trunk/a and a changed directory trunk/c adds trunk/c; the HashSet merges duplicates.
	 * The location and the revision may be null; the other arguments may not.
	 */
	public static FetchOperation create(RootPathNode node, RepoPath location, List changes, Long revision, RepositoryBrowser browser, SessionRepositoryProvider repositoryProvider, DialogHost context) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (changes == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else if (browser == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		} else if (repositoryProvider == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		} else if (context == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		} else {
			Set locations = new HashSet();
			if (location != null) {
				locations.add(location);
			}

			SelectedEntry change;
			for (Iterator iterator = changes.iterator(); iterator.hasNext(); locations.add(change.isDirectory() ? change.getPath() : change.getPath().getParent())) {
				change = (SelectedEntry) iterator.next();
			}

			return new FetchOperation(node, locations, revision, location, browser, repositoryProvider, context);
		}
	}

	/**
	 * Reached only through create; the location set must be non-null, but the location and the
	 * revision may be null.
	 */
	private FetchOperation(RootPathNode node, Set locations, Long revision, RepoPath location, RepositoryBrowser browser, SessionRepositoryProvider repositoryProvider, DialogHost context) {
		super(repositoryProvider, context);
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (locations == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (browser == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		} else if (repositoryProvider == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		} else if (context == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		} else {
			this.node = node;
			this.locations = locations;
			this.revision = revision;
			this.browser = browser;
			this.location = location;
		}
	}

	/**
	 * Runs the fetch with one retry path and returns null, so results reach the UI only through
	 * the scheduled LocationSelectTasks.
	 */
	@Override
	public ResourceConsumer doRun(Repository repo, ProgressLog progressMonitor, ApplyOptions context) throws SVNException {
		RepositoryUrl repositoryRoot = this.node.getRepositoryRoot();
		RepositoryProfiles newSettings = this.browser.getSettings();
		SvnLocation profile = newSettings.findProfile(repositoryRoot);
		// Default pair: the explicit start location with the paths unchanged, used as is when a
		// location was given.
		Pair pair = new Pair(this.location, this.locations);
		// Without an explicit location, the paths are rebased onto the profile's repository; if no
		// profile exists yet, the root URL is listed first and the profile is looked up again.
		if (this.location == null) {
			if (profile == null) {
				listEntries(repositoryRoot.toUrl(), repo.createOperationFactory(null));
				profile = newSettings.findProfile(repositoryRoot);
			}

			if (profile != null) {
				// createPair also sets the node's repository root to the profile's repository.
				pair = createPair(profile.getRepository(), repositoryRoot, this.node, this.locations);
			}
		}

		try {
			fetchNodes(this.node, pair, this.revision, this.browser, context, progressMonitor, repo);
			RepoPath startLocation = (RepoPath) pair.getFirst();
			// If the start location still does not resolve in the tree after the first fetch, list
			// the root, rebuild the pair from the profile and fetch again; checkNotNull requires
			// the profile to exist by then.
			if (startLocation != null && FileTreeUtils.resolve(this.node, startLocation) == null) {
				listEntries(repositoryRoot.toUrl(), repo.createOperationFactory(null));
				Pair pair2 = createPair(Diagnostics.checkNotNull(newSettings.findProfile(repositoryRoot)).getRepository(), repositoryRoot, this.node, this.locations);
				fetchNodes(this.node, pair2, this.revision, this.browser, context, progressMonitor, repo);
			}
		} catch (SVNCancelException cancelException) {
			throw cancelException;
		} catch (SVNException svnException) {
			// Only authentication failures are retried, once, after the root URL has been listed;
			// any other SVNException propagates, as does a failure during the retry.
			if (!isAuthFailure(svnException)) {
				throw svnException;
			} else {
				LOG.warn("Connection to " + this.node.getRepositoryRoot() + " failed. Retrying to connect to connect.");
				listEntries(repositoryRoot.toUrl(), repo.createOperationFactory(null));
				Pair pair1 = createPair(Diagnostics.checkNotNull(newSettings.findProfile(repositoryRoot)).getRepository(), repositoryRoot, this.node, this.locations);
				fetchNodes(this.node, pair1, this.revision, this.browser, context, progressMonitor, repo);
			}
		}

		return null;
	}

	/**
	 * True only when the exception carries an error message whose code reports authentication; a
	 * missing message or code counts as false.
	 */
	private static boolean isAuthFailure(SVNException svnException) {
		if (svnException == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			SVNErrorMessage errorMessage = svnException.getErrorMessage();
			if (errorMessage == null) {
				return false;
			} else {
				SVNErrorCode errorCode = errorMessage.getErrorCode();
				return errorCode == null ? false : errorCode.isAuthentication();
			}
		}
	}

	/**
	 * current is repositoryUrl's path relative to repositoryRoot. The result pairs current with a
	 * set holding current, each of its ancestors, and each given location joined under current.
	 * For example, if the URL is the repository root plus proj and the locations are {a}, the set
	 * holds proj, its ancestors and proj/a. The root node is also changed as a side effect.
	 */
	private static Pair createPair(RepositoryUrl repositoryRoot, RepositoryUrl repositoryUrl, RootPathNode node, Set locations) {
		if (repositoryRoot == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (repositoryUrl == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else {
			HashSet locations2 = new HashSet();
			RepoPath current = Diagnostics.checkNotNull(repositoryUrl.getRelativePath(repositoryRoot));
			// Side effect: the node's repository root is replaced before the pair is returned, so
			// later URL work on the node uses the profile's repository.
			node.setRepositoryRoot(repositoryRoot);
			RepoPath location = current;

			while (location != null) {
				locations2.add(location);
				location = location.getParent();
			}

			Iterator iterator = locations.iterator();

			while (iterator.hasNext()) {
				RepoPath location2 = (RepoPath) iterator.next();
				locations2.add(RepoPath.join(current, location2));
			}

			Pair result = new Pair(current, locations2);
			if (result == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return result;
			}
		}
	}

	/**
	 * Runs an SvnList on url with a receiver that drops every entry. doRun then calls findProfile
	 * again, and at two call sites requires that lookup to succeed.
	 */
	private static void listEntries(SVNURL url, SvnOperationFactory svnOperationFactory) throws SVNException {
		if (url == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (svnOperationFactory == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else {
			SvnList list = svnOperationFactory.createList();
			list.setSingleTarget(SvnTarget.fromURL(url));
			list.setReceiver(new DirEntryReceiver());
			list.run();
		}
	}

	/**
	 * The location is revealed only while the selection equals selectedLocation; the tree is
	 * otherwise expanded toward oldLocation, the selection when the fetch began.
	 */
	private static void scheduleUpdate(RepoPath location, RepoPath selectedLocation, RepoPath oldLocation, RepositoryBrowser browser) {
		if (browser == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		} else {
			// Every per-folder update and the final update take this path onto the SWT thread
			// through SwtThreads.
			SwtThreads.runInSwtThread(new LocationSelectTask(browser, location, selectedLocation, oldLocation));
		}
	}

	/**
	 * Searches from the tree's root item; findNodeAt expands each matching level, so this call
	 * also opens the path. checkNotNull fails when the root's path shares no prefix with
	 * childLocation.
	 */
	static PathNode findNodeFor(RepoPath childLocation, RepositoryBrowser browser) {
		PathNode node = browser.findNodeAt(browser.getRootItem(), childLocation);
		Diagnostics.checkNotNull(node);
		return node;
	}

	/**
	 * Returns location or its nearest ancestor that is present relative to the selected root node.
	 * A level qualifies when its node resolves and is sorted, or when its parent resolves and
	 * holds it as a child. Returns null when location is null or no level qualifies.
	 */
	static RepoPath resolveLocation(RepoPath location, RepositoryBrowser browser) {
		if (browser == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else {
			RepoPath current = location;

			while (current != null) {
				// The root node is read from the browser again on every pass and must be set, or
				// checkNotNull fails.
				PathNode parentNode = (PathNode) Diagnostics.checkNotNull(browser.getSelectedNode());
				PathNode node = (PathNode) FileTreeUtils.resolve(parentNode, current);
				if (node != null && node.isSorted()) {
					break;
				}

				RepoPath parent = current.getParent();
				if (parent != null) {
					PathNode currentParentNode = (PathNode) FileTreeUtils.resolve(parentNode, parent);
					if (currentParentNode != null) {
						PathNode child = (PathNode) FileTreeUtils.resolve(currentParentNode, current.getLastSegment());
						if (child != null) {
							return current;
						}
					}
				}

				current = current.getParent();
			}

			return current;
		}
	}

	/**
	 * Optionally probes the revision, then walks each path from its deepest present ancestor down
	 * toward it, scanning every folder once and scheduling selection updates. The final update
	 * runs even when a scan throws.
	 */
	private static void fetchNodes(RootPathNode root, Pair repositoryAndLocations, Long revision, RepositoryBrowser browser, ApplyOptions context, ProgressLog progressMonitor, Repository repo) throws SVNException {
		if (root == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (repositoryAndLocations == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (browser == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		} else if (progressMonitor == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		} else if (repo == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		} else {
			// The tracker brackets only the revision probe below, not the directory scans.
			OperationTracker.begin(context, true);

			// Reads the selection before any loading, so each update can fall back to the folder
			// the user had selected when the fetch began.
			RepoPath oldLocation = currentLocation(browser);
			NodeTreeListener navigator = browser.getNavigator();

			try {
				ArrayList paths = new ArrayList((Collection) repositoryAndLocations.getSecond());
				Collections.sort(paths, PathOrder.comparator());
				// With a target revision, the last path in PathOrder order is checked at the
				// root's head revision, or at the latest revision when no head is set. If that
				// path does not exist there, the root's head revision becomes the target revision.
				if (paths.size() > 0 && revision != null) {
					SVNRepository repository = repo.open(root.getUrl().withPath((RepoPath) paths.get(paths.size() - 1)), false);
					if (repository.checkPath("", root.getHeadRevision() != null ? root.getHeadRevision().longValue() : repository.getLatestRevision()) == SVNNodeKind.NONE) {
						root.setHeadRevision(revision);
					}
				}

				OperationTracker.end(context);
				DirectoryScanner directoryScanner = new DirectoryScanner(root, navigator);
				HashSet visited = new HashSet();
				// Paths are consumed through RangeIterator, which also receives the progress
				// monitor and is passed to RevisionRangeFactory for each scan.
				RangeIterator rangeIterator = new RangeIterator(paths, progressMonitor);

				while (rangeIterator.hasNext()) {
					RepoPath location = (RepoPath) rangeIterator.next();
					// indexCount counts the location plus each missing ancestor that is skipped.
					// For example, if a/b/c is missing and a/b is present, the loop stops at a/b
					// with indexCount 2.
					int indexCount = 1;
					// walk up to the deepest ancestor that is already present in the tree
					RepoPath listParent = location;
					while (listParent != null && FileTreeUtils.resolve(root, listParent) == null) {
						listParent = listParent.getParent();
						++indexCount;
					}

					// When no ancestor resolves, not even the top one, the location is skipped
					// without scanning.
					if (listParent != null) {
						int treeIndex = 0;
						PathNode parent = (PathNode) FileTreeUtils.resolve(root, listParent);

						// Steps down one child per pass from the present ancestor toward the
						// location. visited ensures each folder is scanned at most once per fetch,
						// and a selection task is queued for every folder. The descent can enter
						// children that a scan has just added.
						while (parent != null) {
							if (visited.add(parent.getFolderPath())) {
								// The range runs from min(treeIndex, indexCount-1) to indexCount;
								// with indexCount 2, the present ancestor gets 0 to 2 and the next
								// level gets 1 to 2.
								directoryScanner.scan(Collections.singletonList(parent), repo, RevisionRangeFactory.create(rangeIterator, Math.min(treeIndex, indexCount - 1), indexCount), context);
							}

							// With a null start location the task reveals nothing. It expands
							// toward oldLocation when one exists, and never selects the root,
							// because the folder path passed here is non-null.
							scheduleUpdate((RepoPath) null, parent.getFolderPath(), oldLocation, browser);
							parent = findChildFor(parent, location);
							++treeIndex;
						}
					}
				}
			} finally {
				// Runs whether the scans finished or threw: it resets the load controller and
				// queues the final update, which reveals the start location.
				browser.cancelLoad();
				scheduleUpdate((RepoPath) repositoryAndLocations.getFirst(), (RepoPath) null, oldLocation, browser);
			}
		}
	}

	/**
	 * Returns the first child, in getChildren order, whose folder path has a common prefix with
	 * location; returns null when location is null or no child matches.
	 */
	private static PathNode findChildFor(PathNode parent, RepoPath location) {
		if (location == null) {
			return null;
		} else {
			Iterator iterator = parent.getChildren().iterator();

            PathNode child;
			do {
				if (!iterator.hasNext())
					return null;

				child = (PathNode) iterator.next();
			} while (location.commonPrefix(child.getFolderPath()) == null);

			return child;
		}
	}

	/**
	 * Reads the selected node through SwtThreads.callInSwtThread, because SWT widgets are read on
	 * their own thread; returns null when nothing is selected.
	 */
	static RepoPath currentLocation(RepositoryBrowser browser) {
		PathNode node = (PathNode) SwtThreads.callInSwtThread(new CurrentNodeSupplier(browser));
		return node != null ? node.getFolderPath() : null;
	}
}
