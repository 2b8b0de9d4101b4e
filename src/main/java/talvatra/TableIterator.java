/*
 * Base iterator over a CustomHashMap's bucket table. It walks buckets from the highest index down
 * and each bucket's chain in order. It is fail-fast: any change to the map's modCount not made
 * through this iterator's remove makes nextEntry and remove throw ConcurrentModificationException.
 */
package talvatra;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class TableIterator implements Iterator {
	private HashEntry next;
	private int expectedModCount;
	private int index;
	private HashEntry lastReturned;
	final CustomHashMap map;

	/**
	 * Sets next to the first non-empty bucket from the top. For an empty map next stays null and
	 * index stays at the table length.
	 */
	TableIterator(CustomHashMap map) {
		this.map = map;
		this.expectedModCount = map.modCount;
		HashEntry[] t = map.table;
		int i = t.length;
		HashEntry n = null;
		if (map.size != 0) {
			while (i > 0) {
				--i;
				if ((n = t[i]) != null) {
					break;
				}
			}
		}

		this.next = n;
		this.index = i;
	}

	public boolean hasNext() {
		return this.next != null;
	}

	protected HashEntry nextEntry() {
		if (this.map.modCount != this.expectedModCount) {
			throw new ConcurrentModificationException();
		} else {
			HashEntry e = this.next;
			if (e == null) {
				throw new NoSuchElementException();
			} else {
				HashEntry n = e.next;
				HashEntry[] t = this.map.table;

				int i;
				// Follows the chain first. When the chain ends, it steps down through lower
				// buckets until one is non-empty or index 0 is reached.
				for (i = this.index; n == null && i > 0; n = t[i]) {
					--i;
				}

				this.index = i;
				this.next = n;
				this.lastReturned = e;
				return e;
			}
		}
	}

	/**
	 * Allowed once per nextEntry. After removing by key, the expected count is resynced so
	 * iteration can continue.
	 */
	public void remove() {
		if (this.lastReturned == null) {
			throw new IllegalStateException();
		} else if (this.map.modCount != this.expectedModCount) {
			throw new ConcurrentModificationException();
		} else {
			Object k = this.lastReturned.key;
			this.lastReturned = null;
			this.map.removeEntryForKey(k);
			this.expectedModCount = this.map.modCount;
		}
	}
}
