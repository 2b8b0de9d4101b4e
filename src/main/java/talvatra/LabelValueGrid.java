/*
 * Shows a map as rows in a two-column grid: a right-aligned "key:" label beside a wrapping styled
 * text value. setValues reuses the existing widget pairs, creates or disposes pairs until their
 * count equals the map size, fills them in the map's iteration order and then lays out.
 * clearValues disposes every pair.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

final class LabelValueGrid extends Composite {
    /**
     * These are parallel lists: label i and text i form row i, and both lists always have the same
     * size.
     */
    private final List labels = new ArrayList();
    private final List texts = new ArrayList();

    public LabelValueGrid(@NotNull Composite parent) {
        super(parent, 0);
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            GridLayout layout = new GridLayout(2, false);
            this.setLayout(layout);
        }
    }

    public void setValues(@NotNull Map values) {
        if (values == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            int currentSize = this.labels.size();
            int newSize = values.size();
            // For example, with 3 rows shown and a 5-entry map, difference is 2 and two pairs are
            // added. With a 1-entry map it is -2 and rows 1 and 2 are disposed. An equal size
            // reuses every pair as it is.
            int difference = newSize - currentSize;
            Label label;
            StyledText text;
            int index;
            if (difference > 0) {
                for (index = 0; index < difference; ++index) {
                    label = com.miratra.app.gui.WidgetFactory.createLabel(this);
                    text = com.miratra.app.gui.WidgetFactory.createStyledText(this, SWT.WRAP);
                    // The label sticks to the right edge of its cell, and the value fills and
                    // grabs the spare width, so long values wrap within the grid.
                    label.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, true));
                    text.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true));
                    Display display = label.getDisplay();
                    Color foreground = display.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
                    Color background = display.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
                    label.setForeground(foreground);
                    text.setForeground(foreground);
                    label.setBackground(background);
                    text.setBackground(background);
                    this.labels.add(label);
                    this.texts.add(text);
                }
            } else if (difference < 0) {
                // These subList views are backed by the two lists, so clearing them after disposal
                // removes exactly rows newSize to currentSize-1.
                List removedLabels = this.labels.subList(newSize, currentSize);
                List removedTexts = this.texts.subList(newSize, currentSize);

                Label removedLabel;
                // The update clause disposes each label after the body has fetched it.
                for (Iterator labelIterator = removedLabels.iterator(); labelIterator.hasNext(); removedLabel.dispose()) {
                    removedLabel = (Label) labelIterator.next();
                }

                StyledText removedText;
                for (Iterator textIterator = removedTexts.iterator(); textIterator.hasNext(); removedText.dispose()) {
                    removedText = (StyledText) textIterator.next();
                }

                removedLabels.clear();
                removedTexts.clear();
            }

            index = 0;

            // The index runs alongside the entry iterator. Keys and values are cast to String, so
            // other types throw ClassCastException, and a null value shows as empty text.
            for (Iterator entryIterator = values.entrySet().iterator(); entryIterator.hasNext(); ++index) {
                Entry e = (Entry) entryIterator.next();
                label = (Label) this.labels.get(index);
                label.setText((String) e.getKey() + ":");
                text = (StyledText) this.texts.get(index);
                text.setText(TextUtil.nullToEmpty((String) e.getValue()));
            }

            // The layout must be redone because rows may have been added or removed, or texts
            // rewrapped.
            this.layout();
        }
    }

    /**
     * Disposes every row as setValues would for an empty map, but does no layout.
     * LogScrollPanel.clear lays out the content right after calling this.
     */
    public void clearValues() {
        Iterator iterator = this.labels.iterator();

        while (iterator.hasNext()) {
            Label label = (Label) iterator.next();
            label.dispose();
        }

        iterator = this.texts.iterator();

        while (iterator.hasNext()) {
            StyledText styledText = (StyledText) iterator.next();
            styledText.dispose();
        }

        this.labels.clear();
        this.texts.clear();
    }
}
