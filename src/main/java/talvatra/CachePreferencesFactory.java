/*
 * Creates empty CachePreferences instances for the XML settings reader to fill.
 */
package talvatra;

final class CachePreferencesFactory implements NodeCreator {

    public Visitor create() {
        return new CachePreferences();
    }
}
