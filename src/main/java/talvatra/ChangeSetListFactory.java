/*
 * Creates an empty change set list for the settings registry to fill.
 */
package talvatra;

final class ChangeSetListFactory implements NodeCreator {
    public Visitor create() {
        return new ChangeSetList();
    }
}
