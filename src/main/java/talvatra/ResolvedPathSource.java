/*
 * Gives a log browser the URL and revision currently entered in one path chooser, plus the
 * formatter, message writer and tag or branch layout lookups it asks for. getCurrentRevision turns
 * an InvalidFieldException into null, and getUrl builds on it.
 */
package talvatra;

class ResolvedPathSource implements SelectionSource {

  final LocalPathChooser sourcePath;
  final LayoutProvider pathInfo;
  final RepositoryUrlFormatter revisionCache;
  final ServiceContext3 sourceContext;

  final DiffPanel owner;

  ResolvedPathSource(DiffPanel owner, LocalPathChooser sourcePath, LayoutProvider pathInfo, RepositoryUrlFormatter revisionCache, ServiceContext3 sourceContext) {
    this.owner = owner;
    this.sourcePath = sourcePath;
    this.pathInfo = pathInfo;
    this.revisionCache = revisionCache;
    this.sourceContext = sourceContext;
  }

  @Override
  public UrlRevision getCurrentRevision() {
    try {
      return sourcePath.resolveTargetOrFail(false);
    } catch (InvalidFieldException e) {
      return null;
    }
  }

  @Override
  public RepositoryUrl getUrl() {
    UrlRevision revision = getCurrentRevision();
    // Null when no layout provider was given or the chooser does not resolve; otherwise the parent
    // that the provider finds for the resolved URL.
    return (pathInfo != null) && (revision != null) ? pathInfo.findParent(revision.getUrl()) : null;
  }

  @Override
  public RepositoryUrlFormatter getUrlFormatter() {
    return revisionCache;
  }

  @Override
  public LogLineSink getMessageWriter() {
    return sourceContext.getSession().asWriter();
  }

  @Override
  public LayoutPaths lookupNode(RepositoryUrl url) {
    // Without a layout provider, or when no layout matches the URL, there is no matcher to return.
    TagBranchLayout layout = pathInfo != null ? pathInfo.getTagBranchLayouts().findLayout(url, true) : null;
    return layout != null ? layout.getMatcher() : null;
  }
}
