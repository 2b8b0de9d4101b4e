package talvatra;

import org.eclipse.swt.graphics.Font;
import org.jetbrains.annotations.Nullable;

/**
 * A row of a revision graph table: its text, the graph node laid out for it and the value that
 * node stands for.
 */
public interface LogGraphRow {
  String getText();

  TreeNode getNode();

  Object getValue();

  /**
   * The font the row's text is drawn in, or null for the default bold font.
   */
  @Nullable
  Font getFontOverride();
}
