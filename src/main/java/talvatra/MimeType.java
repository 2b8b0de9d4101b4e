/*
 * Interned wrapper for a MIME type string, with UNKNOWN for null and BINARY for the octet-stream
 * type. of caches one instance per raw string, and getValue turns the type into a label.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.tmatesoft.svn.core.SVNProperty;

import com.miratra.app.gui.Named;

public final class MimeType
  implements Named
{
  private static final Map CACHE = new HashMap();
  public static final MimeType UNKNOWN = new MimeType(null);

  public static final MimeType BINARY = new MimeType("application/octet-stream");

  private final String value;

  public static MimeType of(String data)
  {
    // The first lookup of null or of the octet-stream string is mapped to the existing constants,
    // so comparing by identity with them works. The HashMap accepts a null key, so a null type is
    // cached as well.
    MimeType type = (MimeType)CACHE.get(data);
    if (type == null) {
      if (CompareUtils.equal(data, UNKNOWN.value))
        type = UNKNOWN;
      else if (CompareUtils.equal(data, BINARY.value))
        type = BINARY;
      else {
        type = new MimeType(data);
      }
      CACHE.put(data, type);
    }
    return type;
  }

  private MimeType(String value) {
    this.value = value;
  }

  public boolean isText() {
    return SVNProperty.isTextMimeType(this.value);
  }

  public String getRawValue() {
    return this.value;
  }

  /**
   * For example, text/plain gives "Text (plain)"; when isText is false, the octet-stream type
   * gives "Binary" and any other type gives "Binary (<type>)".
   */
  public String getValue() {
    if (isText()) {
      if (this.value == null)
        return "Text";
      int slashIndex = this.value.indexOf("/");
      if (slashIndex >= 0)
        return "Text (" + this.value.substring(slashIndex + 1) + ")";
    }
    return "application/octet-stream".equals(this.value) ? "Binary" : 
      "Binary (" + this.value + ")";
  }
}
