/*
 * Repository source for a history session: tag and branch layouts come from the context's
 * repository, and findParent ignores its argument and returns the URL given at construction.
 */
package talvatra;

class RepositoryContextProvider implements LayoutProvider {
  final ServiceContext3 context;
  final RepositoryUrl root;
  final RepositoryHistoryLoader owner;

  RepositoryContextProvider(RepositoryHistoryLoader owner, ServiceContext3 in, RepositoryUrl urlInir) {
    this.owner = owner;
    this.root = urlInir;
    this.context = in;
  }

  public LayoutRegistry getTagBranchLayouts() {
    return context.getRepository().getTagBranchLayouts();
  }

  public RepositoryUrl findParent(RepositoryUrl url) {
    return root;
  }
}
