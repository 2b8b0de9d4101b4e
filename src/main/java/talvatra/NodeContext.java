package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * The view of a working copy, reached through the node of its root.
 */
public interface NodeContext {
  /**
   * May be null; callers check it before use.
   */
  @Nullable
  ViewNode getRootNode();
}
