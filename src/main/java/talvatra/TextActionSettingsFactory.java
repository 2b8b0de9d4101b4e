/*
 * Factory that gives the settings registry a fresh TextActionSettings node.
 */
package talvatra;

final class TextActionSettingsFactory implements NodeCreator {
    
    @Override
    public Visitor create() {
        return new TextActionSettings();
    }
}
