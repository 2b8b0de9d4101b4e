package talvatra;

/*
 * Provides information for the actions.
 */

public interface ActionSessionContext extends DialogFactory {

  /**
   * Returns the context provider for the actions.
   */
  SessionContextProvider getContextProvider();
}
