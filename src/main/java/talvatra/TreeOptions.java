package talvatra;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Labels of the output tree: each row shows its node's text.
 */
final class TreeOptions extends LabelProvider {
    @Override
    public String getText(Object element) {
        // String.valueOf shows a null element as the text "null" instead of throwing.
        return String.valueOf(element);
    }
}
