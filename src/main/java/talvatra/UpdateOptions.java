/*
 * Mutable holder for one update run's revision, depth, sticky-depth, force and externals settings;
 * UpdateDialog fills it and UpdateCommand reads it.
 */
package talvatra;

public class UpdateOptions {
   /**
    * The only way to build one, since the constructor is private. createUpdateOptions(true) gives
    * a null revision, INFINITY depth and externals included; false gives FILES without externals.
    * Force and sticky depth start off in both cases.
    */
   public static UpdateOptions createUpdateOptions(final boolean isRecursive) {
      UpdateOptions options = new UpdateOptions();
      options.setRevision((Long) null);
      options.setDepth(isRecursive ? Depth.INFINITY : Depth.FILES);
      options.setForce(false);
      options.setIncludeExternals(isRecursive);
      options.setDepthSticky(false);
      return options;
   }

   /**
    * Null means no explicit revision; UpdateCommand then records results with upgradeToNormal
    * true.
    */
   private Long revision;
   private Depth depth;
   private boolean depthSticky;   // aka setDepth
   private boolean force;
   private boolean includeExternals;

   private UpdateOptions() {
   }

   public Long getRevision() {
      return revision;
   }

   public void setRevision(Long revision) {
      this.revision = revision;
   }

   public Depth getDepth() {
      return depth;
   }

   public void setDepth(Depth depth) {
      this.depth = depth;
   }

   public boolean isDepthSticky() {
      return depthSticky;
   }

   public void setDepthSticky(boolean depthSticky) {
      this.depthSticky = depthSticky;
   }

   public boolean isForce() {
      return force;
   }

   public void setForce(boolean force) {
      this.force = force;
   }

   public boolean isIncludeExternals() {
      return includeExternals;
   }

   public void setIncludeExternals(boolean includeExternals) {
      this.includeExternals = includeExternals;
   }
}
