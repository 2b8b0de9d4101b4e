/*
 * Converts an arbitrary object to a String, for example to render the elements appended by
 * TextUtil.appendCollectionWith.
 */
package talvatra;

public interface StringConverter {
	public String convert(Object anObject);
}
