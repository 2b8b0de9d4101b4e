/*
 * Owns a RepositoryBrowser built from the definition's tree, layout registry, resource loader and
 * revision source, plus a request handler bound to the disposable context that runs the browser's
 * operations. Head revision and root URL live on the browser's selected root node, so the revision
 * and URL accessors return null or do nothing until reloadFrom has selected one. setPath keeps a
 * text-file encoding and copies it into matching location profiles. fireChanged reports the URL
 * and revision to the single registered RevisionListener after revision changes and reloads.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Couples a repository browser with its definition. Head revision changes release the session context
 * and notify the change listener.
 */
public final class RepositoryConnection implements SessionContextProvider, ProviderHolder {

  @NotNull
  public static RepositoryConnection create(final @NotNull Disposable context, final @NotNull ServiceContext2 definition, final @NotNull DialogHost settings) {
    return new RepositoryConnection(context, definition, false, null, settings);
  }

  /**
   * Same as createFromParent; the browser is created in child mode.
   */
  @NotNull
  public static RepositoryConnection create(final @NotNull Disposable context, final @NotNull ServiceContext2 definition, final ByteCounter parent, final @NotNull DialogHost settings) {
    return createFromParent(context, definition, parent, settings);
  }

  @NotNull
  public static RepositoryConnection createFromParent(final @NotNull Disposable context, final @NotNull ServiceContext2 definition, final ByteCounter parent, final @NotNull DialogHost settings) {
    return new RepositoryConnection(context, definition, true, parent, settings);
  }

  /**
   * The handler is built before the browser because the browser takes it as its first argument.
   */
  private RepositoryConnection(final @NotNull Disposable context, final @NotNull ServiceContext2 definition, final boolean child, final ByteCounter parentHandle, final @NotNull DialogHost settings) {
    this.definition = definition;
    this.parentHandle = parentHandle;
    this.settings = settings;
    this.listeners = new ContextBoundRequestHandler(this, context);
    this.repositoryState = new RepositoryBrowser(listeners, this, definition.getContext().getTree(), definition.getLayoutRegistry(), definition.getResourceLoader(), child, settings, definition.getSettings(), definition.getRevisionSource());
  }

  @NotNull
  public SessionRepositoryProvider getProvider() {
    // Builds a fresh execution on each call from the parent handle, host and definition context;
    // getSession does the same.
    return definition.getOptions().createExecution(parentHandle, settings, definition.getContext(), definition.getRevisionSource());
  }

  public SvnSessionContext getSession() {
    return definition.getOptions().createExecution(parentHandle, settings, definition.getContext(), definition.getRevisionSource());
  }

  public RequestHandler getListeners() {
    return listeners;
  }

  public void setChangeListener(final RevisionListener changeListener) {
    this.changeListener = changeListener;
  }

  public ServiceContext2 getDefinition() {
    return definition;
  }

  public ServiceContext2 getOptions() {
    return definition;
  }

  public RequestHandler getSessionRepository() {
    return listeners;
  }

  @NotNull
  public DialogHost getHost() {
    return settings;
  }

  @Nullable
  public Long getRevision() {
    @Nullable final RootPathNode rootNode = repositoryState.getSelectedNode();

    return rootNode != null ? rootNode.getHeadRevision() : null;
  }

  public void setRevision(final @Nullable Long value) {
    @Nullable final RootPathNode rootNode = repositoryState.getSelectedNode();
    if (rootNode == null)
      return;

    // Equal revisions, including both null, return early, so no load is cancelled and no listener
    // fires.
    if (CompareUtils.equal(rootNode.getHeadRevision(), value))
      return;
    rootNode.setHeadRevision(value);
    // The pending load is released before notifying so requests see the new revision.
    repositoryState.cancelLoad();
    // Queues a list operation for the new revision before the listener is told of the change.
    notifyChanged();

    fireChanged();
  }

  public RepositoryUrl getUrl() {
    return repositoryState.getSelectedUrl();
  }

  public RepositoryUrl getRepositoryRoot() {
    return getUrl();
  }

  public RepositoryBrowser getConnection() {
    return repositoryState;
  }

  public void setOffline(final boolean value) {
    repositoryState.setExpanded(value);
  }

