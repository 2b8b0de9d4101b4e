package talvatra;

/**
 * Enabled only when the provider is not busy and merge info is loaded. Running it asks the context
 * to drop the merge info and rebuild its rows.
 */
public final class MergeCheckAction extends AbstractAction {
  private final MergeContext store;

  public MergeCheckAction(MergeContext store, LogEntryProvider provider) {
    super(provider);

    if (store == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    if (provider == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }

    this.store = store;
    provider.addAction(this);
  }

  protected boolean canRun(LogSelectionSource provider) {
    if (provider == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    if (provider.isBusy()) {
      return false;
    }

    return store.isMergeInfoLoaded();
  }

  protected void doRun(LogSelectionSource provider) {
    if (provider == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    store.refreshMergeInfo();
  }

  /**
   * Any selection that is not a LogSelectionSource throws ClassCastException; a null one throws
   * IllegalArgumentException.
   */
  @Override
  protected void performFor(Object selection) {
    doRun((LogSelectionSource)selection);
  }

  @Override
  protected boolean isEnabledFor(Object selection) {
    return canRun((LogSelectionSource)selection);
  }
}
