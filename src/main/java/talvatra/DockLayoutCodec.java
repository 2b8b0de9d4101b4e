package talvatra;

import java.io.IOException;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Text form of a dock layout, as kept in the settings. A container is written as
 * "(child child ...)", a stack as "[item item ...]" and an item as "id:width:height", with a
 * leading '*' for the stack's active item and a trailing ":h" when it is hidden, for example
 * "([*directories:1:2] [*files:9:2:h])".
 */
public final class DockLayoutCodec {
    private final String text;
    /**
     * Read position in the trimmed text; error messages report it.
     */
    private int pos;

    private DockLayoutCodec(String text) {
        this.text = text;
    }

    @NotNull
    public static String serialize(@NotNull LayoutContainer layout) {
        StringBuilder builder = new StringBuilder();
        write(layout, builder);
        return builder.toString();
    }

    @NotNull
    public static LayoutContainer parse(@NotNull String text) throws IOException {
        // Only the outer text is trimmed. Inside, only ' ' is skipped, so tabs or newlines between
        // elements fail to parse.
        DockLayoutCodec codec = new DockLayoutCodec(text.trim());
        LayoutContainer layout = LayoutUtils.newLayout();
        codec.readContainer(layout);
        // Text after the outer container is rejected.
        if (codec.pos != codec.text.length()) {
            throw codec.error("unexpected text");
        }
        return layout;
    }

    private static void write(LayoutContainer container, StringBuilder builder) {
        builder.append('(');
        for (Iterator it = container.getChildren().iterator(); it.hasNext();) {
            Object child = it.next();
            if (child instanceof LayoutContainer) {
                write((LayoutContainer)child, builder);
            }
            else {
                // Any child that is not a container is cast to a stack.
                write((LayoutStack)child, builder);
            }
            if (it.hasNext()) {
                builder.append(' ');
            }
        }
        builder.append(')');
    }

    private static void write(LayoutStack stack, StringBuilder builder) {
        builder.append('[');
        for (Iterator it = stack.getItems().iterator(); it.hasNext();) {
            LayoutItem item = (LayoutItem)it.next();
            // Marks the item whose id equals the stack's active id. If several items share that
            // id, each gets a '*'.
            if (item.getId().equals(stack.getActiveId())) {
                builder.append('*');
            }
            builder.append(item.getId()).append(':').append(item.getWidth()).append(':').append(item.getHeight());
            // An inactive item is written as hidden (":h"). This per-item flag is separate from
            // the stack's active id.
            if (!item.isActive()) {
                builder.append(":h");
            }
            if (it.hasNext()) {
                builder.append(' ');
            }
        }
        builder.append(']');
    }

    private void readContainer(LayoutContainer container) throws IOException {
        expect('(');
        skipSpaces();
        // peek throws at the end of the text, so an unclosed container fails with "unexpected
        // end".
        while (peek() != ')') {
            if (peek() == '(') {
                LayoutContainer child = new LayoutContainer();
                container.addContainer(child);
                readContainer(child);
            }
            else {
                // Anything other than '(' starts a stack; a stray character then fails with "'['
                // expected".
                LayoutStack stack = new LayoutStack();
                readStack(stack);
                container.addStack(stack);
            }
            skipSpaces();
        }
        expect(')');
    }

    private void readStack(LayoutStack stack) throws IOException {
        expect('[');
        skipSpaces();
        String activeId = null;
        while (peek() != ']') {
            boolean selected = peek() == '*';
            if (selected) {
                pos++;
            }
            String id = readToken();
            if (!LayoutUtils.isValidId(id)) {
                throw error("invalid id '" + id + "'");
            }
            expect(':');
            int width = readNumber();
            expect(':');
            int height = readNumber();
            boolean active = true;
            // After the height, only ":h" is accepted; ":x" fails with "'h' expected".
            if (peek() == ':') {
                pos++;
                expect('h');
                active = false;
            }
            stack.addItem(new LayoutItem(id, width, height, active));
            if (selected) {
                activeId = id;
            }
            skipSpaces();
        }
        expect(']');
        // Null when no item is starred. When several are starred, the last one wins.
        stack.setActiveId(activeId);
    }

    private String readToken() {
        int start = pos;
        // Tests one character at a time as an id, so "directories:1:2" yields "directories" and
        // stops at the ':'.
        while (pos < text.length() && LayoutUtils.isValidId(text.substring(pos, pos + 1))) {
            pos++;
        }
        return text.substring(start, pos);
    }

    private int readNumber() throws IOException {
        int start = pos;
        // Accepts an optional minus sign. A lone "-", no digits, or a value beyond int range all
        // report "number expected".
        if (peek() == '-') {
            pos++;
        }
        while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
            pos++;
        }
        try {
            return Integer.parseInt(text.substring(start, pos));
        }
        catch (NumberFormatException e) {
            throw error("number expected");
        }
    }

    private void skipSpaces() {
        while (pos < text.length() && text.charAt(pos) == ' ') {
            pos++;
        }
    }

    private char peek() throws IOException {
        if (pos >= text.length()) {
            throw error("unexpected end");
        }
        return text.charAt(pos);
    }

    private void expect(char c) throws IOException {
        if (peek() != c) {
            throw error("'" + c + "' expected");
        }
        pos++;
    }

    private IOException error(String message) {
        // For example: "'(' expected at 0 in 'x'".
        return new IOException(message + " at " + pos + " in '" + text + "'");
    }
}
