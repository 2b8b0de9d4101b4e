/*
 * Supplies a directory's display name as its sort key, which VirtualDirectory.prune uses to order
 * children.
 */
package talvatra;

class VirtualDirectoryNameKey implements SortKeyProvider {
  final VirtualDirectory owner;

  VirtualDirectoryNameKey(VirtualDirectory owner) {
    this.owner = owner;
  }

  public String getSortKey(VirtualDirectory virtualDirectory) {
    return virtualDirectory.getDisplayName();
  }

  public String getKey(Object rootNode) {
    return getSortKey((VirtualDirectory)rootNode);
  }
}
