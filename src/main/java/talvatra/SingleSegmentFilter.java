/*
 * A sort key for path proposals that is true for strings with no '/' (code 47), marking the
 * entries the provider sorts first.
 */
package talvatra;

class SingleSegmentFilter extends KeyComparator {
    final PathCompletionProvider owner;

    SingleSegmentFilter(PathCompletionProvider owner) {
        this.owner = owner;
    }

    protected boolean isSingleSegment(String s) {
        return s.indexOf(47) < 0;
    }

    @Override
    protected boolean key(Object o) {
        return this.isSingleSegment((String) o);
    }
}
