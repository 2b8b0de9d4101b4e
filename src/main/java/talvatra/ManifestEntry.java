package talvatra;

import java.net.URL;

/**
 * One file of an update manifest: its path in the installation, the hex digest it must have, and
 * where it is downloaded from.
 */
final class ManifestEntry {
  private final String path;
  private final String checksum;
  private final URL url;

  ManifestEntry(String path, String checksum, URL url) {
    this.path = path;
    this.checksum = checksum;
    this.url = url;
  }

  public String getPath() {
    return path;
  }

  /**
   * Returned exactly as the manifest gives it, with no change of case.
   */
  public String getChecksum() {
    return checksum;
  }

  public URL getUrl() {
    return url;
  }

  /**
   * Prints only the path, so two entries with the same path print alike.
   */
  @Override
  public String toString() {
    return path;
  }
}
