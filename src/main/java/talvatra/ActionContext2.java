package talvatra;

/*
 * Provides information for the actions.
 */

public interface ActionContext2 extends DialogFactory {

  /**
   * Returns the context provider for the actions.
   */
  ContextProvider2 getContextProvider();
}
