package talvatra;

import java.nio.charset.StandardCharsets;
import java.text.Normalizer;

import org.jetbrains.annotations.NotNull;

/**
 * Escaping of strings for settings files, logs, command lines and URLs.
 */
public final class ShellUtils {
    private static final String HEX = "0123456789ABCDEF";
    /**
     * Holds '%', so with keepReserved an existing escape such as "%20" passes through unchanged.
     */
    private static final String URL_RESERVED = ":/?#[]@!$&'()*+,;=%";

    private ShellUtils() {
    }

    @NotNull
    public static String escape(@NotNull String text) {
        return escape(text, false);
    }

    /**
     * Backslashes and control characters become Java escapes, e.g. "a\tb" gives "a\\tb"; with
     * asciiOnly, characters beyond ASCII become "\\u" escapes as well.
     */
    @NotNull
    public static String escape(@NotNull String text, boolean asciiOnly) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                    out.append("\\\\");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                default:
                    if (c < 0x20 || c == 0x7f || (asciiOnly && c > 0x7f)) {
                        out.append("\\u");
                        // Four nibbles from the highest down, so é (0xE9) gives "00E9".
                        for (int shift = 12; shift >= 0; shift -= 4) {
                            out.append(HEX.charAt((c >> shift) & 0xf));
                        }
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.toString();
    }

    /**
     * Reverses escape; a backslash before any other character stands for that character.
     */
    @NotNull
    public static String unescape(@NotNull String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A lone backslash at the end of the text is kept as it stands.
            if (c != '\\' || i + 1 >= text.length()) {
                out.append(c);
                continue;
            }
            char next = text.charAt(++i);
            switch (next) {
                case 'n':
                    out.append('\n');
                    break;
                case 'r':
                    out.append('\r');
                    break;
                case 't':
                    out.append('\t');
                    break;
                case 'u':
                    if (i + 4 < text.length()) {
                        try {
                            out.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
                            i += 4;
                            break;
                        } catch (NumberFormatException e) {
                            // not an escape: kept as it stands
                        }
                    }
                    out.append(next);
                    break;
                default:
                    out.append(next);
            }
        }
        return out.toString();
    }

    /**
     * Percent-encodes the UTF-8 bytes of every character that may not stand in a URL; with
     * keepReserved, the characters that give a URL its structure (":", "/", "?", "&", "=" ...)
     * stay as they are.
     */
    @NotNull
    public static String encode(@NotNull String text, boolean keepReserved) {
        StringBuilder out = new StringBuilder(text.length());
        // Encodes UTF-8 bytes, not chars, so é becomes "%C3%A9" and a space becomes "%20".
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            char c = (char) b;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.~".indexOf(c) >= 0
                    || (keepReserved && b < 0x80 && URL_RESERVED.indexOf(c) >= 0)) {
                out.append(c);
            } else {
                out.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0xf));
            }
        }
        return out.toString();
    }

    /**
     * Composes decomposed characters, as file names from macOS come, so names compare equal.
     */
    @NotNull
    public static String normalize(@NotNull String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }

    /**
     * The text in double quotes, with its quotes and backslashes escaped.
     */
    @NotNull
    public static String quote(String text) {
        if (text == null) {
            return "null";
        }
        // Escaping first keeps the backslash added before each quote from being doubled. A null
        // text gives the bare word null, without quotes.
        return "\"" + escape(text).replace("\"", "\\\"") + "\"";
    }
}
