package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Decides which entries and nodes may go into a change set, and which of them exist only locally
 * and so stay out of Subversion's changelists.
 */
final class ChangeSetFilter implements StatusCallback {

  public ChangeSetFilter() {
  }

  public boolean isIgnored(@NotNull ChangeEntry2 entry) {
    return entry.getKind() == NodeStatus2.unchanged;
  }

  public boolean isLocalOnly(@NotNull ChangeEntry2 entry) {
    return entry.getKind() == NodeStatus2.notVersioned || isIgnored(entry);
  }

  public boolean isLocalOnly(@NotNull ChangeNode2 node) {
    return node.getCategory() == StatusCategory.UNVERSIONED || node.getCategory() == StatusCategory.UNCHANGED;
  }

  public boolean matches(@NotNull ChangeEntry2 entry) {
    return accepts(entry);
  }

  public boolean accepts(@NotNull ChangeEntry2 entry) {
    return !entry.isExternal();
  }

  public boolean accepts(@NotNull ChangeNode2 node) {
    return !node.isRoot();
  }

  public boolean isTracked(@NotNull ChangeEntry2 entry) {
    return isLocalOnly(entry);
  }

  public boolean isTracked(@NotNull ChangeNode2 node) {
    return isLocalOnly(node);
  }
}
