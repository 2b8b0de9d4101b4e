/*
 * Tests text for a whole match, a prefix match or a suffix match.
 */
package talvatra;

public interface StringMatcher {
    boolean matches(String text);

    boolean matchesPrefix(String text);

    boolean matchesSuffix(String text);
}
