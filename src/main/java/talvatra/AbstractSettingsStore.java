/*
 * Adapts the final primitive setters to the boxed setters of WritableSettings, so a subclass
 * implements only the boxed forms.
 */
package talvatra;

public abstract class AbstractSettingsStore extends AbstractSettings implements WritableSettings {

  protected AbstractSettingsStore(Context context) {
    super(context);
  }

  public final void setBoolean(String key, boolean value) {
    setBoolean(key, value ? Boolean.TRUE : Boolean.FALSE);
  }

  public final void setInteger(String key, int value) {
    setInteger(key, new Integer(value));
  }

  public final void setLong(String key, long value) {
    setLong(key, new Long(value));
  }
}
