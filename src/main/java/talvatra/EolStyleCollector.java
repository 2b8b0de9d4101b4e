/*
 * Folds each file's svn:eol-style into one common value. accept records one file's value, advance
 * compares it with the running result, and getResult returns the agreed style or null.
 */
package talvatra;

final class EolStyleCollector
{
  private EolStyle current;
  private EolStyle latest;

  public void accept(SvnProperty property)
  {
    if(property == null)
      return;

    // latest holds the current file's value until advance consumes it.
    this.latest = EolStyle.fromName(property.getValue());
  }

  public EolStyle getResult()
  {
    return this.current;
  }

  /**
   * A missing property counts as AS_IS, and the first mismatch clears the result. Example: NATIVE,
   * NATIVE, LF gives true, true, false, with getResult then returning null.
   */
  public boolean advance()
  {
    EolStyle style = this.latest == null ? EolStyle.AS_IS : this.latest;
    this.latest = null;

    if(CompareUtils.equal(this.current, style))
      return true;

    if(this.current != null)
    {
      this.current = null;
      return false;
    }
    else
    {
      this.current = style;
      return true;
    }
  }
}
