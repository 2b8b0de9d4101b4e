/*
 * Presents a RepositoryLocation as a Path, taking the relative path, file, string form and
 * equality from the wrapped location.
 */
package talvatra;

import com.miratra.openapi.talvatra.file.Path;
import org.jetbrains.annotations.NotNull;

import java.io.File;

public class PathAdapter implements Path {
    private final RepositoryLocation node;

    protected PathAdapter(@NotNull RepositoryLocation node) {
        this.node = node;
    }

    @Override
    public final String getRelativePath() {
        return node.getRelativePath();
    }

    @Override
    public final File getFile() {
        return node.toFile();
    }

    @Override
    public String toString() {
        return node.toString();
    }

    /**
     * Equality and hashCode both come from the wrapped location, which keeps them consistent for
     * use in hash sets.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PathAdapter)) {
            return false;
        }
        return node.equals(((PathAdapter)obj).node);
    }

    @Override
    public int hashCode() {
        return node.hashCode();
    }

}
