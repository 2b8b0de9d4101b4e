/*
 * Tree row that also exposes a branch's revision and layout location; in BranchItem either one may
 * be null.
 */
package talvatra;

public interface BranchRef extends TreeRow {
   Long getRevision();

   LayoutLocation getPathInfo();
}
