/*
 * Node creator that returns the result of RelocateFromTo.create on every call.
 */
package talvatra;

final class RelocateFromToFactory implements NodeCreator {

    @Override
    public Visitor create() {
        return RelocateFromTo.create();
    }
}
