/*
 * Shutdown-hook thread that closes the lock file's stream and then deletes the shared temp
 * directory; closing first means the lock file is no longer held open during the deletion.
 */
package talvatra;

import java.io.FileOutputStream;
import java.io.IOException;

final class TempDirectoryWiper extends Thread
{
    final FileOutputStream lockStream;

    TempDirectoryWiper(String p0, FileOutputStream p1)
    {
        super(p0);

        lockStream = p1;
    }

    @Override
    public void run()
    {
        try
        {
            lockStream.close();
        }
        catch (IOException ignored)
        {
        }

        FileUtils2.deleteRecursively(TempFiles.tempDirectory);
    }
}
