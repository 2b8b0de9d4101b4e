/*
 * Factory that gives the settings registry a fresh FontSettings node.
 */
package talvatra;

final class FontSettingsFactory implements NodeCreator {
    
    @Override
    public Visitor create() {
        return new FontSettings();
    }
}
