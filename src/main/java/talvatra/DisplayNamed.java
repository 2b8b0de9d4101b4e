/*
 * Contract for objects that supply a non-null text label.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface DisplayNamed {
    @NotNull
    String getLabel();
}
