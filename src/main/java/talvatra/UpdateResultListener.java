/*
 * Callback receiving each updated location with its depth, revision and flag.
 */
package talvatra;

public interface UpdateResultListener {
   void recordUpdate(RepositoryLocation location, Depth depth, long revision, boolean upgradeToNormal);
}
