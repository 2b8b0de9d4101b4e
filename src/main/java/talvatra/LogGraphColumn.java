/*
 * Renders the message column of a log graph table. Each row shows its node's graph lanes and
 * labels, then the message, which is bold unless the row supplies its own font. The table's
 * measure and paint events reach measure and paint through measureRow and paintRow, and both may
 * pass a GraphCache to the node. init must run before painting, because it creates the cache,
 * initializes the colors and registers cleanup on disposal. getHitInfo maps a point on an arrow to
 * the row at its other end. measureWidth and renderImage draw graphs off-screen for export.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public final class LogGraphColumn extends ExpansionAwareRenderer implements com.miratra.app.gui.PointMapper {

  private static final Logger3
    logger = LoggerFactory3.getLogger("sc.loggraph.column");

  /**
   * Both property names are read: the camel-case name wins, the dashed name is its fallback, and
   * the default is false.
   */
  private static final boolean invertGraphForSelectedLines = SystemProperties.getPrefixedBoolean("log.invertGraphForSelectedLines", SystemProperties.getPrefixedBoolean("log.invert-graph-for-selected-lines", false));

  /**
   * Same two-name lookup, but the draw cache is on by default.
   */
  private static final boolean useDrawCache = SystemProperties.getPrefixedBoolean("log.useDrawCache", SystemProperties.getPrefixedBoolean("log.use-draw-cache", true));

  /**
   * Vertical padding added to the measured text height: 2 pixels on GTK, 3 elsewhere.
   */
  public static final int
    COLUMN_PADDING = Platform2.isGtk() ?2: 3;

  private final com.miratra.common.gui.Selection selectionModel = new com.miratra.common.gui.Selection();
  private final MessageSource
    messageRenderer;
  private final com.miratra.app.gui.TextAlignment textTruncator = com.miratra.app.gui.TextAlignment.DEFAULT;
  private final Resources
    graphStyle;
  /**
   * Height of the last painted row. getHitInfo uses it to turn an x position into a lane index,
   * and it is zero until the first paint.
   */
  private int
    rowHeight;
  private TableController context;

  GraphCache graphCache;
  private boolean graphVisible = true;
  private GraphColors
    colors;

  /**
   * Attaches a tooltip manager to the table control whose hover listener lists the branches and
   * tags of the row under the pointer.
   */
  public static void install(final TableController context, final /*@NotNull*/MessageSource messageRenderer, final String moreText) {
    if (messageRenderer == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    final com.miratra.app.gui.TooltipManager
      hoverSource = new com.miratra.app.gui.TooltipManager(context.getControl());
    hoverSource.setHoverListener(new BranchTagTooltipProvider(context, hoverSource, messageRenderer, moreText));
  }

  public LogGraphColumn(final /*@NotNull*/MessageSource messageRenderer, final /*@NotNull*/GraphColors colors, final /*@NotNull*/Resources graphStyle) {
    super("Message");
    if (messageRenderer == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (colors == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (graphStyle == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    this.messageRenderer = messageRenderer;
    this.colors = colors;
    this.graphStyle = graphStyle;
  }

  protected void measure(final /*@NotNull*/Event event, final /*@NotNull*/LogGraphRow treeItem) {
    if (event == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (treeItem == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    final TreeNode treeNode = treeItem.getNode();
    final GC gc = event.gc;
    // A null cache makes the node measure without caching.
    final GraphCache graphCache = isCacheable(event) ?this.graphCache: null;
    final Font normalTextFont;
    // The text is measured in the bold font. The finally restores the GC's font even if
    // stringExtent throws; a row with its own font is measured as is.
    if (treeItem.getFontOverride() == null) {
      normalTextFont = gc.getFont();
      gc.setFont(deriveBoldFont(normalTextFont));
    } else {
      normalTextFont = null;
    }
    final String messageText = getMessageText(treeItem);
    final Point messageExtent;
    try {
      messageExtent = gc.stringExtent(messageText);
    } finally {
      if (normalTextFont != null) {
        gc.setFont(normalTextFont);
      }
    }
    // The row is never shorter than the event asks. For example, text 15 high plus padding 3 gives
    // 18, unless the event height is already larger.
    final int rowHeight = Math.max(event.height, messageExtent.y + COLUMN_PADDING);
    if (logger.isEnabled()) {
      logger.debug("Measure size=(" + messageExtent.x + "x" + messageExtent.y + "), height=" + rowHeight + " for " + messageText);
    }
    int totalWidth = 0;
    // Total width is the graph width plus a 5-pixel gap plus the text width; for example, a
    // 60-pixel graph and 200-pixel text give 265.
    totalWidth += treeNode.measure(rowHeight, graphVisible, gc, messageRenderer, graphCache);
    totalWidth += 5;
    event.width = totalWidth + messageExtent.x;
    event.height = rowHeight;
  }

  protected void paint(final /*@NotNull*/Event event, final /*@NotNull*/LogGraphRow treeItem) {
    if (event == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (treeItem == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    // A null cache here means init was never called.
    AssertUtil.notNull(graphCache);
    final Table table = (Table) event.widget;
    final GC gc = event.gc;
    if (Platform2.isCocoa()) {
      gc.setClipping(gc.getClipping());
    }
    if (logger.isEnabled()) {
      logger.debug("Paint size=(" + event.width + "x" + event.height + ") for " + treeItem.getText());
    }
    final TreeNode treeNode = treeItem.getNode();
    // Remembered for getHitInfo, which runs outside paint events.
    rowHeight = event.height;
    final int x = event.x;
    final int y = event.y;
    // Detail bit 2 is SWT.SELECTED.
    final boolean selected = (event.detail & 2) != 0;
    final GraphCache graphCache = isCacheable(event) ?this.graphCache: null;
    final GraphPaintContext
      paintContext = new GraphPaintContext(x, y, selected, invertGraphForSelectedLines, table.getEnabled(), table.isFocusControl(), table.getForeground(), colors, graphStyle);
    int drawnWidth = 0;
    // The text starts at the cell's x plus the graph width the node drew, then a 2-pixel gap.
    drawnWidth += x;
    drawnWidth += treeNode.draw(rowHeight, graphVisible, gc, messageRenderer, paintContext, graphCache);
    if (com.miratra.app.gui.UbuntuThemeChecker.shouldSkipFocusEvent(event)) {
      gc.setForeground(event.display.getSystemColor(SWT.COLOR_LIST_FOREGROUND));
    }
    drawnWidth += 2;
    int drawnHeight = gc.getFontMetrics().getHeight();
    // Centers the text vertically. For example, y 100, row height 20 and font height 14 give 103;
    // a font taller than the row is clamped to y.
    drawnHeight = y + Math.max(0, (rowHeight - drawnHeight) / 2);
    final int maxWidth = ((TableItem) event.item).getBounds(event.index).width;
    String messageText = getMessageText(treeItem);
    if (isDrawable(event)) {
      // The text is truncated to the cell width minus the graph and the gap. For example, cell
      // width 300, x 10 and drawn width 72 leave 300 - 72 + 10 = 238 pixels.
      messageText = textTruncator.truncate(messageText, maxWidth - drawnWidth + event.x, gc);
    }
    final Font normalTextFont;
    if (treeItem.getFontOverride() == null) {
      normalTextFont = gc.getFont();
      gc.setFont(deriveBoldFont(normalTextFont));
    } else {
      normalTextFont = null;
    }
    try {
      gc.drawString(messageText, drawnWidth, drawnHeight, true);
    } finally {
      if (normalTextFont != null) {
        gc.setFont(normalTextFont);
      }
    }
  }

  public String getText(final /*@NotNull*/LogGraphRow treeItem) {
    if (treeItem == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    final String ___messageText = getMessageText(treeItem);
    if (___messageText != null) {
      return ___messageText;
    }
    throw new IllegalStateException("@NotNull method must not return null");
  }

  public Object getHitInfo(/*@NotNull*/final LogGraphRow treeItem, final /*@NotNull*/Point where) {
    if (treeItem == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (where == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    final TreeNode treeNode = treeItem.getNode();
    // Before the first paint rowHeight is zero; this guard avoids dividing by it.
    if (rowHeight == 0) {
      return null;
    }
    // The lane index is x divided by the row height; for example, x 45 with a height of 20 gives
    // lane 2.
    final Pair arrow = treeNode.findArrowAt(where.x / rowHeight);
    if (arrow == null) {
      return null;
    }
    final RowInfo row = (RowInfo) arrow.getFirst();
    final EdgeKind target = (EdgeKind) arrow.getSecond();
    // An upward arrow leads to the row where its edge starts, and a downward arrow to the row
    // where it ends; any other edge kind gives null.
    if (target == EdgeKind.ARROW_UP) {
      return row.getStartNode().getRow().getItem();
    }
    if (target == EdgeKind.ARROW_DOWN) {
      return row.getEndNode().getRow().getItem();
    }
    return null;
  }

  public int measureWidth(final /*@NotNull*/LogGraphRow treeItem, final int height, final GC gc) {
    if (treeItem == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    final TreeNode treeNode = treeItem.getNode();
    // Always measures with the graph shown and no cache, whatever graphVisible is, so exports
    // include the graph even while a filter is active.
    return treeNode.measure(height, true, gc, messageRenderer, null);
  }

  public int renderImage(final /*@NotNull*/LogGraphRow treeItem, final int height, final GC gc, final Color graphForegroundColor) {
    if (treeItem == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    final TreeNode treeNode = treeItem.getNode();
    // A fixed context for off-screen drawing: origin 0,0, not selected, not inverted, enabled,
    // unfocused, with the given foreground.
    final GraphPaintContext
      paintContext = new GraphPaintContext(0, 0, false, false, true, false, graphForegroundColor, colors, graphStyle);
    return treeNode.draw(height, true, gc, messageRenderer, paintContext, null);
  }

  public GraphColors getColors() {
    final GraphColors __colors = colors;
    if (__colors != null) {
      return __colors;
    }
    throw new IllegalStateException("@NotNull method must not return null");
  }

  public void setColors(final /*@NotNull*/GraphColors _colors) {
    if (_colors == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // Passing the same instance does nothing. A different one invalidates the cached drawings and
    // is also passed to the selection model.
    if (colors == _colors) {
      return;
    }
    this.colors = _colors;
    if (graphCache != null) {
      graphCache.invalidate();
    }
    selectionModel.setColors(_colors);
  }

  void setGraphVisible(final boolean visible) {
    graphVisible = visible;
  }

  /**
   * Each call replaces the cache with a new empty one and adds another dispose listener to the
   * table control.
   */
  public void init(final TableController context) {
    this.context = context;
    graphCache = new GraphCache();
    colors.initialize(context.getTableControl().getDisplay());
    context.getTableControl().addDisposeListener(new GraphColumnDisposeListener(this));
  }

  private boolean isCacheable(final Event event) {
    // The cache is off on GTK, when the property is off, for light themes, or when the table does
    // not allow caching.
    if (Platform2.isGtk() || !useDrawCache || !colors.isDarkTheme() || !context.isCacheAllowed()) {
      return false;
    }
    // only rows that are neither selected, focused nor hot
    return (event.detail & 0x26) == 0;
  }

  private String getMessageText(/*@NotNull*/final LogGraphRow treeItem) {
    if (treeItem == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    final String text = treeItem.getText();
    if (text != null) {
      return text;
    }
    throw new IllegalStateException("@NotNull method must not return null");
  }

  private static Font deriveBoldFont(final Font font) {
    // Only the first FontData entry is used to build the bold variant.
    final FontData fd = font.getFontData()[0];
    // The style is SWT.BOLD. The font comes from shared resources, so it is not disposed
    // here.
    final FontData boldData = new FontData(fd.getName(), fd.getHeight(), SWT.BOLD);
    return com.miratra.app.gui.SwtThreads.getResources().getFont(boldData, font.getDevice());
  }

  /**
   * These bridges cast the untyped row to LogGraphRow; a row of any other type throws
   * ClassCastException.
   */
  @Override
  protected void paintRow(final Event event, final Object row) {
      paint(event, (LogGraphRow) row);
  }
  @Override
  protected void measureRow(final Event event, final Object row) {
      measure(event, (LogGraphRow) row);
  }
  public String getText(final Object row) {
      return getText((LogGraphRow) row);
  }
  public Object transform(final Object row, final Point point) {
      return getHitInfo((LogGraphRow) row, point);
  }

}
