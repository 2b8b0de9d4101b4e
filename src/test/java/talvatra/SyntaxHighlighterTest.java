package talvatra;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SyntaxHighlighterTest {

    @Test
    public void javaLinesAreColouredByKind() {
        final String[] lines = {"class A {", "  // note", "  @Override String s = \"x\";", "}"};
        final SyntaxHighlighter highlighter = new SyntaxHighlighter("Java");
        highlighter.decorate(new LabelSource() {
            public int size() {
                return lines.length;
            }

            public String getLabel(int index) {
                return lines[index];
            }
        });
        assertSame(Highlight.KEYWORD, highlighter.getStyle(0, 0));
        // Lines and columns count from 0: (1, 2) is the first slash of the comment.
        assertSame(Highlight.COMMENT, highlighter.getStyle(1, 2));
        // a literal that starts with '@' is an annotation
        assertSame(Highlight.ANNOTATION, highlighter.getStyle(2, 2));
        // Column 12 is the "S" of String and column 23 the opening quote.
        assertSame(Highlight.TYPE, highlighter.getStyle(2, 12));
        assertSame(Highlight.STRING, highlighter.getStyle(2, 23));
    }
}
