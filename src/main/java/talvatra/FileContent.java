/*
 * Holds a base copy of a property's bytes beside the working value kept by SvnProperty, which is
 * reached through getBytes, getTextValue and setValue. setWorkingContent and update both overwrite
 * only the working value; the base changes only through setBaseContent. Base text is decoded on
 * each call.
 */
package talvatra;

import java.io.UnsupportedEncodingException;

public final class FileContent extends SvnProperty {
  private byte[] baseContent;

  public byte[] getBaseContent() {
    return baseContent;
  }

  public void setBaseContent(byte[] bytes) {
    this.baseContent = bytes;
  }

  public byte[] getWorkingContent() {
    return getBytes();
  }

  public void setWorkingContent(byte[] bytes, boolean binary) {
    setValue(bytes, binary);
  }

  public void update(byte[] bytes, boolean binary) {
    setValue(bytes, binary);
  }

  public String getWorkingText() {
    return getTextValue();
  }

  /**
   * True when neither side has text: both are missing, or the content is binary.
   */
  public boolean isEmpty() {
    return getBaseText() == null && getWorkingText() == null;
  }

  public String getBaseText() {
    if (baseContent == null) {
      return null;
    }

    if (!isBinary()) {
      String text;
      try {
        // Every Java platform must support UTF-8, so the fallback to the default charset is not
        // expected to run.
        text = new String(baseContent, "UTF-8");
      } catch (UnsupportedEncodingException ignored) {
        text = new String(baseContent);
      }
      return text;
    }

    return null;
  }
}
