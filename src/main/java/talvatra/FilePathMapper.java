package talvatra;

import java.io.File;

/**
 * Maps file paths belonging to file hierarchies specific to the Subversion client application to file paths used
 * by the operating system's file APIs.
 */
public interface FilePathMapper {

    /**
     * Converts an application-dependent path to an absolute {@link File}.
     *
     * @param appDependendPath The path to be converted. This should be an absolute path, or the conversion result
     *                         is undefined.
     * @return An absolute {@link File} denoting the file under this mapper's control used to store
     *         <code>appDependendPath</code>.
     */
    public File toFile(String appDependendPath);

    /**
     * Converts an absolute {@link File} to an application-specific path suitable to use the Subversion client
     * application's management API's.
     *
     * @param file The absolute {@link File} to be converted.
     * @return The file path used by the Subversion client application to logically identify <code>file</code>.
     *         This should be an absolute path, or the conversion is invalid.
     */
    public String toPath(File file);

}
