package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Decides which entries and nodes may go into a change set, and which of them exist only locally
 * and so stay out of Subversion's changelists.
 */
final class ChangeSetFilter implements StatusCallback {

  public ChangeSetFilter() {
  }

  public boolean isUnchanged(@NotNull FileEntryStatus entry) {
    return entry.getKind() == EntryStatusKind.unchanged;
  }

  public boolean isLocalOnly(@NotNull FileEntryStatus entry) {
    // Unversioned and unchanged entries both count as local only.
    return entry.getKind() == EntryStatusKind.notVersioned || isUnchanged(entry);
  }

  public boolean isLocalOnly(@NotNull DirectoryNodeStatus node) {
    return node.getCategory() == StatusCategory.UNVERSIONED || node.getCategory() == StatusCategory.UNCHANGED;
  }

  public boolean matches(@NotNull FileEntryStatus entry) {
    return accepts(entry);
  }

  public boolean accepts(@NotNull FileEntryStatus entry) {
    // External entries are never accepted.
    return !entry.isExternal();
  }

  public boolean accepts(@NotNull DirectoryNodeStatus node) {
    // A working copy root is never accepted.
    return !node.isRoot();
  }

  public boolean isTracked(@NotNull FileEntryStatus entry) {
    return isLocalOnly(entry);
  }

  public boolean isTracked(@NotNull DirectoryNodeStatus node) {
    return isLocalOnly(node);
  }
}
