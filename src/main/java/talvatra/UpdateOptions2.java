/*
 * Extends ModeSourceHolder with access to the status options in use.
 */
package talvatra;

public interface UpdateOptions2 extends ModeSourceHolder {
  StatusOptions getSettings();
}
