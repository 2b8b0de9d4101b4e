/*
 * Shared two-way mappers for one update run: locations to local paths, and targets to API entries.
 */
package talvatra;

class UpdateWorkflowContext {
  private final BidirectionalMapper localCache;
  private final BidirectionalMapper updateEntries;

  public UpdateWorkflowContext() {
    this.localCache = new BidirectionalMapper(new PathMapper());
    // UpdateEntryFactory only stores this reference, so mapping must wait until both fields are
    // set.
    this.updateEntries = new BidirectionalMapper(new UpdateEntryFactory(this));
  }

  public BidirectionalMapper getLocalCache() {
    return this.localCache;
  }

  public BidirectionalMapper getUpdateEntries() {
    return this.updateEntries;
  }
}
