package talvatra;

import java.io.IOException;

/**
 * Receives a two-sided diff row by row; a line number of -1 stands for the missing side.
 */
public interface DiffSink {
  /**
   * Each row has the text and line numbers of the sides it shows.
   */
  void writeRemoved(String text, int lineNumber);

  void writeAdded(String text, int lineNumber);

  void writeEqual(String text1, String text2, int line1, int line2);

  void writeChanged(String text1, String text2, int line1, int line2);

  void setWrapWidth(int wrapWidth);

  void close() throws IOException;
}
