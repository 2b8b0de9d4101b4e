/*
 * Supplies the display texts for syntax coloring settings: a fixed label per Highlight, plus the
 * name, description and help text for the file pattern field. The labels sit in an unmodifiable
 * map built once in the static block.
 */
package talvatra;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class SyntaxLabels {
    @NotNull
    public static String getLabel(@NotNull Highlight highlight) {
        // Only the fourteen Highlights put into the map in the static block have a label.
        return (String)labels.get(highlight);
    }

    public static String getCategoryName() {
        return "Syntax";
    }

    public static String getFilePatternName() {
        return "File Pattern";
    }

    public static String getFilePatternDescription() {
        return "File patterns are used to determine file language, which is used for syntax coloring.";
    }

    public static String getFilePatternHelp() {
        return "Valid wildcards are ?\u00a0(one arbitrary character) and *\u00a0(any number of arbitrary characters). Separate multiple patterns by comma. Example:\u00a0*\u002etxt,\u00a0*\u002ehtml";
    }

    private static final Map labels;

    static {
        Map map = new HashMap();
        map.put(Highlight.ANNOTATION, "Annotation");
        map.put(Highlight.ATTRIBUTE_NAME, "Attribute Name");
        map.put(Highlight.ATTRIBUTE_VALUE, "Attribute Value");
        map.put(Highlight.COMMENT, "Comment");
        map.put(Highlight.DECLARATION, "Declaration");
        map.put(Highlight.KEYWORD, "Keyword");
        map.put(Highlight.LITERAL, "Literal");
        map.put(Highlight.NO_CODE, "No code");
        map.put(Highlight.PLAIN_TEXT, "Plain Text");
        map.put(Highlight.PUNCTUATION, "Punctuation");
        map.put(Highlight.SOURCE, "Source");
        map.put(Highlight.STRING, "String");
        map.put(Highlight.TAG, "Tag");
        map.put(Highlight.TYPE, "Type");
        labels = Collections.unmodifiableMap(map);
    }
}
