/*
 * Fixed set of three inheritance kinds, compared by identity. of picks DIRECT whenever direct is
 * true, so of(true, true) gives DIRECT, of(false, true) gives INHERITED and of(false, false) gives
 * NONE.
 */
package talvatra;

public final class InheritanceKind
{
  public static final InheritanceKind NONE = new InheritanceKind("none");
  public static final InheritanceKind DIRECT = new InheritanceKind("direct");
  public static final InheritanceKind INHERITED = new InheritanceKind("inherited");

  public static InheritanceKind of(boolean direct, boolean inherited)
  {
    return direct ? DIRECT : (inherited ? INHERITED : NONE);
  }

  private final String label;

  private InheritanceKind(String label)
  {
    this.label = label;
  }

  public String toString()
  {
    return label;
  }
}
