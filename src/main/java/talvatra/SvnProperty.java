/*
 * A named SVN property value, held as raw bytes with a flag that says whether it is binary. Text
 * is stored as UTF-8 bytes, and getTextValue decodes it again, giving null for binary or absent
 * values. The static factories convert SVNKit property data and values, and the aliases of,
 * encode, decode and create delegate to these conversions.
 */
package talvatra;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.miratra.svn.status.NodeProperties;

import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.wc.SVNPropertyData;

public class SvnProperty {
  private String name;
  private boolean binary;
  private byte[] bytes;

  /**
   * Falls back to the platform default charset only if UTF-8 is reported as unsupported; null maps
   * to null, and toText works the same way.
   */
  public static byte[] toBytes(String s) {
    if (s == null) {
      return null;
    } else {
      try {
        return s.getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
        return s.getBytes();
      }
    }
  }

  public static String toText(byte[] bytes) {
    if (bytes == null) {
      return null;
    } else {
      try {
        return new String(bytes, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        return new String(bytes);
      }
    }
  }

  public static boolean isSvnProperty(SvnProperty property) {
    return isSvnName(property.name);
  }

  /**
   * The name must be non-null; the test is a case-sensitive svn: prefix, so SVN:foo does not
   * match.
   */
  public static boolean isSvnName(String name) {
    return name.startsWith("svn:");
  }

  public static SvnProperty fromPropertyData(SVNPropertyData data) {
    return fromPropertyValue(data.getName(), data.getValue());
  }

  /**
   * A null value gives a property with null bytes that is not binary, and a string value is stored
   * as its UTF-8 bytes. A binary value goes through mime detection first and stays binary when the
   * octet-stream check below holds. On an IOException or any other detection result, its bytes are
   * decoded as UTF-8 and stored as text.
   */
  public static SvnProperty fromPropertyValue(String name, SVNPropertyValue value) {
    if (value == null) {
      return createBinary(name, (byte[])null, false);
    } else if (!value.isBinary()) {
      return createBinary(name, toBytes(value.getString()), false);
    } else {
      byte[] valueBytes = value.getBytes();

      try {
        String mimeType = SVNFileUtil.detectMimeType(new ByteArrayInputStream(valueBytes));
        if (mimeType == "application/octet-stream") {
          return createBinary(name, valueBytes, true);
        }
      } catch (IOException e) {
      }

      // If decoding throws, the property is created from getString and flagged binary.
      try {
        return createBinary(name, toBytes(new String(valueBytes, "UTF-8")), false);
      } catch (Exception e) {
        return createBinary(name, toBytes(value.getString()), true);
      }
    }
  }

  public static byte[] of(String s) {
    return toBytes(s);
  }

  public static byte[] encode(String s) {
    return toBytes(s);
  }

  public static String decode(byte[] bytes) {
    return toText(bytes);
  }

  public static SvnProperty create(String name, SVNPropertyValue value) {
    return fromPropertyValue(name, value);
  }

  public static SvnProperty create(String name, byte[] valueBytes, boolean binary) {
    return createBinary(name, valueBytes, binary);
  }

  public static SvnProperty createBinary(String name, byte[] valueBytes, boolean binary) {
    return new SvnProperty(name, valueBytes, binary);
  }

  public static List listFromStatus(NodeProperties nodeProperties) {
    if (nodeProperties == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      List result = new ArrayList();
      Iterator iterator = nodeProperties.getProperties().iterator();

      while(iterator.hasNext()) {
        SVNPropertyData propData = (SVNPropertyData)iterator.next();
        result.add(fromPropertyData(propData));
      }

      if (result == null) {
        throw new IllegalStateException("@NotNull method must not return null");
      } else {
        return result;
      }
    }
  }

  protected SvnProperty() {
  }

  /**
   * The array is copied, so later changes to the caller's array do not reach this property;
   * setValue, by contrast, keeps the array it receives, and getBytes returns the held array
   * itself.
   */
  private SvnProperty(String name, byte[] valueBytes, boolean binary) {
    this.name = name;
    if (valueBytes != null) {
      this.bytes = new byte[valueBytes.length];
      System.arraycopy(valueBytes, 0, this.bytes, 0, valueBytes.length);
    }

    this.binary = binary;
  }

  @Override
  public String toString() {
    return this.name;
  }

  public final String getName() {
    return this.name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final boolean isBinary() {
    return this.binary;
  }

  /**
   * For example, the bytes of native that are not flagged binary give native, while the same bytes
   * flagged binary give null.
   */
  public final String getTextValue() {
    return this.bytes == null ? null : (this.binary ? null : toText(this.bytes));
  }

  public final String getValue() {
    return getTextValue();
  }

  public final String getStringValue() {
    return getTextValue();
  }

  public final byte[] getBytes() {
    return this.bytes;
  }

  public final void setValue(byte[] bytes, boolean binary) {
    this.binary = binary;
    this.bytes = bytes;
  }
}
