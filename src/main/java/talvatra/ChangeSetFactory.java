/*
 * Creates an empty change set for the settings registry to fill on read.
 */
package talvatra;

final class ChangeSetFactory implements NodeCreator {
    public Visitor create() {
        return new ChangeSet();
    }
}
