/*
 * Walks a CustomHashMap's bucket table from the highest index down, following each bucket's chain
 * before stepping to the next lower non-empty bucket. It throws ConcurrentModificationException if
 * modCount changes other than through its own remove.
 */
package talvatra;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over the entries of a {@link CustomHashMap}.
 */
abstract class HashIterator implements Iterator {
    private HashEntry next;    // next entry to return
    private int expectedModCount;    // For fast-fail
    private int index;        // current slot
    private HashEntry current;    // current entry
    final CustomHashMap map;

    HashIterator(CustomHashMap p1) {
        this.map = p1;

        expectedModCount = p1.modCount;
        HashEntry[] t = p1.table;
        int i = t.length;
        HashEntry n = null;
        // Finds the highest non-empty bucket: with table length 4 and entries only in buckets 3
        // and 1, next starts in bucket 3 with index 3, and the first nextEntry moves index to 1.
        if (p1.size != 0) { // advance to first entry
            while (i-- > 0 && (n = t[i]) == null) ;
        }
        next = n;
        index = i;
    }

    public boolean hasNext() {
        return next != null;
    }

    protected HashEntry nextEntry() {
        if (map.modCount != expectedModCount)
            throw new ConcurrentModificationException();
        HashEntry e = next;
        if (e == null)
            throw new NoSuchElementException();

        HashEntry n = e.next;
        HashEntry[] t = map.table;
        int i = index;
        while (n == null && i > 0)
            n = t[--i];
        index = i;
        next = n;
        return current = e;
    }

    public void remove() {
        if (current == null)
            throw new IllegalStateException();
        if (map.modCount != expectedModCount)
            throw new ConcurrentModificationException();
        Object k = current.key;
        current = null;
        map.removeEntryForKey(k);
        // Resyncing after its own removal keeps the next call from throwing
        // ConcurrentModificationException.
        expectedModCount = map.modCount;
    }

}
