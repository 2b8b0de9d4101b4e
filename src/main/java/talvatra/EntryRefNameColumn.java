package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Right-aligned column showing the name of the entry's file info, with the inherited status icon.
 */
public final class EntryRefNameColumn extends OverlayIconColumn {
    public EntryRefNameColumn(StatusProvider context, boolean usesIcons) {
        super(context, usesIcons);
    }

    @Override // talvatra.AbstractTransactionRenderer
    @NotNull
    protected String renderText(@NotNull EntryNode node) {
        // The NotNull marker is also enforced at run time; a null node fails here with the
        // parameter name.
        if (node == null) {
            throw new IllegalArgumentException("node");
        }
        // String.valueOf turns a null name into "null" rather than failing.
        String string = String.valueOf(node.getFileInfo().getName());
        if (string != null) {
            return string;
        }
        throw new IllegalStateException("@NotNull method -talvatra/EntryRefNameColumn.renderText must not return null");
    }

    @Override // talvatra.AbstractTransactionRenderer
    public boolean isRightAligned() {
        // Right alignment applies to this column only; the other overlay columns keep the default.
        return true;
    }
}
