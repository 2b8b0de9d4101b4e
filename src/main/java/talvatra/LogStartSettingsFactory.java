/*
 * Node creator that returns a new RevisionFilterSettings on every call.
 */
package talvatra;

final class LogStartSettingsFactory implements NodeCreator {

    @Override
    public Visitor create() {
        return new RevisionFilterSettings();
    }
}
