/*
 * A NamedRevision for a tag, whose toString shows the name and revision number, for example Tag
 * 'v1' (r42).
 */
package talvatra;

final class TagEntry extends NamedRevision {

    public TagEntry(final FixedUrlRevision revision, final String name) {
        super(revision, name);
    }

    @Override
    public String toString() {
        return "Tag '" + getName() + "' (r" + getRevision().getRevision() + ")";
    }

}
