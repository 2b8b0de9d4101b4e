package talvatra;

import com.miratra.openapi.talvatra.file.SvnDirectory;

import org.jetbrains.annotations.NotNull;

/**
 * A directory selected in the directory tree, as plug-ins see it.
 */
final class SvnDirectoryImpl implements SvnDirectory {
    private final DirectoryNodeStatus node;

    public SvnDirectoryImpl(@NotNull DirectoryNodeStatus node) {
        this.node = node;
    }

    @NotNull
    public AbstractStatus getStatus() {
        return node;
    }

    /**
     * Equality and hash follow the wrapped node, so wrappers of equal nodes act as one key in
     * sets.
     */
    public boolean equals(Object obj) {
        return obj instanceof SvnDirectoryImpl && node.equals(((SvnDirectoryImpl)obj).node);
    }

    public int hashCode() {
        return node.hashCode();
    }

    public String toString() {
        return node.toString();
    }
}
