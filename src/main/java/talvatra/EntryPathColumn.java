package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Column showing the entry path, followed by the sub path revision text when the sub path is not
 * the root.
 */
public final class EntryPathColumn extends OverlayIconColumn {
    public EntryPathColumn(StatusProvider context, boolean usesIcons) {
        super(context, usesIcons);
    }

    @Override // talvatra.AbstractTransactionRenderer
    @NotNull
    protected String renderText(@NotNull EntryNode node) {
        String rev;
        // The NotNull marker is also enforced at run time; a null node fails here with the
        // parameter name.
        if (node == null) {
            throw new IllegalArgumentException("node");
        }
        // A missing path shows as "?" so the cell is never empty for that case.
        String strPath = node.getUrl().getPath().getPath() != null ? TextUtil.trimToEmpty(node.getUrl().getPath().getPath()) : "?";
        // non-root sub paths are appended after a colon, without their first character
        if (node.getSubPath() != null && !node.getSubPath().isRoot()) {
            // For example, path "a/b" with sub path "/trunk" gives "a/b:trunk".
            rev = ':' + node.getSubPath().getPathString().substring(1);
        } else {
            rev = "";
        }
        String full = strPath + rev;
        if (full != null) {
            return full;
        }
        throw new IllegalStateException("@NotNull method -talvatra/EntryPathColumn.renderText must not return null");
    }
}
