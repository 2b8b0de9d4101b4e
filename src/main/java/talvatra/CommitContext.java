/*
 * Holds the settings of one commit: three path sets, kind, key, issue set, revision and a mutable
 * message. The constructor copies the three path sets into fresh HashSets and builds a new
 * ChangeItemSet from the issues. Getters hand out unmodifiable views of the sets, while setPaths
 * and setLockedPaths replace the contents in place.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class CommitContext {
  private final Set paths;
  private final Set relatedPaths;
  private final Set lockedPaths;
  private final WorkingCopyLocation kind;
  private final ChangeKey key;
  private final ChangeItemSet issues;
  private final int revision;
  private String message;

  /**
   * Passes every field back through the constructor, so the copy gets its own path sets, while the
   * key and kind objects are shared with the original.
   */
  public static CommitContext copyOf(final CommitContext context) {
    return new CommitContext(
      context.paths, context.relatedPaths, context.kind,
      context.key, context.issues, context.message, context.lockedPaths,
      context.revision);
  }

  public CommitContext(@NotNull Set paths,
                       @NotNull Set relatedPaths,
                       WorkingCopyLocation kind,
                       @NotNull ChangeKey key,
                       @NotNull ChangeItemSet issues,
                       String message,
                       @NotNull Set lockedPaths,
                       int revision) {
    this.paths = new HashSet(paths);
    this.relatedPaths = new HashSet(relatedPaths);

    this.key = key;
    this.issues = new ChangeItemSet(issues);
    this.revision = revision;
    this.lockedPaths = new HashSet(lockedPaths);
    this.kind = kind;
    this.message = message;
  }

  @NotNull
  public ChangeKey getKey() {
    return this.key;
  }

  public int getRevision() {
    return this.revision;
  }

  @NotNull
  public Set getPaths() {
    return Collections.unmodifiableSet(this.paths);
  }

  public void setPaths(Set paths) {
    this.paths.clear();
    this.paths.addAll(paths);
  }

  @NotNull
  public Set getRelatedPaths() {
    return Collections.unmodifiableSet(this.relatedPaths);
  }

  public WorkingCopyLocation getKind() {
    return this.kind;
  }

  /**
   * Returns the held issue set itself, so callers can change it.
   */
  @NotNull
  public ChangeItemSet getIssues() {
    return this.issues;
  }

  @NotNull
  public Set getLockedPaths() {
    return Collections.unmodifiableSet(this.lockedPaths);
  }

  /**
   * A null argument just leaves the locked paths empty; setPaths has no such check.
   */
  public void setLockedPaths(final Set lockedPaths) {
    this.lockedPaths.clear();
    if (lockedPaths != null) {
      this.lockedPaths.addAll(lockedPaths);
    }
  }

  public String getMessage() {
    return this.message;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
