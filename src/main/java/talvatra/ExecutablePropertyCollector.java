/*
 * Folds each file's svn:executable into one common Boolean. A value of exactly "*" counts as TRUE;
 * any other value, or no property, counts as FALSE.
 */
package talvatra;

final class ExecutablePropertyCollector
{
  private Boolean current;
  private Boolean latest;

  public void accept(SvnProperty property)
  {
    if(property == null)
      return;

    this.latest = CompareUtils.equal(property.getValue(), "*");
  }

  public Boolean getResult()
  {
    return this.current;
  }

  /**
   * The finally block clears latest on every return path. Example: TRUE, TRUE, FALSE gives true,
   * true, false, with the result then null.
   */
  public boolean advance()
  {
    boolean b;
    try
    {
      if(this.latest == null)
        this.latest = Boolean.FALSE;

      if(CompareUtils.equal(this.current, this.latest))
      {
        b = true;
        return b;
      }

      if(this.current != null)
      {
        this.current = null;
        b = false;
        return b;
      }

      this.current = this.latest;
      b = true;
    }
    finally
    {
      this.latest = null;
    }

    return b;
  }
}
