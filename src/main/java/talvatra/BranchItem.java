/*
 * One branch of the revision graph. Every field is fixed at construction except revision, which
 * BranchGraph.build sets when it finds a deleting log entry. Labels and names all come from
 * getDisplayName, which adds the revision before that deletion once it is known.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class BranchItem implements Branch, BranchRef {
   private final RepositoryUrl path;
   /**
    * BranchGraph sets this flag for tag locations; it backs both isTag and isMerged.
    */
   private final boolean merged;
   private final boolean local;
   private final LayoutLocation pathInfo;
   private final String baseName;
   private final String sourceLabel;
   private final String branchName;
   /**
    * Null until setRevision stores the deleting revision; package-private so only this package can
    * write it.
    */
   private Long revision;

   /**
    * path and baseName must be non-null. pathInfo, sourceLabel and branchName may be null, as they
    * are for branches built without a layout.
    */
   public BranchItem(@NotNull RepositoryUrl path, LayoutLocation pathInfo, @NotNull String baseName, String sourceLabel, String branchName, boolean merged, boolean local) {
      if (path == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (baseName == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      } else {
         this.pathInfo = pathInfo;
         this.baseName = baseName;
         this.sourceLabel = sourceLabel;
         this.branchName = branchName;
         this.path = path;
         this.merged = merged;
         this.local = local;
      }
   }

   /**
    * baseName alone, or baseName@(revision - 1) once a revision is set, which names the revision
    * just before the deletion.
    */
   @NotNull
   public String getDisplayName() {
      String displayName = formatPathAtRevision(this.baseName, this.revision);
      if (displayName == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return displayName;
      }
   }

   public boolean isAbsent() {
      return false;
   }

   public boolean isTag() {
      return this.merged;
   }

   public boolean isMerged() {
      return this.merged;
   }

   /**
    * Uses the full URL rather than the display name.
    */
   public String toString() {
      return this.path.toString();
   }

   public String getLabel() {
      return this.getDisplayName();
   }

   public String getName() {
      return this.getDisplayName();
   }

   public Long getRevision() {
      return this.revision;
   }

   public LayoutLocation getPathInfo() {
      return this.pathInfo;
   }

   public String getSourceLabel() {
      return this.sourceLabel;
   }

   public String getBranchName() {
      return this.branchName;
   }

   public RepositoryUrl getPath() {
      return this.path;
   }

   void setRevision(Long revision) {
      this.revision = revision;
   }

   /**
    * Example: label feature with revision 120 gives feature@119. Only a null label with a null
    * revision reaches the exception at the end, since the concatenation branch always produces a
    * string.
    */
   @NotNull
   private static String formatPathAtRevision(String label, Long revision) {
      String displayName;
      if (revision == null) {
         if (label != null) {
            return label;
         }
      } else {
         displayName = label + '@' + (revision - 1L);
         if (displayName != null) {
            return displayName;
         }
      }

      displayName = "@NotNull method must not return null";

      throw new IllegalStateException(displayName);
   }
}
