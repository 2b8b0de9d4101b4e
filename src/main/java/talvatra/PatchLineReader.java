/*
 * Reads patch lines from a NumberedReader with push-back. unread moves the current line to the
 * front of pending, and next serves pending lines before reading new ones, so a parser can look
 * ahead one line and then give it back.
 */
package talvatra;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A line reader which allows to unread the current line.
 * It also handles counting of the lines.
 */
public final class PatchLineReader {

  private final List pending = new LinkedList();

  private final NumberedReader reader;

  /**
   * A separate counter from the wrapped reader's, so unread can step it back. It is also
   * incremented when next returns null at the end of input.
   */
  private int lineNumber;
  private String current;

  public PatchLineReader(@NotNull final NumberedReader reader) {
    this.reader = reader;
  }

  @NotNull
  public String getCurrent() {
    Diagnostics.checkNotNull(current);
    return current;
  }

  public int getLineNumber() {
    Diagnostics.check(lineNumber > 0);
    return lineNumber;
  }

  public String next() throws IOException {
    if (pending.size() > 0) {
      current = (String) pending.remove(0);
    } else {
      current = reader.readLine();
    }

    ++lineNumber;

    return current;
  }

  public void unread() {
    // unread needs a current line and clears it, so two unread calls in a row fail this check.
    Diagnostics.checkNotNull(current);

    pending.add(0, current);

    current = null;

    // Keeps the count equal to the number of the line the next call to next will return, minus
    // one.
    --lineNumber;
  }
}
