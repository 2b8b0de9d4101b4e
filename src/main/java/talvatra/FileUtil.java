package talvatra;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File copying that reports failures to its caller.
 */
public final class FileUtil {
  private FileUtil() {
  }

  /**
   * An existing target is overwritten and the source's attributes, such as its modification time,
   * are kept; failures surface as IOException.
   */
  public static void copyFile(File source, File target) throws IOException {
    Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
  }
}
