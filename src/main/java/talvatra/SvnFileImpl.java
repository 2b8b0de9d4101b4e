package talvatra;

import com.miratra.openapi.talvatra.file.SvnEntry;

import org.jetbrains.annotations.NotNull;

/**
 * A file selected in the file list, as plug-ins see it.
 */
final class SvnFileImpl implements SvnEntry {
    private final FileEntryStatus entry;

    public SvnFileImpl(@NotNull FileEntryStatus entry) {
        this.entry = entry;
    }

    @NotNull
    public AbstractStatus getStatus() {
        return entry;
    }

    /**
     * Two wrappers are equal when their status entries are equal, so hashCode and toString
     * delegate to the entry as well.
     */
    public boolean equals(Object obj) {
        return obj instanceof SvnFileImpl && entry.equals(((SvnFileImpl)obj).entry);
    }

    public int hashCode() {
        return entry.hashCode();
    }

    public String toString() {
        return entry.toString();
    }
}
