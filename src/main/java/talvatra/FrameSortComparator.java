/*
 * Supplies each child frame's title as the string key that StringKeyComparator sorts by.
 */
package talvatra;

/**
 * Sorts DelegateHostDialog frames by their title string.
 */
class FrameSortComparator extends StringKeyComparator {
    final ChildFrameMenu frame;

    FrameSortComparator(ChildFrameMenu frame) {
        super();
        this.frame = frame;
    }


    protected String sortKey(DelegateHostDialog q) {
        return q.getTitle();
    }

    @Override
    protected String getSortKey(Object object) {
        // Casts every element, so the sorted list must hold only DelegateHostDialog objects.
        return sortKey((DelegateHostDialog)object);
    }
}