  @NotNull
  public DialogHost getSettings() {
    return settings;
  }

  @Nullable
  public RepositoryUrl getCurrentUrl() {
    @Nullable final RootPathNode rootNode = repositoryState.getSelectedNode();

    return rootNode != null ? rootNode.getRootUrl() : null;
  }

  public String getPath() {
    return path;
  }

  public void setPath(final String value) {
    // The encoding is kept even when no node is selected; profiles are updated only when a root
    // URL exists.
    path = value;

    final RepositoryUrl url = getCurrentUrl();
    if (url == null)
      return;

    // The first pass updates profiles whose repository lies under the current URL by isAncestorOf.
    // Only if none match does the second pass update profiles above it. Example: with /repo/a
    // selected and no profile below it, a /repo profile is updated.
    boolean found = false;

    for (final SvnLocation location : (List<SvnLocation>) definition.getContext().getTree().getProfiles()) {
      if (url.isAncestorOf(location.getRepository())) {
        location.setTextFileEncoding(value);
        found = true;
      }
    }

    if (found)
      return;

    for (final SvnLocation location : (List<SvnLocation>) definition.getContext().getTree().getProfiles()) {
      if (location.getRepository().isAncestorOf(url))
        location.setTextFileEncoding(value);
    }
  }

  public TextFileSettings toSnapshot() {
    final TextFileSettings forward = new TextFileSettings();
    // Only the encoding is carried into the snapshot.
    forward.setEncoding(path);

    return forward;
  }

  public void refresh() {
    final TreeDropHandler callback = TreeDropHandler.create(this);
    // TreeDropHandler.create may return null, and then nothing is applied; otherwise the same
    // object fills all three roles.
    if (callback != null)
      repositoryState.applyChange(callback, callback, callback);
  }

  public void reloadFrom(final @NotNull ResourceLocation parameters, final Long revision) {
    final Long headRevision = parameters.getRevision();

    final SvnLocation profile = definition.getContext().getTree().findProfile(parameters.getUrl());
    // The profile's own encoding wins, otherwise the defaults' text-file encoding is used. With no
    // matching profile, path keeps its previous value.
    if (profile != null) {
      if (profile.getTextFileEncoding() != null)
        path = profile.getTextFileEncoding();
      else
        path = definition.getOptions().getDefaults().getTextFileSettings().getEncoding();
    }

    try {
      // The node's head revision comes from parameters, while the revision argument goes only to
      // the fetch.
      final RootPathNode rootNode = RootPathNode.create(parameters.getUrl(), repositoryState);
      repositoryState.setSelectedNode(rootNode);

      @Nullable final RootPathNode newRootNode = repositoryState.getSelectedNode();
      // If the browser did not keep a selected node, this returns without fetching; the finally
      // block still cancels the load, but fireChanged is skipped.
      if (newRootNode == null)
        return;
      newRootNode.setHeadRevision(headRevision);

      final SvnTask request = repositoryState.createFetchOperation(parameters.getCredentials(), Collections.emptyList(), revision);
      listeners.handle(request);
    } finally {
      // cancelLoad runs whether the fetch was queued, returned early or threw.
      repositoryState.cancelLoad();
    }

    fireChanged();
  }

  public void notifyChanged() {
    listeners.handle(repositoryState.createListOperation());
  }

  public TaskRunner2 wrapListener(final TaskRunner2 listener) {
    return new ReloadCommitHandler(this, listener);
  }

  public SvnTask performQuery(final @NotNull RepoPath path, final @NotNull List filters) {
    // Passes a null revision, whereas reloadFrom passes its caller's revision.
    return repositoryState.createFetchOperation(path, filters, null);
  }

  public boolean isConnected() {
    return repositoryState.isActive();
  }

  final void fireChanged() {
    // Only one listener is kept: setChangeListener replaces it, and null turns notification off.
    if (changeListener != null)
      changeListener.onRevisionChanged(getUrl(), getRevision());
  }

  final RepositoryBrowser repositoryState;
  private final DialogHost settings;
  private final ServiceContext2 definition;
  private final ByteCounter parentHandle;
  private final RequestHandler listeners;
  /**
   * Holds the text-file encoding, not a repository path.
   */
  @Nullable private String path;
  @Nullable private RevisionListener changeListener;
}
