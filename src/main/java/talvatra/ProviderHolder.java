/*
 * Gives access to a SessionRepositoryProvider, which may be null.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public interface ProviderHolder {

    @Nullable
    SessionRepositoryProvider getProvider();
}
