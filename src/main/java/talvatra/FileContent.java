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

  public byte[] getOtherContent() {
    return getBytes();
  }

  public void setOtherContent(byte[] bytes, boolean binary) {
    setValue(bytes, binary);
  }

  public void update(byte[] bytes, boolean binary) {
    setValue(bytes, binary);
  }

  public String getText() {
    return getTextValue();
  }

  /**
   * True when neither side has text: both are missing, or the content is binary.
   */
  public boolean isEmpty() {
    return getContentText() == null && getText() == null;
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
