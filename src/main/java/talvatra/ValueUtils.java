/*
 * Static helpers that move text between password fields and PasswordHolder objects, describe a
 * holder's state, and store holders with the empty ExecutionContext.NONE.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;

public class ValueUtils {
    public static String textOf(PasswordField field) {
        return field.getText();
    }

    /**
     * A holder without text clears the field with null rather than leaving stale text.
     */
    public static void applyValue(PasswordField field, PasswordHolder holder) {
        if (!holder.hasText()) {
            field.setText((String) null);
            return;
        }
        field.setText(holder.getText());
    }

    /**
     * Text is checked before the stored flag. No text gives Unknown, text not stored gives Known,
     * and text that is stored gives Stored.
     */
    public static String describe(PasswordHolder holder) {
        if (!holder.hasText()) {
            return "Unknown";
        }
        if (!holder.isStored()) {
            return "Known";
        }
        return "Stored";
    }

    public static void markStored(PasswordHolder holder, boolean store) {
        // Must run off the SWT thread. A null holder, a holder without text, or store set to false
        // does nothing.
        SwtThreads.assertNotSwtThread();
        if (holder != null && holder.hasText()) {
            if (!store) {
                return;
            }
            if (TextUtil.isBlank(holder.getText())) {
                holder.store(ExecutionContext.NONE);
            }
            return;
        }
    }

    /**
     * The text is set before storing, so store sees the new value.
     */
    public static void setValue(PasswordHolder holder, String text, boolean store) {
        if (holder == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        holder.setText(text);
        if (store) {
            holder.store(ExecutionContext.NONE);
        }
    }

    public static boolean sameValue(PasswordHolder holder, PasswordHolder other) {
        if (holder == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (other == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // Compares only the text of the two holders, not their stored flags.
        return CompareUtils.equal((Object) holder.getText(), (Object) other.getText());
    }
}
