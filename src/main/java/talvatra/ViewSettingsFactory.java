/*
 * Creates empty GraphViewOptions instances for the "ViewSettings" registry entry.
 */
package talvatra;

final class ViewSettingsFactory implements NodeCreator {
    public Visitor create() {
        return new GraphViewOptions();
    }
}
