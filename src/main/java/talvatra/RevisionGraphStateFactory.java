/*
 * Creates empty RevisionGraphState instances for the "RevisionGraph" registry entry.
 */
package talvatra;

final class RevisionGraphStateFactory implements NodeCreator {
    public Visitor create() {
        return new RevisionGraphState();
    }
}
