/*
 * Immutable value pairing a path string with a recursive flag, both fixed in the constructor.
 */
package talvatra;

public final class PathOption
{
  private final String path;
  private final boolean recursive;

  public PathOption(String path, boolean recursive)
  {
    this.path = path;
    this.recursive = recursive;
  }

  public String getPath()
  {
    return path;
  }

  public boolean isRecursive()
  {
    return recursive;
  }
}
