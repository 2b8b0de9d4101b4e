/*
 * Factory that gives the settings registry a fresh ColorSettings2 node.
 */
package talvatra;

final class ColorSettingsFactory implements NodeCreator {
    
    @Override
    public Visitor create() {
        return new ColorSettings2();
    }
}
