/*
 * Display host that also supplies a non-null details view model provider.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface RichDisplayHost extends DisplayHost {
    @NotNull
    ModelProvider getDetailsView();
}
