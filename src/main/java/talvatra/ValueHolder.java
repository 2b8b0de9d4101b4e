package talvatra;

/**
 * Mutable box for a value. When checkNull is set, it rejects null both at construction and in
 * every later setValue.
 */
public class ValueHolder {
  private final boolean checkNull;
  private Object value;

  public ValueHolder() {
    this((Object)null, false);
  }

  public ValueHolder(Object value) {
    this(value, false);
  }

  public ValueHolder(Object value, boolean checkNull) {
    this.checkNull = checkNull;
    // Going through setValue applies the null check to the initial value too.
    this.setValue(value);
  }

  @Override
  public String toString() {
    return String.valueOf(this.value);
  }

  public Object getValue() {
    return this.value;
  }

  public void setValue(Object value) {
    if(this.checkNull) {
      Diagnostics.checkNotNull(value);
    }

    this.value = value;
  }
}
