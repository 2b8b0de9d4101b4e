package talvatra;

/**
 * The relevance of a command.
 */
public final class AutoRunMode
{
  /**
   * Instances are compared by identity, so these four constants are the only valid values; QUICK
   * also lists a command among quick commands, NO shows it disabled and SKIP hides it.
   */
  public static final AutoRunMode QUICK = new AutoRunMode("quick");
  public static final AutoRunMode DEFAULT = new AutoRunMode("default");
  public static final AutoRunMode NO = new AutoRunMode("no");
  public static final AutoRunMode SKIP = new AutoRunMode("skip");

  /**
   * The string representation of the value.
   */
  private final String value;

  /**
   * Creates a new AutoRunMode value.
   *
   * @param         value the represented value
   */
  private AutoRunMode(String value)
  {
    this.value = value;
  }

  @Override
  public String toString()
  {
    return this.value;
  }
}
