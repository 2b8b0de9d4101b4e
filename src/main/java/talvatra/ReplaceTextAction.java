/*
 * Menu action that replaces a fixed range of a StyledText with a suggestion and moves the caret to
 * the end of the inserted text.
 */
package talvatra;

import org.eclipse.swt.custom.StyledText;

final class ReplaceTextAction extends Action {
    private final StyledText text;
    private final int start;
    private final int end;
    private final String replacement;

    public ReplaceTextAction(StyledText text, int start, int end, String replacement) {
        super();
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The range must be non-empty, because end has to exceed start.
        Diagnostics.check(end > start);
        this.text = text;
        this.start = start;
        this.end = end;
        this.replacement = replacement;
        setText(replacement);
    }

    @Override
    protected void run() {
        // The length is end minus start. For start 4, end 9 and "cat", five characters are
        // replaced and the caret lands at 4 + 3 = 7.
        this.text.replaceTextRange(this.start, this.end - this.start, this.replacement);
        this.text.setCaretOffset(this.start + this.replacement.length());
    }
}
