package talvatra;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * Reads an enumeration as an iterator; removal is not supported.
 */
public final class EnumerationIterator implements Iterator {
	private final Enumeration enumeration;

	public EnumerationIterator( Enumeration enumeration ) {
		this.enumeration = enumeration;
	}

	public boolean hasNext() {
		return enumeration.hasMoreElements();
	}

	/**
	 * Past the end, this throws NoSuchElementException, as the Enumeration contract requires.
	 */
	public Object next() {
		return enumeration.nextElement();
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
