/*
 * Copies text built from a node's children to the clipboard of the given display; subclasses
 * supply the children, the text of each child and, optionally, which children are accepted.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;

import com.miratra.app.gui.WidgetUtils;

public abstract class NodeTextCopier {
    private final Display display;

    protected abstract Iterable children(Object node);

    protected abstract String format(Object child, Object node);

    protected NodeTextCopier(Display display) {
        if (display == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.display = display;
    }

    protected boolean accept(Object child, Object node) {
        return true;
    }

    /**
     * True only when the node has at least one child and every child is accepted; a node with no
     * children gives false.
     */
    public boolean allMatch(Object node) {
        boolean hasAny = false;
        for (Object child : children(node)) {
            if (!accept(child, node)) {
                return false;
            }
            hasAny = true;
        }
        return hasAny;
    }

    public void copyAll(Object node) {
        StringBuilder sb = new StringBuilder();
        boolean appendSeparator = false;
        for (Object child : children(node)) {
            String formatted = format(child, node);
            // Children formatted as null are skipped without adding a separator, so children
            // giving a, null and b copy a, a line separator, then b.
            if (formatted != null) {
                if (appendSeparator) {
                    sb.append(SystemProperties.lineSeparator);
                }
                sb.append(formatted);
                appendSeparator = true;
            }
        }
        WidgetUtils.copyToClipboard(sb.toString(), this.display);
    }
}
