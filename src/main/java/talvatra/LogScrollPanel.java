/*
 * Builds and updates a scrollable info pane. From top to bottom it holds a styled text area, a
 * separator, a label/value grid and an optional bottom text area that exists only while its
 * content is not blank. Each setter replaces one part, lays out the content again and recomputes
 * the scroll minimum size from the current client width; resizes do the same recomputation. Both
 * text areas have no caret and reset their selection when they lose focus.
 */
package talvatra;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;
import org.jetbrains.annotations.NotNull;

public final class LogScrollPanel {
    private final ScrolledComposite scroll;
    private final Composite content;
    private final com.miratra.app.gui.StyledTextPanel topPanel;
    private final LabelValueGrid labelGrid;
    private com.miratra.app.gui.StyledTextPanel bottomPanel;

    LogScrollPanel(@NotNull Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            int styleBits = 512;
            if (composite.getData("miratra.border") == Boolean.TRUE) {
                // The border bit is added only when the parent's "miratra.border" data is
                // Boolean.TRUE; a missing or different value keeps the base style.
                styleBits |= 2048;
            }

            // ScrollContent reports a fixed preferred size, so the content's real size is handed
            // to the scroller through setMinSize in updateScrollSize.
            scroll = new ScrollContent(this, composite, styleBits);
            scroll.setExpandHorizontal(true);
            scroll.setExpandVertical(true);
            content = com.miratra.app.gui.WidgetFactory.createComposite(scroll);
            Display d = content.getDisplay();
            content.setForeground(d.getSystemColor(SWT.COLOR_LIST_FOREGROUND));
            content.setBackground(d.getSystemColor(SWT.COLOR_LIST_BACKGROUND));
            content.setBackgroundMode(2);
            scroll.setContent(content);
            topPanel = new com.miratra.app.gui.StyledTextPanel(content, true);
            attachCaretHandling(topPanel);
            Label separator = com.miratra.app.gui.WidgetFactory.createLabel(content);
            labelGrid = new LabelValueGrid(content);
            // With a single-column grid, the top text, separator and grid stack vertically inside
            // 10-pixel margins.
            GridLayout layout = new GridLayout();
            layout.marginHeight = 10;
            layout.marginWidth = 10;
            content.setLayout(layout);
            topPanel.getTextWidget().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
            GridData separatorData = new GridData(SWT.FILL, SWT.FILL, true, false);
            separatorData.heightHint = 5;
            separator.setLayoutData(separatorData);
            labelGrid.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
            // Keeps the minimum size in step with the new width, so wrapped text gets the right
            // height after a resize.
            scroll.addControlListener(new ResizeListener(this));
        }
    }

    public void addPanel(com.miratra.app.gui.LinkHandler linkListener) {
        topPanel.setLinkListener(linkListener);
    }

    public void setTopInfo(@NotNull com.miratra.app.gui.ContentProducer text) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            topPanel.clear();
            topPanel.setContentFrom(text, true);
            // The layout runs before updateScrollSize, so computeSize measures the new text.
            content.layout();
            updateScrollSize();
        }
    }

    public void setInfo(@NotNull Map linkMap) {
        if (linkMap == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            labelGrid.setValues(linkMap);
            content.layout();
            updateScrollSize();
        }
    }

    public void setBottomInfo(@NotNull com.miratra.app.gui.ContentProducer text) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // The producer first writes into a detached builder, so blank output is detected
            // before any bottom widget is created.
            com.miratra.app.gui.StyledTextBuilder styledText = new com.miratra.app.gui.StyledTextBuilder();
            text.writeTo(styledText);
            // Output that is empty or only whitespace removes the bottom area: its widget is
            // disposed, the layout redone, and only then is the field cleared.
            if (styledText.getText().trim().isEmpty()) {
                if (bottomPanel != null) {
                    bottomPanel.getTextWidget().dispose();
                    content.layout();
                    updateScrollSize();
                    bottomPanel = null;
                }
            } else {
                if (bottomPanel == null) {
                    // Created lazily and added as the content's last child, so it sits below the
                    // grid.
                    bottomPanel = new com.miratra.app.gui.StyledTextPanel(content, true);
                    bottomPanel.getTextWidget().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
                    attachCaretHandling(bottomPanel);
                }

                bottomPanel.setStyledContent(styledText, true);
                content.layout();
                updateScrollSize();
            }
        }
    }

    /**
     * Disposes every grid row and any bottom area, but keeps the top panel's widget and only
     * empties it.
     */
    public void clear() {
        topPanel.clear();
        labelGrid.clearValues();
        if (bottomPanel != null) {
            bottomPanel.getTextWidget().dispose();
            bottomPanel = null;
        }

        content.layout();
        updateScrollSize();
    }

    final void updateScrollSize() {
        Rectangle bounds = scroll.getClientArea();
        // Width comes from the visible client area and height is unconstrained (-1). For example,
        // a 400-pixel-wide area sets as the scroll minimum the height the content needs when
        // wrapped at 400 pixels.
        Point contentSize = content.computeSize(bounds.width, -1);
        scroll.setMinSize(contentSize);
        ScrollBar verticalBar = scroll.getVerticalBar();
        if (verticalBar != null) {
            // One line step scrolls 6 pixels and one page step 60.
            int increment = 6;
            verticalBar.setIncrement(increment);
            verticalBar.setPageIncrement(increment * 10);
        }
    }

    private static void attachCaretHandling(@NotNull com.miratra.app.gui.StyledTextPanel ctl) {
        if (ctl == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Without a caret no insertion point shows; the focus listener then clears any selection
        // once focus leaves.
        ctl.getTextWidget().setCaret(null);

        ctl.getTextWidget().addFocusListener(new FocusResetListener(ctl));
    }
}
