package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One side of a compare view: its text, the index of its change ranges and the item shown at each
 * line. Subclasses hold the content; a side whose mode is NONE is not edited.
 */
public abstract class Viewer extends Composite {

    protected Viewer(@NotNull Composite parent) {
        // SWT.NONE: the composite itself gets no extra style.
        super(parent, SWT.NONE);
    }

    public abstract boolean isActive();

    @NotNull
    public abstract InlineDiffMode getMode();

    public abstract boolean hasContent();

    @NotNull
    public abstract Index getIndex();

    /**
     * Null where no item is shown at that line.
     */
    @Nullable
    public abstract Object getItemAt(int line);

    @NotNull
    public abstract String getText(int offset, int length);

    /**
     * Replaces the length characters at offset, the same range getText reads.
     */
    public abstract void replaceText(int offset, int length, @NotNull String text);
}
