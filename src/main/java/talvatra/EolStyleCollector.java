package talvatra;

/**
 * Folds the per-file eol-style values into one common style, or null once two differ.
 */
final class EolStyleCollector
{
  private EolStyle current;
  private EolStyle latest;

  public void accept(SvnProperty property)
  {
    if(property == null)
      return;

    // latest is not cleared after advance, so a file without the property reuses the previous
    // file's value.
    this.latest = EolStyle.fromName(property.getValue());
  }

  public EolStyle getResult()
  {
    return this.current;
  }

  public boolean advance()
  {
    // A missing value counts as AS_IS.
    if(this.latest == null)
      this.latest = EolStyle.AS_IS;

    if(CompareUtils.equal(this.current, this.latest))
      return true;

    if(this.current != null)
    {
      // A mismatch clears the result so getResult returns null.
      this.current = null;
      return false;
    }
    else
    {
      this.current = this.latest;
      return true;
    }
  }
}
