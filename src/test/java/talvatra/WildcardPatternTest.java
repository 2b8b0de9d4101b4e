package talvatra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WildcardPatternTest {

    @Test
    public void starAndQuestionMarkMatchTheWholeText() {
        // The pattern must match the whole text: "?" takes exactly one character, so "v10" fails,
        // and a leading "tags/" fails.
        final WildcardPattern pattern = new WildcardPattern("br*/v?.*");
        assertTrue(pattern.matches("branches/v1.0"));
        assertTrue(pattern.matches("br/v2."));
        assertFalse(pattern.matches("branches/v10.0"));
        assertFalse(pattern.matches("tags/branches/v1.0"));
    }

    @Test
    public void delegatingFactoryIgnoresCase() {
        final TextMatcher matcher = new DelegatingMatcherFactory(new MatcherFactory() {
            public TextMatcher createFilter(String pattern) {
                // The stars let the term match anywhere in the text; the delegating factory adds
                // the case-insensitive match.
                return new WildcardPattern("*" + pattern + "*");
            }
        }).createFilter("Trunk");
        assertTrue(matcher.matches("project/TRUNK/src"));
        assertFalse(matcher.matches("project/branches"));
    }
}
