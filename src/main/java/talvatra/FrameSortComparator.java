package talvatra;

/**
 * Sorts DialogWrapper2 frames by their title string.
 */
class FrameSortComparator extends StringKeyComparator {
    final ChildFrameMenu frame;

    FrameSortComparator(ChildFrameMenu frame) {
        super();
        this.frame = frame;
    }


    protected String sortKey(DialogWrapper2 q) {
        return q.getTitle();
    }

    @Override
    protected String getSortKey(Object object) {
        return sortKey((DialogWrapper2)object);
    }
}
