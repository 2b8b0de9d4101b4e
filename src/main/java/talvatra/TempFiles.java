/*
 * Creates uniquely named temp files and directories inside one process-wide temp directory. That
 * directory is created lazily with a lock file kept open, and a shutdown hook removes it.
 */
package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class TempFiles
{
    private static final Logger3 log = LoggerFactory3.getLogger("talvatra.file");

    public static File createTempFile(String prefix, String infix, String suffix)
            throws IOException
    {
        return createTempFileIn(prefix, infix, suffix, getTempDirectory());
    }

    public static File createTempFileIn(String prefix, String infix, String suffix, File dir)
            throws IOException
    {
        // Prefix "diff", infix "left" and suffix "txt" become "diff_left_" and "_txt", so
        // createTempFile yields names like diff_left_<random>_txt.
        prefix = prefix + "_" + infix + "_";
        suffix = "_" + suffix;
        try
        {
            return File.createTempFile(prefix, suffix, dir);
        }
        catch (IOException e)
        {
            log.error(e.getMessage(), e);
            throw new IOException("Failed to create temporary file in " + dir + " (prefix=" + prefix + ";suffix=" + suffix + ")");
        }
    }

    public static File createTempDirectory(String prefix, String infix, String suffix)
            throws IOException
    {
        File tempDir = createTempFileIn(prefix, infix, suffix, getTempDirectory());
        // A unique temp file reserves the name; it is then deleted and recreated as a directory
        // under the same name.
        if (!tempDir.delete())
        {
            throw new IOException("Could not remove '" + tempDir + "'.");
        }
        if (!tempDir.mkdir())
        {
            throw new IOException("Could not convert '" + tempDir + "' to directory.");
        }
        return tempDir;
    }

    /**
     * Package-visible so that TempDirectoryWiper can delete it at shutdown; it stays null until
     * the first getTempDirectory call.
     */
    static File tempDirectory;

    public static File getTempDirectory()
    {
        if (tempDirectory == null)
        {
            FileOutputStream lockStream;
            try
            {
                tempDirectory = FileUtils2.createTempDir("talvatra", "tmp");
                File lock = File.createTempFile("talvatra", "lock", tempDirectory);
                lockStream = new FileOutputStream(lock);
            }
            catch (IOException e)
            {
                Logger3 log = LoggerFactory3.getLogger("talvatra.system");
                log.fatal("Could not create temp directory");
                // Failure to create the directory ends the process; the throw after exit makes
                // lockStream definitely assigned for the hook registration below.
                System.exit(-1);
                throw new RuntimeException(); // For compiler
            }
            // The hook is registered together with the first creation of the directory.
            Runtime.getRuntime().addShutdownHook(new TempDirectoryWiper("TempDirectoryWiper", lockStream));
        }
        return tempDirectory;
    }
}
