package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The selected nodes of a project tree; registered actions update their state when it changes.
 */
public interface NodeSelectionModel {

    /**
     * May be null; by contract getNodes never is.
     */
    @Nullable
    Object getSelectedNode();

    @NotNull
    List getNodes();

    void register(@NotNull Action action);

    void addListener(@NotNull Action action);
}
