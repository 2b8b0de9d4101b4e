/*
 * Node creator that returns a new StartSettingsHolder on every call.
 */
package talvatra;

final class AnnotateSettingsFactory implements NodeCreator {

    @Override
    public Visitor create() {
        return new StartSettingsHolder();
    }
}
