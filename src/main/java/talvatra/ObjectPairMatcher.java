/*
 * Tests whether two objects match, under a rule each implementation chooses.
 */
package talvatra;

public interface ObjectPairMatcher {
	boolean matches(Object leftValue, Object rightValue);
}
