/*
 * Parses and holds a signed manifest: a version pair, a name, a digest string and tab-separated
 * entries. parse reads all non-empty lines and takes the last one as a digest header. It then
 * checks that the hash of the rest matches the header decoded with the caller's hash info before
 * reading any field. Entries for other platforms are dropped, the getters guard the @NotNull
 * contract, and the entries are exposed read-only.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class Manifest {
  private final int majorVersion;
  private final int minorVersion;
  private final String name;
  private final String digest;

  private final List entries;

  public static Manifest parse(@NotNull InputStream in, @NotNull Pair hashInfo) throws IOException {
    List lines = new ArrayList();

    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
    try {
      String line = reader.readLine();
      while (line != null) {
        // Blank lines are dropped before hashing, so they never affect the digest check.
        if (!line.isEmpty()) {
          lines.add(line);
        }

        line = reader.readLine();
      }
    } finally {
      reader.close();
    }

    // Five lines are the minimum: four header fields plus the digest line, which allows a manifest
    // with no entries.
    if (lines.size() < 5) {
      throw new IOException("Invalid header.");
    }

    DigestHeader header = DigestHeader.parse((String) lines.remove(lines.size() - 1));
    HashId computedHashInfo = AppSupport.computeHashId(lines);
    // Any mismatch rejects the whole input before a field is parsed.
    if (!computedHashInfo.equals(DigestHeader.decode(header, hashInfo))) {
      throw new IOException("Digests don't match.");
    }

    try {
      int majorVersion = Integer.parseInt((String) lines.remove(0));
      int minorVersion = Integer.parseInt((String) lines.remove(0));
      String name = (String) lines.remove(0);
      String digest = (String) lines.remove(0);

      List entries = new ArrayList();
      for (Iterator i = lines.iterator(); i.hasNext();) {
        String line = (String) i.next();
        List parts = TextUtil.split(line, "\t", false);

        // Each entry line must split on tabs into exactly three parts: platform name, a second
        // field and a URL. A malformed URL raises MalformedURLException, which is itself an
        // IOException.
        if (parts.size() != 3) {
          throw new IOException("Invalid line '" + line + "'.");
        }

        String platformType = (String) parts.get(0);
        Platform platform = Platform.fromLibraryName(platformType);

        // Lines whose platform name is not recognised are kept, as are those for the current
        // platform.
        if (platform == null || platform == Platform.current) {
          entries.add(new ManifestEntry(platformType, (String) parts.get(1), new URL((String) parts.get(2))));
        }
      }

      return new Manifest(majorVersion, minorVersion, name, digest, entries);
    } catch (NumberFormatException e) {
      throw new IOException(e);
    }
  }

  public Manifest(int majorVersion, int minorVersion, @NotNull String name, @NotNull String digest, @NotNull List entries) {
    this.majorVersion = majorVersion;
    this.minorVersion = minorVersion;
    this.name = name;
    this.digest = digest;
    this.entries = entries;
  }

  public int getMajorVersion() {
    return majorVersion;
  }

  public int getMinorVersion() {
    return minorVersion;
  }

  @NotNull
  public String getName() {
    String result = this.name;

    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }

    return result;
  }

  @NotNull
  public String getDigest() {
    String result = this.digest;

    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }

    return result;
  }

  @NotNull
  public List getEntries() {
    List result = Collections.unmodifiableList(this.entries);

    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }

    return result;
  }
}
