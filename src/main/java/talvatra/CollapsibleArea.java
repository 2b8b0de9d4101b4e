/*
 * Builds a container composite with a FormLayout that holds a control made by the subclass and a
 * composite with a vertical scroll bar. It switches between two layouts. Expanded shows the scroll
 * host pinned to the right edge, with the content filling the rest. Collapsed hides the scroll
 * host and lets the content fill everything. initialize must run before setExpanded, setMargins or
 * getVerticalBar, because they use the widgets it creates, and a non-null preferredSize overrides
 * the container's computed size through SizedComposite.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ScrollBar;

public abstract class CollapsibleArea {

    private Composite container;
    private Control content;
    private Composite scrollHost;
    /**
     * Read by SizedComposite.computeSize; while null, the container computes its size normally.
     */
    Point preferredSize;
    private boolean expanded;
    /**
     * When true, the layout leaves a one-pixel margin on every side and a CollapsibleBorderPainter
     * is attached to the container.
     */
    private final boolean bordered;
    final ColorScheme colors;
    /**
     * Kept non-negative by setMargins and used as the top and bottom offsets of the scroll host
     * while expanded.
     */
    private int marginTop;
    private int marginBottom;

    /**
     * Called once from initialize with the container as parent; the returned control gets its
     * layout data from applyVisibility.
     */
    protected abstract Control createContent(Composite parent);

    protected CollapsibleArea(boolean expanded, boolean bordered, ColorScheme colors) {
        if (colors == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            this.expanded = expanded;
            this.bordered = bordered;
            this.colors = colors;
        }
    }

    protected void initialize(Composite parent) {
        this.container = new SizedComposite(this, parent, SWT.NONE);
        FormLayout layout = new FormLayout();
        layout.marginWidth = layout.marginHeight =this.bordered ? 1 : 0;
        this.container.setLayout(layout);
        if (this.bordered) {
            this.container.addPaintListener(new CollapsibleBorderPainter(this));
        }

        this.content = this.createContent(this.container);
        this.scrollHost = new Composite(this.container, SWT.V_SCROLL);
        // Applies the starting state directly, because setExpanded would do nothing while the flag
        // already matches.
        this.applyVisibility(this.expanded);
    }

    public Composite getContainer() {
        return this.container;
    }

    public void setPreferredSize(Point size) {
        this.preferredSize = size;
    }

    /**
     * Acts only on a real change, so onExpandedChanged fires once per transition; the layout is
     * switched before the flag and the hook run.
     */
    public final void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.applyVisibility(expanded);
            this.expanded = expanded;
            this.onExpandedChanged();
        }
    }

    /**
     * Hook for subclasses, run after the flag has changed; it does nothing by default.
     */
    protected void onExpandedChanged() {
    }

    public final boolean isExpanded() {
        return this.expanded;
    }

    public final ScrollBar getVerticalBar() {
        ScrollBar result = this.scrollHost.getVerticalBar();
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return result;
        }
    }

    /**
     * Negative values are clamped to zero, so setMargins(-5, 3) stores 0 and 3. While collapsed,
     * only the fields change, and the next expand uses them.
     */
    public final void setMargins(int top, int bottom) {
        int newTop = Math.max(0, top);
        int newBottom = Math.max(0, bottom);
        if (this.marginTop != newTop || this.marginBottom != newBottom) {
            this.marginTop = newTop;
            this.marginBottom = newBottom;
            FormData data = (FormData)this.scrollHost.getLayoutData();
            // Null layout data marks the collapsed state; a missing top attachment is expected to
            // come with a missing bottom one.
            if (data == null || data.top == null) {
                Diagnostics.check(data == null || data.bottom == null);
            } else {
                data.top.offset = newTop;
                // The bottom offset is negative because it is measured upward from the 100%
                // attachment at the bottom edge.
                data.bottom.offset = -newBottom;
                this.container.layout();
            }

        }
    }

    private void applyVisibility(boolean visible) {
        this.scrollHost.setVisible(visible);
        FormData data;
        if (visible) {
            data = new FormData();
            // The scroll host gets a width hint of 1 and is attached to the right edge, spanning
            // the height between the two margins.
            data.width = 1;
            data.right = new FormAttachment(100, 0);
            data.top = new FormAttachment(0, this.marginTop);
            data.bottom = new FormAttachment(100, -this.marginBottom);
            this.scrollHost.setLayoutData(data);
            data = new FormData();
            data.width = 1;
            data.left = new FormAttachment(0, 0);
            // The content's right edge attaches to the scroll host's left side, so the content
            // stops where the scroll host begins.
            data.right = new FormAttachment(this.scrollHost, 0);
            data.top = new FormAttachment(0, 0);
            data.bottom = new FormAttachment(100, 0);
            this.content.setLayoutData(data);
        } else {
            // setMargins relies on this cleared layout data to recognise the collapsed state.
            this.scrollHost.setLayoutData((Object)null);
            data = new FormData();
            data.left = new FormAttachment(0, 0);
            data.right = new FormAttachment(100, 0);
            data.top = new FormAttachment(0, 0);
            data.bottom = new FormAttachment(100, 0);
            this.content.setLayoutData(data);
        }

        // Lays out again so that the new attachments and visibility take effect at once.
        this.container.layout();
    }
}
