package talvatra;

import java.io.IOException;

/**
 * Thrown by a stream that stops reading its source, such as one past its size limit.
 */
public class SourceException extends IOException {
  /**
   * An IOException, so read methods can throw it without declaring anything more.
   */
  public SourceException(String message) {
    super(message);
  }
}
