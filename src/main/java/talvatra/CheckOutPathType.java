/*
 * Fixed set of three check-out path modes, each with a settings key for persistence and a
 * user-visible label that getValue returns. writePathType stores the key, or null when there is no
 * mode. readPathType maps a stored key back to its constant by comparing it with each of the three
 * keys in turn.
 */
package talvatra;

import com.miratra.app.gui.Named;
import org.jetbrains.annotations.Nullable;

public final class CheckOutPathType implements Named {

    public static final CheckOutPathType DIRECT = new CheckOutPathType("direct", "Directly into the above directory");
    public static final CheckOutPathType SUBDIRECTORY = new CheckOutPathType("subdirectory", LabelSupport.withMnemonic("Into subdirectory"));
    public static final CheckOutPathType REPOSITORY_RELATIVE = new CheckOutPathType("repository-relative", "Relative to repository root");

    private final String key;
    private final String label;

    private CheckOutPathType(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public String getValue() {
        return label;
    }

    public static void writePathType(WritableSettings settings, String key, @Nullable CheckOutPathType serializable) {
        settings.setString(key, serializable != null ? serializable.key : null);
    }

    @Nullable
    @SuppressWarnings({"ReturnOfNull", "NestedAssignment"})
    public static CheckOutPathType readPathType(ReadableSettings settings, String key, CheckOutPathType defaultValue) throws SettingsException {
        String value;
        // A missing setting falls back to the default's key. With no stored value and no default,
        // the result is null.
        if ((value = settings.getString(key, defaultValue != null ? defaultValue.key : null)) == null) {
            return null;
        }
        if (DIRECT.key.equals(value)) {
            return DIRECT;
        } else if (SUBDIRECTORY.key.equals(value)) {
            return SUBDIRECTORY;
        } else if (REPOSITORY_RELATIVE.key.equals(value)) {
            return REPOSITORY_RELATIVE;
        } else {
            // Any other stored string is rejected with a SettingsException carrying that string.
            throw new SettingsException(value);
        }
    }
}
