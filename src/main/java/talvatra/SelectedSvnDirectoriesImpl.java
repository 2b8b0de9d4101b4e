package talvatra;

import com.miratra.openapi.talvatra.file.SvnDirectory;
import com.miratra.openapi.talvatra.file.gui.SelectedSvnDirectories;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Provides access to the selected directories for a file directory action.
 */
final class SelectedSvnDirectoriesImpl implements SelectedSvnDirectories {
    private final ItemSelection source;
    private final Set directories;

    public SelectedSvnDirectoriesImpl(@NotNull ItemSelection source) {
        this.source = source;

        // A set is used, so wrappers that compare equal are stored once.
        this.directories = new HashSet();
        for (Iterator it = source.getItems().iterator(); it.hasNext();) {
            DirectoryNodeStatus directory = (DirectoryNodeStatus)it.next();
            this.directories.add(new SvnDirectoryImpl(directory));
        }
    }

    // From interface SelectedSvnDirectories

    @Override
    public boolean hasSelected() {
        // Checks the raw items, so it can be true even when duplicates have reduced the wrapper
        // set.
        return this.source.getItems().size() > 0;
    }

    @Override
    public SvnDirectory getDirectory() {
        // Gives null unless exactly one directory is selected.
        return this.directories.size() == 1 ? (SvnDirectoryImpl)this.directories.iterator().next() : null;
    }

    @Override
    public Set getDirectories() {
        return Collections.unmodifiableSet(this.directories);
    }

    // Other public methods

    /**
     * Fills the provided {@link Map} mapping from wrapped {@link SvnDirectoryImpl}
     * instances to their original instances.
     *
     * @param map the map to fill
     */
    public void fillMap(Map map) {
        // Keys are the wrapper instances that getDirectories exposes, so lookups with those
        // wrappers find their statuses.
        for (Iterator it = this.directories.iterator(); it.hasNext();) {
            SvnDirectoryImpl wrapper = (SvnDirectoryImpl)it.next();
            map.put(wrapper, wrapper.getStatus());
        }
    }
}
