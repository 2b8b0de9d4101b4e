package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A folder node with changes below it; its status entry counts them.
 */
public interface ChangedFolderNode extends FolderNode {

    /**
     * Never null; it counts the changes below this folder.
     */
    @NotNull
    StatusIndexEntry getStatusEntry();
}
