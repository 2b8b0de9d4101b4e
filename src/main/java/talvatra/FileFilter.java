package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A named filter that narrows file entries by a filter text.
 */
public interface FileFilter {
    @NotNull
    String getName();

    /**
     * FileNameColumn returns a new list in every case, never the one passed in.
     */
    @NotNull
    List filterEntries(@NotNull List entries, String filterText, boolean caseSensitive, FilterState filterData);
}
