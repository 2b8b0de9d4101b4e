/*
 * Creates a fresh MergeSettings for the "MergeSettings" registry entry.
 */
package talvatra;

final class MergeSettingsFactory implements NodeCreator {
   public Visitor create() {
      return new MergeSettings();
   }
}
