/*
 * Factory that gives the settings registry a fresh EditorSettings node.
 */
package talvatra;

final class EditorSettingsFactory implements NodeCreator {
    
    @Override
    public Visitor create() {
        return new EditorSettings();
    }
}
