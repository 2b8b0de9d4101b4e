/*
 * Table column that shows, for a file entry row, the relative path its parent directory received
 * in the last tree walk, or null when that directory was not recorded.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class RelativeDirectoryColumn extends TextColumn {
  final PathTreeModel owner;

  RelativeDirectoryColumn(PathTreeModel owner, String title) {
    super(title);
    this.owner = owner;
  }

  public String getRelativePath(@NotNull FileEntryStatus entry) {
    return (String)owner.relativeDirs.get(entry.getNode().getParent(false));
  }

  @Override
  public String getText(Object rowKey) {
    return getRelativePath((FileEntryStatus)rowKey);
  }
}
