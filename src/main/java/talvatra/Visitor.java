/*
 * Callback over settings sections, overloaded for writable and readable ones.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface Visitor {
    void visit(@NotNull WritableSettings aSection);

    void visit(@NotNull ReadableSettings aSection) throws SettingsException;
}
