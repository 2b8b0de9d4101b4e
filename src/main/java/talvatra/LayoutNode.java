package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.Nullable;

/**
 * A node of the graph as GraphLayouter lays it out: its row, column and priority, and the edges
 * that pass through its row. Each lane is one row height wide; the labels follow the lanes.
 */
public final class LayoutNode implements TreeNode {
  private static final int LABEL_GAP = 4;

  private Object value;
  /**
   * -1 until setIndex is called.
   */
  private int rowIndex = -1;
  private int endRow = -1;
  private int column;
  /**
   * Null until setPriority is called.
   */
  private Integer priority;
  private final List children = new ArrayList();
  /**
   * A linked set keeps each connector once and in insertion order, so lines and arrows draw in a
   * stable order.
   */
  private final Set connectors = new LinkedHashSet();
  private final Row row = new Row();
  private int lanesWidth;
  private int labelsWidth;

  public LayoutNode(Object value) {
    this.value = value;
  }

  public String getName() {
    return String.valueOf(value);
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public int getRowIndex() {
    return rowIndex;
  }

  public void setIndex(int index) {
    rowIndex = index;
    // Only raises endRow: with endRow 7, setIndex(3) leaves it at 7. setEndRow may lower it.
    endRow = Math.max(endRow, index);
  }

  public int getColumn() {
    return column;
  }

  public void setColumn(int column) {
    this.column = column;
  }

  public int getEndRow() {
    return endRow;
  }

  public void setEndRow(int endRow) {
    this.endRow = endRow;
  }

  public Integer getPriority() {
    return priority;
  }

  public void setPriority(Integer priority) {
    this.priority = priority;
  }

  public void addChild(LayoutNode child, boolean first) {
    // A child already present is not added again and keeps its place.
    if (children.contains(child)) {
      return;
    }
    if (first) {
      children.add(0, child);
    }
    else {
      children.add(child);
    }
  }

  public void addConnector(RowInfo connector) {
    connectors.add(connector);
  }

  public List getConnectors() {
    // A fresh list each call, so callers cannot change the connector set.
    return new ArrayList(connectors);
  }

  public Row getRow() {
    return row;
  }

  /**
   * Returns the width draw gives for the same arguments, without painting.
   */
  public int measure(int rowHeight, boolean graphVisible, GC gc, MessageSource messageRenderer, @Nullable GraphCache cache) {
    // With column 2, a connector segment reaching lane 3 and rowHeight 16: 4 lanes, 64 px.
    lanesWidth = graphVisible ? getLaneCount() * rowHeight : 0;
    labelsWidth = 0;
    for (Iterator it = getLabels(messageRenderer).iterator(); it.hasNext();) {
      // Each label is padded by LABEL_GAP on both sides: 30 px of text takes 38 px.
      labelsWidth += gc.stringExtent(getLabelText(it.next())).x + 2 * LABEL_GAP;
    }
    return lanesWidth + labelsWidth;
  }

  /**
   * The foreground, background and line width of gc are restored in the finally block, even when
   * painting fails.
   */
  public int draw(int rowHeight, boolean graphVisible, GC gc, MessageSource messageRenderer, GraphPaintContext paintContext, @Nullable GraphCache cache) {
    final int x = paintContext.getX();
    final int y = paintContext.getY();
    final Color previousForeground = gc.getForeground();
    final Color previousBackground = gc.getBackground();
    final int previousWidth = gc.getLineWidth();
    final GraphColors colors = paintContext.getColors();
    try {
      lanesWidth = 0;
      if (graphVisible) {
        lanesWidth = getLaneCount() * rowHeight;
        final int middle = y + rowHeight / 2;
        // A tenth of the row height, at least 1: rowHeight 16 gives 1, 24 gives 2.
        gc.setLineWidth(Math.max(1, rowHeight / 10));
        gc.setForeground(paintContext.isInverted() ? paintContext.getForeground() : colors.getLaneColor(this, rowIndex == 0));
        for (Iterator it = connectors.iterator(); it.hasNext();) {
          final RowInfo connector = (RowInfo) it.next();
          for (Iterator it2 = connector.getSegments(this).iterator(); it2.hasNext();) {
            final Object[] segment = (Object[]) it2.next();
            final int fromX = x + laneCenter(((Integer) segment[0]).intValue(), rowHeight);
            final int toX = x + laneCenter(((Integer) segment[1]).intValue(), rowHeight);
            // PREVIOUS segments run from the row's top edge to its middle; all others from the
            // middle to the bottom edge.
            if (segment[2] == LinkDirection.PREVIOUS) {
              gc.drawLine(fromX, y, toX, middle);
            }
            else {
              gc.drawLine(fromX, middle, toX, y + rowHeight);
            }
          }
        }
        // Arrows come after the lines, so they paint over them.
        for (Iterator it = connectors.iterator(); it.hasNext();) {
          final RowInfo connector = (RowInfo) it.next();
          for (int lane = 0; lane < getLaneCount(); lane++) {
            final EdgeKind kind = connector.getArrowAt(this, lane);
            if (kind != null) {
              drawArrow(gc, x + laneCenter(lane, rowHeight), y, rowHeight, kind == EdgeKind.ARROW_UP, paintContext);
            }
          }
        }
        // A quarter of the row height, at least 2: rowHeight 16 gives a circle 8 px across. Drawn
        // last, so it covers lines and arrows.
        final int radius = Math.max(2, rowHeight / 4);
        final int centerX = x + laneCenter(column, rowHeight);
        gc.setBackground(paintContext.isInverted() ? paintContext.getForeground() : colors.getNodeColor(this, rowIndex == 0, true));
        gc.fillOval(centerX - radius, middle - radius, 2 * radius, 2 * radius);
        gc.setForeground(paintContext.isInverted() ? paintContext.getForeground() : colors.getNodeColor(this, rowIndex == 0, false));
        gc.drawOval(centerX - radius, middle - radius, 2 * radius, 2 * radius);
      }
      // Labels use a 1 px outline whatever width the lanes used.
      gc.setLineWidth(1);
      labelsWidth = 0;
      int labelX = x + lanesWidth;
      for (Iterator it = getLabels(messageRenderer).iterator(); it.hasNext();) {
        final Object label = it.next();
        final String text = getLabelText(label);
        final Point extent = gc.stringExtent(text);
        // Centered in the row, but never above its top when the text is taller than the row.
        final int top = y + Math.max(0, (rowHeight - extent.y) / 2);
        gc.setForeground(paintContext.isInverted() ? paintContext.getForeground() : colors.getBranchColor(this, label instanceof Pair ? (TreeRow) ((Pair) label).getFirst() : null, false));
        // The outline is inset by 1 px inside the label's padded box.
        gc.drawRoundRectangle(labelX + 1, top - 1, extent.x + 2 * LABEL_GAP - 2, extent.y + 1, LABEL_GAP, LABEL_GAP);
        gc.drawString(text, labelX + LABEL_GAP, top, true);
        // Advances by the same amount measure adds, so both give the same width.
        labelX += extent.x + 2 * LABEL_GAP;
        labelsWidth += extent.x + 2 * LABEL_GAP;
      }
    }
    finally {
      gc.setLineWidth(previousWidth);
      gc.setForeground(previousForeground);
      gc.setBackground(previousBackground);
    }
    return lanesWidth + labelsWidth;
  }

  @Nullable
  public Pair findArrowAt(int lane) {
    for (Iterator it = connectors.iterator(); it.hasNext();) {
      final RowInfo connector = (RowInfo) it.next();
      final EdgeKind kind = connector.getArrowAt(this, lane);
      if (kind != null) {
        return new Pair(connector, kind);
      }
    }
    return null;
  }

  /**
   * x is relative to the node's left edge. False until measure or draw has set labelsWidth.
   */
  public boolean isOverLabels(int x) {
    return labelsWidth > 0 && x >= lanesWidth && x < lanesWidth + labelsWidth;
  }

  public List getLanes(MessageSource messageRenderer) {
    final List labels = getLabels(messageRenderer);
    if (labels.isEmpty()) {
      return Collections.EMPTY_LIST;
    }
    // All labels share one lane; a node without labels has no lanes.
    return Collections.singletonList(new LabelLane() {
      public Iterator iterator() {
        return labels.iterator();
      }
    });
  }

  public String toString() {
    return getName() + "@" + rowIndex + ":" + column;
  }

  private List getLabels(MessageSource messageRenderer) {
    // Only LabelProvider values have labels.
    return value instanceof LabelProvider ? messageRenderer.getLabels((LabelProvider) value) : Collections.EMPTY_LIST;
  }

  private static String getLabelText(Object label) {
    // For a Pair the second element is shown; the first, a TreeRow, picks the color in draw.
    return String.valueOf(label instanceof Pair ? ((Pair) label).getSecond() : label);
  }

  private int getLaneCount() {
    // At least column + 1 lanes, widened to cover each connector's column and every segment end.
    int lanes = column + 1;
    for (Iterator it = connectors.iterator(); it.hasNext();) {
      final RowInfo connector = (RowInfo) it.next();
      lanes = Math.max(lanes, connector.getColumn() + 1);
      for (Iterator it2 = connector.getSegments(this).iterator(); it2.hasNext();) {
        final Object[] segment = (Object[]) it2.next();
        lanes = Math.max(lanes, Math.max(((Integer) segment[0]).intValue(), ((Integer) segment[1]).intValue()) + 1);
      }
    }
    return lanes;
  }

  private static int laneCenter(int lane, int rowHeight) {
    // Lane 2 with rowHeight 16: 2 * 16 + 8 = 40.
    return lane * rowHeight + rowHeight / 2;
  }

  private static void drawArrow(GC gc, int centerX, int y, int rowHeight, boolean up, GraphPaintContext paintContext) {
    final int size = Math.max(2, rowHeight / 4);
    // With y 0, rowHeight 16 and size 4: an up arrow has its tip at 4 and base at 8; a down arrow
    // has its tip at 12 and base at 8.
    final int tipY = up ? y + size : y + rowHeight - size;
    final int baseY = up ? tipY + size : tipY - size;
    gc.setBackground(paintContext.isInverted() ? paintContext.getForeground() : paintContext.getColors().getArrowColor(up));
    gc.fillPolygon(new int[] {centerX, tipY, centerX - size, baseY, centerX + size, baseY});
  }

  /**
   * The table row a node is shown in.
   */
  public final class Row {
    /**
     * An inner class reading the field, so a later setValue shows here.
     */
    public Object getItem() {
      return value;
    }
  }
}
