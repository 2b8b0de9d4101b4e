package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An edge of the graph from a parent node to a child node, as the layout lays it out: the column
 * it runs in, its color, and per row the segments and arrows that are drawn for it.
 */
public final class RowInfo {
  private LayoutNode startNode;
  private LayoutNode endNode;
  private final boolean parentEndpoint;
  private ColorKey colorKey;
  private int column;
  /**
   * Column where the edge ended on the previous line, set by end(); it is 0 until end() is first
   * called.
   */
  private int lineColumn;
  private final List segments = new ArrayList();
  private final List arrows = new ArrayList();

  public RowInfo(final LayoutNode startNode, final LayoutNode endNode, final boolean parentEndpoint) {
    this.startNode = startNode;
    this.endNode = endNode;
    this.parentEndpoint = parentEndpoint;
  }

  public LayoutNode getStartNode() {
    return startNode;
  }

  public LayoutNode getEndNode() {
    return endNode;
  }

  /**
   * The node the edge leads to; the layout reserves a column for it while the edge runs.
   */
  public LayoutNode getNode() {
    return endNode;
  }

  public LayoutNode getParent() {
    return startNode;
  }

  public Object getEndValue() {
    return endNode.getValue();
  }

  /**
   * True when the edge is drawn from its parent node, false when it starts with an arrow.
   */
  public boolean isParentEndpoint() {
    return parentEndpoint;
  }

  public ColorKey getColorKey() {
    return colorKey;
  }

  public void setColorKey(final ColorKey colorKey) {
    this.colorKey = colorKey;
  }

  public int getColumn() {
    return column;
  }

  /**
   * Runs the edge in the given column through the row of node, towards the given line.
   */
  public void link(final TreeNode node, final int column, final LinkDirection direction) {
    // A straight segment: it enters and leaves the row in the same column.
    segments.add(new Segment(node, column, column, direction));
    this.column = column;
  }

  /**
   * Moves the edge from its column at the end of the line before to the given one in the row of
   * node.
   */
  public void linkShifted(final TreeNode node, final int column, final LinkDirection direction) {
    // Example: after end() at column 2, linkShifted(node, 4, d) draws from 2 to 4 and the edge
    // continues in column 4.
    segments.add(new Segment(node, lineColumn, column, direction));
    this.column = column;
  }

  /**
   * Closes the line being built; a shift on the next line starts from the column reached here.
   */
  public void end() {
    // Without this, a shift on the next line would start from the column before this line.
    lineColumn = column;
  }

  public void attachStart(final TreeNode node, final int column, final EdgeKind kind) {
    arrows.add(new Arrow(node, column, kind));
    this.column = column;
  }

  public void attachEnd(final TreeNode node, final int column, final EdgeKind kind) {
    // Unlike the start and close arrows, the end arrow does not move the edge's current column.
    arrows.add(new Arrow(node, column, kind));
  }

  public void closeEnd(final TreeNode node, final int column, final EdgeKind kind) {
    arrows.add(new Arrow(node, column, kind));
    this.column = column;
  }

  public void setStartSlot(final TreeNode node, final int column, final EdgeKind kind) {
    attachStart(node, column, kind);
  }

  public void setEndSlot(final TreeNode node, final int column, final EdgeKind kind) {
    attachEnd(node, column, kind);
  }

  /**
   * The edge is shown from start on and stops at shownAt: the rest of the way to its end node is
   * drawn by another edge, which continues it.
   */
  public void redirect(final LayoutNode start, final LayoutNode shownAt) {
    this.startNode = start;
    // The down arrow is placed in the column the edge is running in when redirected.
    arrows.add(new Arrow(shownAt, column, EdgeKind.ARROW_DOWN));
  }

  /**
   * The last row that the edge reaches, at least the row of the given node.
   */
  public int getEndRowFor(final TreeNode node) {
    // A node below every segment and arrow gives its own row.
    int row = node.getRowIndex();
    for (final Iterator it = segments.iterator(); it.hasNext();) {
      row = Math.max(row, ((Segment) it.next()).node.getRowIndex());
    }
    for (final Iterator it = arrows.iterator(); it.hasNext();) {
      row = Math.max(row, ((Arrow) it.next()).node.getRowIndex());
    }
    return row;
  }

  /**
   * The segments drawn in the row of node, each as columns from, to and the LinkDirection.
   */
  public List getSegments(final TreeNode node) {
    final List result = new ArrayList();
    for (final Iterator it = segments.iterator(); it.hasNext();) {
      final Segment segment = (Segment) it.next();
      if (segment.node == node) {
        // Columns are boxed so each entry is an Object array of from, to and the direction.
        result.add(new Object[] {Integer.valueOf(segment.fromColumn), Integer.valueOf(segment.toColumn), segment.direction});
      }
    }
    return result;
  }

  /**
   * The arrow of this edge in the given column of the row of node, or null.
   */
  public EdgeKind getArrowAt(final TreeNode node, final int column) {
    for (final Iterator it = arrows.iterator(); it.hasNext();) {
      final Arrow arrow = (Arrow) it.next();
      // The first arrow matching row and column wins.
      if (arrow.node == node && arrow.column == column) {
        return arrow.kind;
      }
    }
    return null;
  }

  public String getSummary() {
    return startNode.getName() + " -> " + endNode.getName() + " [" + segments.size() + " segments, " + arrows.size() + " arrows]";
  }

  @Override
  public String toString() {
    return startNode.getName() + "->" + endNode.getName();
  }

  private static final class Segment {
    final TreeNode node;
    final int fromColumn;
    final int toColumn;
    final LinkDirection direction;

    Segment(final TreeNode node, final int fromColumn, final int toColumn, final LinkDirection direction) {
      this.node = node;
      this.fromColumn = fromColumn;
      this.toColumn = toColumn;
      this.direction = direction;
    }
  }

  private static final class Arrow {
    final TreeNode node;
    final int column;
    final EdgeKind kind;

    Arrow(final TreeNode node, final int column, final EdgeKind kind) {
      this.node = node;
      this.column = column;
      this.kind = kind;
    }
  }
}
