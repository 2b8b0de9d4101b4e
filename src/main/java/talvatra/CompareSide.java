/*
 * Immutable description of one side of the built-in compare: its title, content source, output
 * factory, optional ContentWriter, binary flag and display name. Only a side with a writer gets
 * the unsaved-changes guard in LocalFileComparePanel.
 */
package talvatra;

public final class CompareSide
{
  private final String name;
  private final InputSource location;
  private final PatchOutputFactory repositoryInfo;
  /**
   * LocalFileComparePanel.updateContent checks that at most one side passes a writer on to it.
   */
  private final ContentWriter revisionSpec;
  private final Boolean binary;
  private final String displayName;

  /**
   * Tri-state OR: TRUE if either value is TRUE, otherwise FALSE if either is non-null, and null
   * only when both are null; for example, or(null, FALSE) gives FALSE and or(FALSE, TRUE) gives
   * TRUE.
   */
  public static Boolean or(Boolean value1,  Boolean value2)
  {
    if (value1 != null && value1.booleanValue()) {
      return Boolean.TRUE;
    }
    if (value2 != null && value2.booleanValue()) {
      return Boolean.TRUE;
    }

    if (value1 != null) {
      return value1;
    }

    if (value2 != null) {
      return value2;
    }

    return null;
  }

  public CompareSide(final String name, final InputSource location,
                     final PatchOutputFactory repositoryInfo,  final ContentWriter revisionSpec,
                     final Boolean binary, final String displayName)
  {
    if (name == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    this.name = name;
    this.location = location;
    this.repositoryInfo = repositoryInfo;
    this.revisionSpec = revisionSpec;
    this.binary = binary;
    this.displayName = displayName;
  }

  public String getName()
  {
    return name;
  }

  public PatchOutputFactory getRepositoryInfo()
  {
    return repositoryInfo;
  }

  public InputSource getLocation()
  {
    return location;
  }

  public ContentWriter getRevisionSpec()
  {
    return revisionSpec;
  }

  public Boolean getBinaryFlag()
  {
    return binary;
  }

  public String getDisplayName()
  {
    return displayName;
  }

}
