package talvatra;

import com.miratra.openapi.talvatra.file.gui.SelectedSvnFiles;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Provides access to the selected files.
 */
final class SelectedSvnFilesImpl implements SelectedSvnFiles {
    private final Set files;

    public SelectedSvnFilesImpl(@NotNull ListSelection source) {
        List items = source.getItems();
        // Sized to the item count; wrappers that compare equal are stored once.
        this.files = new HashSet(items.size());
        for (Iterator it = items.iterator(); it.hasNext();) {
            FileEntryStatus fileEntry = (FileEntryStatus)it.next();
            // Each item must be a FileEntryStatus, otherwise the cast throws.
            this.files.add(new SvnFileImpl(fileEntry));
        }
    }

    // From interface SelectedSvnFiles

    @Override
    public int getCount() {
        return this.files.size();
    }

    @Override
    public Set getFiles() {
        return Collections.unmodifiableSet(this.files);
    }

    // Other public methods

    /**
     * Fills the provided {@link Map} mapping from wrapped {@link SvnFileImpl}
     * instances to their original instances.
     *
     * @param map the map to fill
     */
    public void fillMap(Map map) {
        // Maps each exposed wrapper to its status, so SvnEntryQueryImpl can resolve entries the
        // plugin hands back.
        for (Iterator it = this.files.iterator(); it.hasNext();) {
            SvnFileImpl wrapper = (SvnFileImpl)it.next();
            map.put(wrapper, wrapper.getStatus());
        }
    }
}
