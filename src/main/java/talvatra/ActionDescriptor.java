/*
 * Holds one action entry: a group and key that join into a "group-key" identifier, a description,
 * a severity type, an optional target Subscription and an enabled flag. toString renders the type,
 * then the full key, then the target when present, then the description. listItems, validate and
 * accept are hooks that subclasses can override. The base versions return a new empty list, do
 * nothing, and pass this instance to the visitor with false.
 */
package talvatra;

import com.miratra.app.gui.StyleSink;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.NotNull;

public class ActionDescriptor {
    private final String group;
    private final String key;
    private final String description;
    private final NoticeSeverity type;
    private final Subscription target;
    private final boolean enabled;

    /**
     * Prefixes the key, so "x" becomes "command-x"; linkKey below works the same way with "link-".
     */
    public static String commandKey(String key) {
        return "command-" + key;
    }

    public static String linkKey(String key) {
        return "link-" + key;
    }

    public ActionDescriptor(@NotNull String group, String key, @NotNull String description, @NotNull NoticeSeverity type, Subscription target, boolean enabled) {
        this.group = group;
        this.key = key;
        this.description = description;
        this.type = type;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(type);
        sb.append(" [");
        sb.append(getFullKey());
        sb.append("] ");
        // The target may be null, and then the "(to: ...)" part is left out, giving for example "T
        // [a-b] desc".
        if (target != null) {
            sb.append("(to: ");
            sb.append(target.toString());
            sb.append(") ");
        }
        sb.append(description);
        return sb.toString();
    }

    @NotNull
    final String getFullKey() {
        // Joins with a single dash, so group "a" and key "b" give "a-b". The key is not marked
        // @NotNull, and a null key turns into the text "null" through string concatenation, giving
        // "a-null".
        return group + '-' + key;
    }

    @NotNull
    public final String getGroup() {
        return group;
    }

    @NotNull
    public final String getDescription() {
        return description;
    }

    public final NoticeSeverity getType() {
        return type;
    }

    public final Subscription getTarget() {
        return target;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public List listItems(@NotNull StyleSink observer) {
        return new ArrayList();
    }

    public void validate(@NotNull String actionGroup) {
    }

    public void accept(@NotNull ActionVisitor visitor) {
        visitor.visit(this, false);
    }
}
