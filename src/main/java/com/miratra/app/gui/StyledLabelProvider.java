package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

import talvatra.AssertionFailure;
import talvatra.CheckBoxColumn;
import talvatra.Diagnostics;
import talvatra.Platform2;
import talvatra.SystemProperties;
import talvatra.TextCellRenderer;
import talvatra.TreeViewerBase;

/**
 * <p>Owner-drawn label provider for tables and trees. The provider paints an optional checkbox, the icon and the
 * styled text of an element, including links.</p>
 *
 * <p>{@link #update(ViewerCell)} sets a placeholder text on the cell before the owner-drawn painting takes over.</p>
 */
public abstract class StyledLabelProvider
        extends OwnerDrawLabelProvider {
    /**
     * Whether style colors are kept for selected items; configurable via the property "ui.useColorsIfSelected".
     */
    public static final boolean useColorsIfSelected =
            SystemProperties.getPrefixedBoolean("ui.useColorsIfSelected", Platform2.defaultUseColors());

    /**
     * When the system property is set to true, each cell's text is stored as item data under a key starting with
     * "com.miratra.item_text", followed by the column index.
     */
    public static final boolean storeLabels = Boolean.getBoolean("com.miratra.test.store_labels");

    /**
     * The link regions per element, used to resolve the link data at a location (see
     * {@link StyleSink#appendLink(String, String)} and {@link StyledTextBuilder#getTextFor(StyleRange)}).
     */
    final Map regionsByItem = new HashMap();

    /**
     * Removes an item's link regions from regionsByItem once the item is disposed, so entries do
     * not outlive their items.
     */
    private final ItemDisposeListener disposeListener = new ItemDisposeListener(this);

    /**
     * Stores the text alignment used to render text. Defaults to {@link TextAlignment#DEFAULT}.
     */
    private TextAlignment alignment = TextAlignment.DEFAULT;

    /**
     * Supplies the checkbox style and state of the elements; <code>null</code> if no viewer has been hooked.
     */
    private StyleSource styleSource;

    /**
     * Created lazily by getLayout and shared by every measure and paint call; freed only in
     * dispose.
     */
    private TextLayout cachedLayout;

    /**
     * The icon currently being painted.
     */
    private ImagePainter currentIcon;

    /**
     * The text size computed during the last measurement call.
     */
    private Point textSize;

    /**
     * The plain text of the last measurement, or <code>null</code> if that text was styled.
     */
    private String plainText;

    /**
     * The cell width computed during the last measurement; used to place the content of mirrored cells.
     */
    private int cellWidth;

    /**
     * Column index of the last paint event; it is set even when the element is null.
     */
    private int currentIndex;

    protected abstract ImagePainter getIcon(Object element);

    /**
     * Called to request the text of a given element.
     *
     * @param element    a arbitrary tree or table element
     * @param isSelected tells whether this element is being rendered as selected
     * @param sink       the sink to write the text and styles to
     */
    protected abstract void collectText(Object element, boolean isSelected, StyleSink sink);

    /**
     * Requests the presentation direction for this control.
     *
     * @return whether the contents are placed at the right end of the cell
     */
    protected abstract boolean isMirrored();

    /**
     * Helper implementation of a cell rendering function that handles the checkbox and the icon.
     *
     * @param event   paint event, or <code>null</code> to compute the bounds only
     * @param bounds  suggested bounds
     * @param icon    icon renderer or null
     * @param style   the style of this cell
     * @param checked whether to mark the checkbox as checked; irrelevant if the style does not render a box
     * @return the computed or enforced bounds, including the icon
     */
    public static Rectangle layoutCell(
            final Event event,
            final Rectangle bounds,
            final ImagePainter icon,
            final ItemStyle style,
            final boolean checked) {
        // layoutCell changes the x of the given rectangle in place for the platform offset, so
        // callers must pass a rectangle they own.
        if (bounds == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (style == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (Platform2.isMacOs()) {
            bounds.x += 4;
        } else if (Platform2.isGtk()) {
            bounds.x++;
        }

        // Running x position: it moves past the checkbox and the gap, then marks where the icon
        // starts.
        int zx = bounds.x;

        int boxSize = 0;
        // Without an event nothing is painted and boxSize stays 0, so getCellBounds leaves the
        // checkbox out of its bounds.
        if (event != null && !style.isNone()) {
            final GC gc = event.gc;
            boxSize = CheckBoxColumn.getBoxSize(gc);

            // The previous antialias mode is put back so later drawing on the same GC is not
            // affected.
            int oldAntialiasing = gc.getAntialias();
            gc.setAntialias(SWT.ON);
            CheckBoxColumn.paintBox(gc, zx, bounds.y, bounds.height, style, checked);
            gc.setAntialias(oldAntialiasing);

            zx += boxSize;
        }

        if (icon == null) {
            // With no icon the result is a square of the box size, or 0 by 0 when no box was
            // painted; paint then adds no icon gap.
            final Rectangle result = new Rectangle(bounds.x, bounds.y, boxSize, boxSize);
            if (result != null) {
                return result;
            }
        } else {
            // gap between the checkbox and the icon
            if (!style.isNone()) {
                zx += 4;
            }

            if (event != null) {
                icon.paint(zx, bounds.y, bounds.height, event);
            }

            // Width runs from the original x to the end of the icon. Example: x 10, box 16, gap 4,
            // icon 16 gives 10 + 16 + 4 + 16 - 10 = 36.
            final Rectangle result =
                    new Rectangle(bounds.x, bounds.y, zx + icon.getWidth() - bounds.x, Math.max(bounds.height, boxSize));
            if (result != null) {
                return result;
            }
        }

        throw new IllegalStateException("@NotNull method must not return null");
    }

    protected StyledLabelProvider() {
    }

    @Override
    public void update(final ViewerCell cell) {
        // A non-empty placeholder text is set before the owner-drawn painting runs.
        cell.setText(" ");

        super.update(cell);
    }

    protected final void erase(final Event event, final Object element) {
        // Clearing the foreground bit leaves text painting to paint(), so the text is not drawn
        // twice.
        event.detail &= ~SWT.FOREGROUND;
    }

    /**
     * Measures the checkbox, the icon and the text of this element.
     *
     * @param event   the measuring event
     * @param element the element
     */
    protected final void measure(final Event event, final Object element) {
        // Null elements are skipped: event.width, event.height and cellWidth keep their earlier
        // values.
        if (element == null) {
            return;
        }

        // Passing true stores the icon in currentIcon, which paint() uses afterwards; measure must
        // run before paint for the same item.
        final Point iconSize = measureContent(event.gc, element, true);
        final Point textSize = measureStyledText(event, element, iconSize, (Control)event.widget);

        int viewerHeightHint = iconSize.y;
        if (Platform2.isGtk()) {
            viewerHeightHint += 3;
        }

        if (Platform2.isMacOs()) {
            event.height = Math.max(viewerHeightHint, event.height);
        } else {
            // The text gets 5 pixels of vertical padding. On macOS the text height is ignored and
            // only the icon can make the row taller.
            event.height = Math.max(viewerHeightHint, (textSize.y + 5));
        }

        event.width = (textSize.x + 2);
        if (iconSize.x > 0) {
            event.width += iconSize.x + 4;
        }

        if (Platform2.isGtk()) {
            event.width += 2;
        } else if (Platform2.isMacOs()) {
            event.width += 4;
        }

        // Stored for paint(), which uses it to right-align mirrored content.
        cellWidth = event.width;
    }

    protected final void paint(final Event event, final Object element) {
        // Set before the null check so getCurrentIndex reports the column even for empty cells.
        currentIndex = event.index;

        if (element == null) {
            return;
        }

        final Widget widget = event.widget;
        final GC gc = event.gc;

        int zx = event.x;

        // mirrored content is placed at the right end of the item bounds
        if (isMirrored()) {
            final Rectangle bounds = getItemBounds(event);
            // Content is pushed to the right edge of the column by the width found in the last
            // measure.
            zx = bounds.x + bounds.width - cellWidth;
        }

        final Rectangle cellBounds = layoutCell(
                event,
                new Rectangle(zx, event.y, event.width, event.height),
                currentIcon,
                getItemStyle(element),
                isToggleable(element));

        int textStart = cellBounds.x + cellBounds.width;
        // A zero width means no icon and no box, so no gap is added before the text.
        if (cellBounds.width > 0) {
            // gap between the icon and the text
            textStart += 4;
        }

        // Centers the text vertically using textSize from the last measure. Example: height 22 and
        // text 16 give 3; a negative result becomes 0.
        final int baseline = Math.max(0, (event.height - textSize.y) / 2);
        // Space left for text from textStart to the column end, passed to the alignment.
        final int columnWidth = getItemBounds(event).width - textStart + event.x;

        // plainText is null when the last measure found styles; the cached layout then holds the
        // styled text.
        if (plainText == null) {
            final TextLayout textLayout = getLayout(widget);
            if (event.item instanceof TableItem
                    && !isMirrored()
                    && TextCellRenderer.isDrawable(event)) {
                alignment.apply(textLayout, columnWidth, event.gc);
            }

            textLayout.draw(gc, textStart, event.y + baseline);
        } else {
            if (UbuntuThemeChecker.shouldSkipFocusEvent(event)) {
                gc.setForeground(event.display.getSystemColor(SWT.COLOR_LIST_FOREGROUND));
            }

            String text = plainText;
            if (event.item instanceof TableItem
                    && !isMirrored()
                    && TextCellRenderer.isDrawable(event)) {
                text = alignment.apply(plainText, columnWidth, event.gc);
            }
            gc.drawText(text, textStart, event.y + baseline, true);
        }
    }

    /**
     * Ensures that the underlying resources are released.
     */
    @Override
    public final void dispose() {
        // The shared TextLayout is a native resource and has to be freed here, before the
        // superclass disposes.
        if (cachedLayout != null) {
            cachedLayout.dispose();
            cachedLayout = null;
        }
        super.dispose();
    }

    /**
     * Installs a mouse listener that toggles an element's checkbox when it is clicked.
     *
     * @param viewer      the viewer this provider is used for
     * @param styleSource the source to request style information from
     */
    protected final void hookViewer(final TreeViewerBase viewer, final StyleSource styleSource) {
        if (viewer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (styleSource == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.styleSource = styleSource;

        // The listener toggles the checkbox on a left click inside the box area.
        viewer.getControl().addListener(SWT.MouseDown, new CellClickListener(this, viewer, styleSource));
    }

    /**
     * Finds the link data at the given location for a given element.
     *
     * @param element a node
     * @param point   the location, relative to the cell of the element
     * @return the data of the link at this location (see {@link StyleSink#appendLink(String, String)}), or
     *         <code>null</code>
     */
    public final String getTextAt(final Object element, final Point point) {
        if (element == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (point == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // Regions come from the last measure of this element; their points are relative to the
        // cell.
        final List regions = (List)regionsByItem.get(element);
        if (regions == null) {
            return null;
        }

        for (final Iterator iterator = regions.iterator(); iterator.hasNext(); ) {
            final TextRegion region = (TextRegion)iterator.next();
            if (region.bounds.contains(point)) {
                return region.text;
            }
        }
        return null;
    }

    /**
     * Utility implementation for callers that handle the computation of the cell's frame themselves.
     *
     * @param gc      a context for measuring the checkbox's size
     * @param element a node to compute the size for
     * @param tree    the control whose display and orientation are used to measure the text
     * @return computed size
     */
    public final Point computeSize(final GC gc, final Object element, final Control tree) {
        if (gc == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (element == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (tree == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        final Point contentDimension = measureContent(gc, element, false);
        final Point textDimension = measureText(element, tree);

        // Adds the 4-pixel gap and 2 pixels of padding, in line with measure().
        final int sx = contentDimension.x + 4 + textDimension.x + 2;
        final int sy = Math.max(contentDimension.y, textDimension.y);

        final Point base = new Point(sx, sy);
        if (base == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return base;
    }

    /**
     * Utility implementation for callers that handle the computation of the cell's frame themselves.
     *
     * @param base    the base to base other layouts on
     * @param element the element whose icon is laid out
     * @return the bounds of the icon area
     */
    public final Rectangle getCellBounds(final Rectangle base, final Object element) {
        if (base == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (element == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // Called with no event and ItemStyle.NONE, so nothing is painted and the checkbox neither
        // takes space nor gets a gap.
        final Rectangle result =
                layoutCell(null, base, getIcon(element), ItemStyle.NONE, false);

        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    /**
     * Requests the column index of the cell painted last.
     *
     * @return the column index
     */
    public final int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Specifies the text alignment used to render text in table cells.
     *
     * @param alignment the new alignment, not null
     */
    public void setAlignment(final TextAlignment alignment) {
        if (alignment == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.alignment = alignment;
    }

    final ItemStyle getItemStyle(final Object element) {
        if (element == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Without a hooked viewer, items show no checkbox.
        if (styleSource == null) {
            final ItemStyle none = ItemStyle.NONE;
            if (none != null) {
                return none;
            }
        } else {
            final ItemStyle style = styleSource.getStyle(element);
            if (style != null) {
                return style;
            }
        }
        throw new IllegalStateException("@NotNull method must not return null");
    }

    final boolean isToggleable(final Object element) {
        if (element == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (styleSource == null) {
            return false;
        } else {
            final ItemStyle style = styleSource.getStyle(element);
            // A checkbox with no style is never toggleable, whatever the source says.
            return style.isNone() ? false : styleSource.isCheckable(element);
        }
    }

    private Point measureContent(final GC gc, final Object element, final boolean storeIcon) {
        if (gc == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (element == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // With a checkbox, the box width plus a 4-pixel gap comes before the icon.
        final int widgetIndent = (getItemStyle(element).isNone() ? 0 : CheckBoxColumn.getBoxSize(gc) + 4);
        final ImagePainter icon = getIcon(element);
        if (storeIcon) {
            currentIcon = icon;
        }

        final int sx = widgetIndent + ((icon == null) ? 0 : icon.getWidth());
        final int sy = (icon == null) ? 0 : icon.getHeight();

        final Point point = new Point(sx, sy);
        if (point == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return point;
    }

    private Point measureText(final Object element, final Control control) {
        if (element == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (control == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // Only the direction bits of the control's style are kept, so the text layout uses the
        // control's orientation.
        final int align = (control.getStyle() & (SWT.LEFT_TO_RIGHT | SWT.RIGHT_TO_LEFT));

        // This layout is temporary and disposed right after use so the cached layout is left
        // alone.
        final TextLayout textLayout = new TextLayout(control.getDisplay());
        textLayout.setOrientation(align);

        final StyledTextBuilder contents = new StyledTextBuilder();

        // measured as not selected
        collectText(element, false, contents);

        // Line breaks become spaces, so the cell text stays on one line; CRLF is replaced first so
        // it gives a single space.
        textLayout.setText(contents.getText().replace("\r\n", " ").replace('\n', ' '));

        final StyleRange[] styles = contents.getStyleRanges(control);
        for (int i = 0; i < styles.length; i++) {
            final StyleRange style = styles[i];

            // the end offset is inclusive
            textLayout.setStyle(style, style.start, style.start + style.length - 1);
        }

        final Rectangle bounds = textLayout.getBounds();
        textLayout.dispose();
        final Point point = new Point(bounds.width, bounds.height);
        if (point == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return point;
    }

    private Point measureStyledText(
            final Event event,
            final Object element,
            final Point minimumSize,
            final Control control) {
        if (event == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (element == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (minimumSize == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (control == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        // The selection state is passed on so collectText can style selected rows differently.
        final boolean selected = (event.detail & SWT.SELECTED) != 0;

        final StyledTextBuilder contents = new StyledTextBuilder();

        collectText(element, selected, contents);

        final String text = contents.getText().replace("\r\n", " ").replace('\n', ' ');

        if (storeLabels) {
            // The key is the prefix followed by the column index, such as
            // "com.miratra.item_text0".
            event.item.setData("com.miratra.item_text" + event.index, text);
        }

        final Item item = (Item)event.item;
        // Lookups and removals use the item's data, but new lists are stored under the element;
        // this relies on the two being the same object.
        List regions = (List)regionsByItem.get(item.getData());
        if (contents.hasLinks()) {
            if (regions == null) {
                regions = new ArrayList();
                regionsByItem.put(element, regions);
                // The dispose listener is added once per new list and removed when the links go
                // away, so it is never added twice.
                item.addDisposeListener(disposeListener);
            } else {
                // The old regions are cleared instead of replaced, because the same list is
                // rebuilt below.
                regions.clear();
            }
        } else {
            if (regions != null) {
                regions = null;
                regionsByItem.remove(item.getData());
                item.removeDisposeListener(disposeListener);
            }
        }

        final StyleRange[] styles = contents.getStyleRanges(control);
        if (styles.length == 0) {
            // links always come with a style range
            Diagnostics.check(!contents.hasLinks());

            // Plain text is measured with the GC; paint() then draws plainText directly without a
            // layout.
            textSize = event.gc.textExtent(text);
            plainText = text;

            if (textSize != null) {
                return textSize;
            }
        } else {
            final TextLayout textLayout = getLayout(control);
            textLayout.setText(text);
            // Styles from the previous use of the shared layout are cleared over the whole text.
            textLayout.setStyle(null, 0, Integer.MAX_VALUE);

            if (UbuntuThemeChecker.shouldSkipFocusEvent(event)) {
                final Color foreground = event.display.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
                textLayout.setStyle(new StyleRange(-1, -1, foreground, null), 0, text.length());
            }

            for (int i = 0; i < styles.length; i++) {
                final StyleRange style = styles[i];
                if (!useColorsIfSelected && selected) {
                    // This changes the returned style range itself, dropping its color for
                    // selected rows unless colors are kept.
                    style.foreground = null;
                }

                if (style.foreground == null && UbuntuThemeChecker.shouldSkipFocusEvent(event)) {
                    style.foreground = event.display.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
                }

                // the end offset is inclusive
                final int end = style.start + style.length - 1;
                textLayout.setStyle(style, style.start, end);

                if (regions != null) {
                    final String linkText = contents.getTextFor(style);
                    if (linkText != null) {
                        final Rectangle bounds = textLayout.getBounds(style.start, end);
                        if (isMirrored()) {
                            // For mirrored cells the bounds move by the free space to the right,
                            // matching the offset used in paint().
                            bounds.x += getItemBounds(event).width - textLayout.getBounds().width;
                        } else {
                            // Link bounds are moved right past the checkbox, the icon and the
                            // 4-pixel gap, matching where paint() starts the text.
                            bounds.x += minimumSize.x + 4;
                        }

                        regions.add(new TextRegion(bounds, linkText));
                    }
                }
            }

            Rectangle bounds = textLayout.getBounds();
            textSize = new Point(bounds.width, bounds.height);
            plainText = null;

            if (textSize != null) {
                return textSize;
            }
        }

        throw new IllegalStateException("@NotNull method must not return null");
    }

    private TextLayout getLayout(final Widget widget) {
        if (cachedLayout == null) {
            // Orientation comes from the first widget used; later calls reuse this layout even for
            // a different widget.
            final int align = (widget.getStyle() & (SWT.LEFT_TO_RIGHT | SWT.RIGHT_TO_LEFT));

            cachedLayout = new TextLayout(widget.getDisplay());
            cachedLayout.setOrientation(align);
        }
        if (cachedLayout == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return cachedLayout;
    }

    private static Rectangle getItemBounds(final Event event) {
        if (event == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final Rectangle bounds;
        if (event.item instanceof TreeItem) {
            bounds = ((TreeItem)event.item).getBounds(event.index);
        } else if (event.item instanceof TableItem) {
            bounds = ((TableItem)event.item).getBounds(event.index);
        } else {
            // Only tree and table items are handled; any other item type fails here.
            throw new AssertionFailure();
        }
        if (bounds == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return bounds;
    }
}
