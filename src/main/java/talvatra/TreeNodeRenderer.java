package talvatra;

import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.StyleSink;

/**
 * Draws the nodes of a tree: the icon, the label, and the text beside the label.
 */
public interface TreeNodeRenderer<T> {
  ImagePainter getNodeStyle(T node, NodeFlags flags);

  /**
   * Takes flags to fill the cell, where updateNodeCell takes none.
   */
  void fillNodeCell(T node, NodeFlags flags, StyleSink styleSink);

  /**
   * Unlike fillNodeCell, this gets no flags, so it cannot depend on them.
   */
  void updateNodeCell(T node, StyleSink styleSink);
}
