/*
 * Bundles what a log view needs into one object with all fields final, built only through static
 * factories: repository profile, host callbacks, settings, and dialog and text-panel factories.
 * createForNode and createWithSource take label layouts from a LayoutProvider and mark the context
 * recursive. createDetached uses RepositoryLabels.INSTANCE, is not recursive, and leaves the
 * command invoker and change detector null. create forwards to createForNode, with one view
 * context serving as both layout provider and view context.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogContext implements LogWriterSource {

  private final TextPanelFactory context;
  private final Logger4 transport;
  private final DialogBuilderFactory target;
  private final LayoutRegistry rootNode;
  private final RepositoryUrlFormatter rootPath;
  private final RepositoryProfile repository;
  private final SessionContextProvider merger;
  private final boolean recursive;
  private final ChangeDetector cache;
  private final LogHost host;
  private final CommandInvoker revisionRange;
  private final LogSettings session;
  private final DatedLicense changeSink;

  public static LogContext create(@NotNull ViewContext viewContext, RepositoryProfile repository, DialogContext frame, ChangeDetector bm, LogHost host, LogSettings session, @Nullable TextPanelFactory wcFactory) {
    return createForNode(viewContext, repository, frame, viewContext, bm, host, session, wcFactory);
  }

  @NotNull
  public static LogContext createForNode(@NotNull LayoutProvider context, RepositoryProfile repository, DialogContext frame, @NotNull ViewContext viewContext, ChangeDetector bm, LogHost host, LogSettings session, @Nullable TextPanelFactory wcFactory) {
    // The view context fills four slots here: command invoker, change sink (its view model),
    // merger and transport (its settings). The dialog factory wraps the frame.
    return new LogContext(new LayoutLabelProvider(context.getTagBranchLayouts()), repository, true, viewContext, bm, host, session, DelegateHostDialog.createFactory(frame), viewContext.getViewModel(), viewContext, viewContext.getSettings(), wcFactory);
  }

  @NotNull
  public static LogContext createWithSource(@NotNull LayoutProvider context, RepositoryProfile repository, CommandInvoker sv, ChangeDetector bm, @NotNull LogHost host, LogSettings session, DialogBuilderFactory target, SessionContextProvider merger, Logger4 transport, @Nullable TextPanelFactory wrFactory) {
    // Unlike createForNode, the change sink comes from host.getServerInfo(), which is why host
    // must be non-null. The dialog factory, merger and transport are passed in directly.
    return new LogContext(new LayoutLabelProvider(context.getTagBranchLayouts()), repository, true, sv, bm, host, session, target, host.getServerInfo(), merger, transport, wrFactory);
  }

  @NotNull
  public static LogContext createDetached(@Nullable RepositoryProfile repository, @NotNull LogHost host, LogSettings session, DialogBuilderFactory target, Logger4 transport, SessionContextProvider merger, @Nullable TextPanelFactory wrFactory) {
    // A detached context has a null invoker and a null change detector, so users of
    // getRevisionRange and getCache must expect null here.
    return new LogContext(RepositoryLabels.INSTANCE, repository, false, null, null, host, session, target, host.getServerInfo(), merger, transport, wrFactory);
  }

  private LogContext(RepositoryUrlFormatter rootPath,
                     @Nullable RepositoryProfile repository,
                     boolean recursive,
                     @Nullable CommandInvoker revisionRange,
                     ChangeDetector cache,
                     LogHost host,
                     LogSettings session,
                     DialogBuilderFactory target,
                     DatedLicense changeSink,
                     SessionContextProvider merger,
                     Logger4 transport,
                     @Nullable TextPanelFactory wrFactory) {
    this.recursive = recursive;
    this.session = session;
    this.changeSink = changeSink;
    // The layout registry is not a constructor argument; it is pulled from the settings, so
    // session must be non-null.
    this.rootNode = session.getLayoutSource().getTagBranchLayouts();
    this.rootPath = rootPath;
    this.repository = repository;
    this.merger = merger;
    this.context = wrFactory;
    this.revisionRange = revisionRange;
    this.cache = cache;
    this.host = host;
    this.target = target;
    this.transport = transport;
  }

  public LogLineSink asWriter() {
    return this.session.getWriterSource().asWriter();
  }

  public LayoutRegistry getRootNode() {
    return this.rootNode;
  }

  public RepositoryUrlFormatter getRootPath() {
    return this.rootPath;
  }

  public RepositoryProfile getRepository() {
    return this.repository;
  }

  public SessionContextProvider getMerger() {
    return this.merger;
  }

  public ChangeDetector getCache() {
    return this.cache;
  }

  public LogHost getHost() {
    return this.host;
  }

  public CommandInvoker getRevisionRange() {
    return this.revisionRange;
  }

  public boolean isRecursive() {
    return this.recursive;
  }

  public LogCacheStore getRevisionCache() {
    // The revision cache is not stored; each call asks the settings for their path resolver.
    return this.session.getPathResolver();
  }

  public DialogBuilderFactory getTarget() {
    return this.target;
  }

  public DatedLicense getChangeSink() {
    return this.changeSink;
  }

  public Logger4 getTransport() {
    return this.transport;
  }

  public TextPanelFactory getContext() {
    return this.context;
  }

  public LogSettings getSession() {
    return this.session;
  }

  public CacheMode getRevisionMode() {
    // Cache-only settings keep the revision cache as it is; otherwise RevisionLogTask.fetchCached
    // updates it before use. This method never yields DISABLED.
    return this.session.getCacheSettings().isCacheOnly() ? CacheMode.CACHE_AS_IS : CacheMode.CACHE_UPDATE;
  }
}
