/*
 * Supplies the entries a log window acts on, chosen by the name of the focused view: "revision"
 * uses the log's own entries, "files" the selected files and "directories" the selected directory.
 * It also maps an entry's URL to a location on the source target's side, exposes the log's context
 * and anchors, and wraps tasks through the log view. fireChanged runs on focus changes, on
 * paths-model refresh and selection, and on every setBusy. Actions added here re-run updateState
 * on each such notice.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LogEntryProvider extends BaseView implements LogSelectionSource {
    // Tries the plain relative path first and otherwise maps the revision through the tag/branch layout.
    public static ResolvedLocation resolveRevision(RepositoryLocation rootLocation, RepositoryUrl rootRevision, RepositoryUrl currentRevision, LayoutRegistry merger) {
        RepositoryLocation localLocation = null;
        // If either the relative path or the child location is null, the tag/branch layout route
        // below is used instead.
        RepoPath localPath = currentRevision.getRelativePath(rootRevision);
        if (localPath != null) {
            localLocation = RepositoryLocation.childOf(rootLocation, localPath);
        }
        if (localLocation != null) {
            return new ResolvedLocation(localLocation, currentRevision);
        }
        // Each step of the layout route returns null rather than throwing, so callers must handle
        // an unresolved location.
        TagBranchLayout mapping = merger.findLayout(rootRevision, true);
        if (mapping == null) {
            return null;
        }

        LayoutPaths matcher = mapping.getMatcher();
        if (matcher == null) {
            return null;
        }
        LayoutLocation currentLocation = matcher.classify(currentRevision);
        if (currentLocation == null) {
            return null;
        }
        LayoutLocation trunkLocation = matcher.classify(rootRevision);
        if (trunkLocation == null) {
            return null;
        }

        // Both URLs are classified within the layout, and only the relative path the two share is
        // kept. That common path is then appended to both the root location and the root URL, so
        // the result points at the same subpath on the root's side.
        RepoPath commonPath = currentLocation.getRelPath().getCommonPath(trunkLocation.getRelPath());
        if (commonPath == null) {
            return null;
        }

        localLocation = RepositoryLocation.childOf(rootLocation, commonPath);
        RepositoryUrl localRevision = rootRevision.getChild(commonPath);
        return new ResolvedLocation(localLocation, localRevision);
    }

    private final LogAnchors selection;
    private final LogView logSource;
    private final BrowseLogModel logModel;
    private final LogContext context;
    private final com.miratra.app.gui.FocusManager modeSelector;
    private final RevisionTarget sourceProvider;
    /**
     * Busy flag passed on from LogView.setBusy; every change fires a notification.
     */
    private boolean busy;

    public LogEntryProvider(@NotNull LogAnchors selection, @NotNull LogView logSource, @NotNull BrowseLogModel logModel, @NotNull LogContext context,
                            @NotNull com.miratra.app.gui.FocusManager modeSelector, RevisionTarget sourceProvider) {
        this.modeSelector = modeSelector;
        this.sourceProvider = sourceProvider;
        this.selection = selection;
        this.logModel = logModel;
        this.context = context;
        this.logSource = logSource;

        // A single listener object serves all three registrations. The casts choose which of its
        // interfaces each add method receives.
        LogEntryListener listener = new LogEntryListener(this);
        modeSelector.addListener(listener);
        logModel.getPathsModel().addRefreshListener((ViewRefreshListener) listener);
        logModel.getPathsModel().addSelectionListener((CollectionConsumer) listener);
    }

    public ResolvedLocation getRevisionInfo(@NotNull AnchorProvider revisionInfo) {
        // Without a source target there is nothing to resolve against, so the result is null.
        if (sourceProvider == null) {
            return null;
        }
        RepositoryUrl currentRevision;
        // In the revision view, the log selection's root URL is used instead of the given entry's
        // anchor URL.
        if ("revision".equals(modeSelector.getFocusedName())) {
            currentRevision = selection.getRoot().getUrl();
        } else {
            currentRevision = revisionInfo.getAnchorUrl();
        }
        if (currentRevision == null) {
            return null;
        }
        // Resolution uses the source target's root and revision, with the log context's root node
        // as the layout registry.
        return resolveWith(sourceProvider, currentRevision, context.getRootNode());
    }

    @NotNull
    public List getEntries(boolean includeNull) {
        // Only the revision view yields entries from this overload; any other focused view gets an
        // immutable empty list.
        if (!"revision".equals(modeSelector.getFocusedName())) {
            return Collections.emptyList();
        } else {
            // Copied into a new ArrayList, so removing entries with a null URL changes only the
            // copy.
            List revisions = new ArrayList(this.logSource.getEntries(true, true));
            if (includeNull) {
                return revisions;
            } else {
                for (Iterator it = revisions.iterator(); it.hasNext(); ) {
                    AnchorProvider revisionInfo = (AnchorProvider) it.next();
                    if (revisionInfo.getAnchorUrl() == null) {
                        it.remove();
                    }
                }
                return revisions;
            }
        }
    }

    @NotNull
    public List getEntries(boolean withFiles, boolean withDirectories, boolean includeNull) {
        if ("revision".equals(modeSelector.getFocusedName())) {
            // In the revision view, a local log counts as files and a remote log as directories. A
            // local log returns nothing when files are excluded, and a remote log returns nothing
            // when directories are excluded.
            if (!withFiles && this.logSource.isLocal() || !withDirectories && !this.logSource.isLocal()) {
                return Collections.emptyList();
            } else {
                List revisions = new ArrayList(this.logSource.getEntries(true, true));
                if (includeNull) {
                    return revisions;
                } else {
                    for (Iterator it = revisions.iterator(); it.hasNext(); ) {
                        AnchorProvider revisionInfo = (AnchorProvider) it.next();
                        if (revisionInfo.getAnchorUrl() == null) {
                            it.remove();
                        }
                    }
                    return revisions;
                }
            }
        } else if ("files".equals(this.modeSelector.getFocusedName())) {
            if (!withFiles) {
                return Collections.emptyList();
            } else {
                // The paths model's selected files are returned directly, without the null-URL
                // filter applied in the revision view.
                return this.logModel.getPathsModel().getSelectedFiles();
            }
        } else if ("directories".equals(this.modeSelector.getFocusedName())) {
            if (!withDirectories) {
                return Collections.emptyList();
            } else {
                // The selected directory is cast to AnchorProvider. When nothing is selected the
                // list is empty; otherwise it holds just that directory.
                AnchorProvider directoryInfo = (AnchorProvider) this.logModel.getPathsModel().getSelectedDirectory();
                return directoryInfo == null ? Collections.emptyList() : Collections.singletonList(directoryInfo);
            }
        } else {
            return Collections.emptyList();
        }
    }

    @NotNull
    public List getAllEntries() {
        // Entries of every kind, with null-URL entries dropped only in the revision view.
        return getEntries(true, true, false);
    }

    @NotNull
    public SvnTask setHandler(SvnTask handler) {
        if (handler == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // The log view does the wrapping. A null result breaks the @NotNull contract and
            // raises IllegalStateException.
            SvnTask prepared = this.logSource.wrapOperation(handler);
            if (prepared == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return prepared;
            }
        }
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
        fireChanged();
    }

    /**
     * Behaves exactly like addAction.
     */
    public void setHandler(@NotNull Action action) {
        addAction(action);
    }

    public void addAction(@NotNull final Action action) {
        // The action's updateState is registered as a listener, so its state is recomputed after
        // every focus, selection, refresh or busy change.
        addListener(new Applicable() {
            public void apply() {
                action.updateState();
            }
        });
    }

    @NotNull
    public LogContext getLogContext() {
        LogContext result = this.context;
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return result;
        }
    }

    @NotNull
    public LogAnchors getRepositoryInfo(@NotNull AnchorProvider revisionInfo) {
        if (revisionInfo == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            LogAnchors result = this.selection;
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return result;
            }
        }
    }

    @NotNull
    public SessionRepositoryProvider getProvider() {
        // A new provider is built on each call from the merger's session and the log view's
        // context.
        SessionRepositoryProvider provider = Session.create(this.context.getMerger().getSession(), this.logSource.getContext());
        if (provider == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return provider;
        }
    }

    private static ResolvedLocation resolveWith(RevisionTarget revisionSource, RepositoryUrl currentRevision, LayoutRegistry merger) {
        return resolveRevision(revisionSource.getRoot(), revisionSource.getRevision(), currentRevision, merger);
    }
}
