package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Relates a path to a root by their absolute paths.
 */
public final class PathRelations {

    /**
     * Null when neither the path lies within the root nor the root within the path.
     */
    @Nullable
    public static PathRelation relativize(@NotNull File root, @NotNull File path) {
        final String rootPath = normalize(root);
        final String filePath = normalize(path);
        // This test runs first, so "path within root" wins whenever both tests would hold.
        if (PathUtil.isAncestor(rootPath, filePath)) {
            return new PathRelation(true);
        }
        if (PathUtil.isAncestor(filePath, rootPath)) {
            return new PathRelation(false);
        }
        return null;
    }

    private static String normalize(File file) {
        // Both sides use '/', so the string test does not depend on the platform separator.
        return file.getAbsolutePath().replace(File.separatorChar, '/');
    }

    private PathRelations() {
    }
}
