package talvatra;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The rows of one or more commits shown together in the files panel, with the kind, path, URL
 * and message they share; each of these is null where the commits do not agree on it.
 */
final class ChangeGroup {
    private final List entries;
    private final Set items;
    @Nullable
    private final WorkingCopyLocation kind;
    @Nullable
    private final RepositoryLocation path;
    @Nullable
    private final RepositoryUrl url;
    @Nullable
    private String message;

    ChangeGroup(@NotNull List entries, @NotNull Set items, @Nullable WorkingCopyLocation kind, @Nullable RepositoryLocation path, @Nullable RepositoryUrl url) {
        // Unmodifiable views, not copies: callers cannot change them through the getters, but
        // later changes to the passed collections show through.
        this.entries = Collections.unmodifiableList(entries);
        this.items = Collections.unmodifiableSet(items);
        this.kind = kind;
        this.path = path;
        this.url = url;
    }

    @NotNull
    public List getEntries() {
        return entries;
    }

    @NotNull
    public Set getItems() {
        return items;
    }

    @Nullable
    public WorkingCopyLocation getKind() {
        return kind;
    }

    @Nullable
    public RepositoryLocation getPath() {
        return path;
    }

    @Nullable
    public RepositoryUrl getUrl() {
        return url;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    public void setMessage(@Nullable String message) {
        this.message = message;
    }
}
