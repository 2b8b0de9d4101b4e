package talvatra;

/**
 * Makes the repository access of a comparison window.
 */
public interface FileContext {
  RepositoryProvider2 createProvider(TaskExecutor context, DialogHost dialogHost, ContextProvider2 clientContext, ViewFactory viewFactory);
}
