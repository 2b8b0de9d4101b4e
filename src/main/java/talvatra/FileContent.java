package talvatra;

import java.io.UnsupportedEncodingException;

/**
 * Property whose value is held as raw bytes.
 */
public final class FileContent extends SvnProperty {
  private byte[] content;

  public byte[] getContent() {
    return content;
  }

  public void setContent(byte[] bytes) {
    this.content = bytes;
  }

  /**
   * Returns null when no bytes are set or the content is binary.
   */
  public String getContentText() {
    if (content == null) {
      return null;
    }

    if (!isBinary()) {
      String text;
      try {
        text = new String(content, "UTF-8");
      } catch (UnsupportedEncodingException ignored) {
        text = new String(content);
      }
      return text;
    }

    return null;
  }
}
