package talvatra;

/**
 * Makes the repository access of a comparison window.
 */
public interface FileContext {
  /**
   * Gives the repository access a comparison window uses.
   */
  SessionRepositoryProvider createProvider(TaskExecutor context, DialogHost dialogHost, SessionContextProvider clientContext, ViewFactory viewFactory);
}
