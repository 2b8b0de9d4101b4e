/*
 * Mutable single-value box that can reject null through Diagnostics.checkNotNull.
 */
package talvatra;

public class ValueHolder<T> {
  private final boolean checkNull;
  private T value;

  public ValueHolder() {
    this((T)null, false);
  }

  public ValueHolder(T value) {
    this(value, false);
  }

  public ValueHolder(T value, boolean checkNull) {
    this.checkNull = checkNull;
    // Going through setValue means the null check, when enabled, also covers the initial value.
    this.setValue(value);
  }

  @Override
  public String toString() {
    // String.valueOf yields "null" when no value is held.
    return String.valueOf(this.value);
  }

  public T getValue() {
    return this.value;
  }

  public T get() {
    return this.value;
  }

  public void setValue(T value) {
    if(this.checkNull) {
      Diagnostics.checkNotNull(value);
    }

    this.value = value;
  }
}
