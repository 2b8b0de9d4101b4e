/*
 * Converts between the application's path strings and files by expanding or abbreviating prefixes
 * registered in a PathMappings table. toFile expands the first registered prefix that matches as a
 * whole path component, and toPath abbreviates an absolute path through the table. create maps the
 * tilde to the user's home path when a prefixed system property, whose default depends on the
 * platform, allows it.
 */
package talvatra;

import java.io.File;
import java.util.List;

public final class PathMapperImpl implements FilePathMapper {
    public PathMapperImpl() {
    }

    public static PathMapperImpl create() {
        PathMapperImpl answer = new PathMapperImpl();
        if (SystemProperties.getPrefixedBoolean("filePathMapper.expandTildeToHome", Platform2.defaultTildeExpansion()))
            answer.addMapping("~", SystemProperties.userHomePath);
        return answer;
    }

    public File toFile(String appDependendPath) {
        if (appDependendPath == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        // A prefix matches only if it is the whole path or is followed by a slash or the platform
        // separator. With ~ mapped to the home path H, ~/a becomes H/a, while ~x is left as it is.
        for (String prefix : (List<String>) mappings.prefixes()) {
            if (!appDependendPath.startsWith(prefix))
                continue;
            int len = prefix.length();
            if (appDependendPath.length() > len) {
                char charAfter = appDependendPath.charAt(len);
                if (charAfter != '/' && charAfter != File.separatorChar)
                    continue;
            }
            String expanded = mappings.expandPrefix(prefix);
            appDependendPath = expanded + appDependendPath.substring(len);
            // Only the first match, in the order that prefixes() returns, is expanded.
            break;
        }
        File file = new File(appDependendPath);
        if (file == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return file;
    }

    public String toPath(File file) {
        if (file == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        String path = mappings.abbreviate(file.getAbsolutePath());
        if (path == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return path;
    }

    public void addMapping(String abbrev, String to) {
        if (abbrev == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (to == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        mappings.put(abbrev, to);
    }

    /**
     * Field initialisers run before the constructor body, so create can add mappings right away.
     */
    private final PathMappings mappings = PathMappings.create();
}
