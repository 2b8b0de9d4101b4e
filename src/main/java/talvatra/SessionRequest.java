package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Selection source of a history session: the revision set on it, labelled and linked through the
 * context's layout and session services.
 */
final class SessionRequest implements SelectionSource {
  private final ServiceContext3 context;
  private UrlRevision revision;

  SessionRequest(@NotNull ServiceContext3 context) {
    this.context = context;
  }

  public void setRevision(UrlRevision revision) {
    this.revision = revision;
  }

  public UrlRevision getCurrentRevision() {
    return revision;
  }

  public RepositoryUrl getUrl() {
    // Null until a revision is set; then the parent the repository finds for the revision's URL.
    return revision != null ? context.getRepository().findParent(revision.getUrl()) : null;
  }

  public RepositoryUrlFormatter getUrlFormatter() {
    // A new formatter on each call, over the layouts as they are at that moment.
    return new LayoutLabelProvider(context.getRepository().getTagBranchLayouts());
  }

  public LogLineSink getMessageWriter() {
    return context.getSession().asWriter();
  }

  public LayoutPaths lookupNode(RepositoryUrl url) {
    final TagBranchLayout layout = context.getRepository().getTagBranchLayouts().findLayout(url, true);
    // Null when no layout is found for the URL.
    return layout != null ? layout.getMatcher() : null;
  }
}
