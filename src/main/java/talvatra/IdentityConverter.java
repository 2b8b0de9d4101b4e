/*
 * Returns String input unchanged and passes null through; any other type throws ClassCastException
 * at the cast.
 */
package talvatra;

final class IdentityConverter implements StringConverter {
	public String convert(String anObject) {
		return anObject;
	}

	public String convert(Object anObject) {
		return convert((String)anObject);
	}
}
