/*
 * Supplies the highlighter to use at the moment it is asked.
 */
package talvatra;

public interface HighlighterSource {
    AbstractHighlighter getHighlighter();
}
