/*
 * Creator registered by RevisionGraphColors.createSerializer; each call returns a new
 * RevisionGraphColors with no pairs set.
 */
package talvatra;

final class RevisionGraphColorsFactory implements NodeCreator {
    public RevisionGraphColorsFactory() {
        super();
    }

    @Override
    public Visitor create() {
        return new RevisionGraphColors();
    }
}
