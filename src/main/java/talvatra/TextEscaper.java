package talvatra;

/**
 * Makes a value showable on one line: control characters become escapes, and bytes outside
 * printable ASCII become "\xHH", e.g. {0x41, 0x00} gives "A\x00".
 */
public final class TextEscaper {
    private static final String HEX = "0123456789ABCDEF";

    private TextEscaper() {
    }

    public static String escape(String text) {
        // A null text gives "" without calling ShellUtils.
        return text != null ? ShellUtils.escape(text) : "";
    }

    public static String escape(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        final StringBuilder out = new StringBuilder(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // The mask gives 0..255, so bytes above 0x7F are escaped as two hex digits rather than
            // a negative value.
            final int b = bytes[i] & 0xff;
            // A backslash is escaped too, so every backslash in the output starts an escape.
            if (b >= 0x20 && b < 0x7f && b != '\\') {
                out.append((char) b);
            }
            else {
                out.append("\\x").append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0xf));
            }
        }
        return out.toString();
    }
}
