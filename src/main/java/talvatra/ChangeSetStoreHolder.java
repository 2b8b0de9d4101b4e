/*
 * Exposes a change set store that is declared non-null.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface ChangeSetStoreHolder {
    @NotNull
    ChangeSetStore getChangeSetStore();
}
