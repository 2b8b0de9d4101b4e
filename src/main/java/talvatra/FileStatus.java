/*
 * Fixed set of four file status constants; the private constructor keeps other instances from
 * being made, so comparing by identity works, and toString gives the label.
 */
package talvatra;

public final class FileStatus {
  public static final FileStatus UNKNOWN = new FileStatus("unknown");
  public static final FileStatus KNOWN = new FileStatus("known");
  public static final FileStatus MANAGED = new FileStatus("managed");
  public static final FileStatus PRESENT = new FileStatus("present");

  private final String label;

  private FileStatus(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }
}
