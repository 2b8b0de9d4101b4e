/*
 * Immutable pairing of a name with a Depth kind. sameValue treats two nulls as equal and one null
 * as different; otherwise it requires equal names and the identical kind object.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class TypedName
{
  public static boolean sameValue(TypedName u0, TypedName u1)
  {
    return u0 == null || u1 == null ? (u0 == null && u1 == null) : CompareUtils.equal(u0.name, u1.name) && u0.kind == u1.kind;
  }

  private final String name;

  private final Depth kind;

  public TypedName(String name, @NotNull Depth kind)
  {
    this.name = name;
    this.kind = kind;
  }

  public String getName()
  {
    return name;
  }

  @NotNull
  public Depth getKind()
  {
    Depth k = kind;
    if (k == null)
    {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return k;
  }

}
