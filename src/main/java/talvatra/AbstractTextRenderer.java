package talvatra;

import org.eclipse.jface.viewers.ColumnLabelProvider;

/**
 * Label provider that shows the text a subclass formats for each element. A null element is handed
 * to formatItem only when formatNull is set; otherwise it shows no text.
 */
abstract class AbstractTextRenderer extends ColumnLabelProvider {
    private final boolean formatNull;

    protected AbstractTextRenderer(boolean formatNull) {
        this.formatNull = formatNull;
    }

    protected abstract String formatItem(Object item);

    @Override
    public String getText(Object element) {
        // Subclasses with formatNull false never get a null element in formatItem.
        if (element == null && !formatNull) {
            return "";
        }
        // A null from formatItem is turned into empty text.
        return TextUtil.nullToEmpty(formatItem(element));
    }
}
