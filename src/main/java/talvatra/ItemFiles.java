/*
 * Immutable holder pairing a change node with its base, mine, theirs and merged files.
 * ResolveConflictAction compares mine against merged and tolerates either being null.
 */
package talvatra;

import java.io.File;

public final class ItemFiles {
  private final ChangePath node;
  private final File base;
  private final File mine;
  private final File theirs;
  private final File merged;

  public ItemFiles(ChangePath node, File base, File mine, File theirs, File merged) {
    this.node = node;
    this.base = base;
    this.mine = mine;
    this.theirs = theirs;
    this.merged = merged;
  }

  public ChangePath getNode() {
    return this.node;
  }

  public File getBase() {
    return this.base;
  }

  public File getMine() {
    return this.mine;
  }

  public File getTheirs() {
    return this.theirs;
  }

  public File getMerged() {
    return this.merged;
  }
}
