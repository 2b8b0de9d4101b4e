package talvatra;

import java.io.File;
import java.io.IOException;

/**
 * Writes the edited text of a compare side back to its file.
 */
public interface ContentWriter {
  StreamCodec getStreamFactory();

  File getFile();

  /**
   * eol is the line ending the saved file gets.
   */
  void writeContent(String content, LineSeparator eol) throws IOException;
}
