/*
 * Key-to-object lookup; the settings code uses it to find shared objects by name.
 */
package talvatra;

public interface Context {
  Object lookup(String string);
}
