/*
 * Turns any Throwable into a one-line message for users. describe takes the exception's text,
 * which for an SVNException is the whole chain of SVNErrorMessages with URLs decoded, and passes
 * it through sanitize. It then walks the cause chain from the exception down and uses the first
 * throwable for which getHint has a hint, adding that hint to the text. sanitize runs a fixed
 * pipeline: shorten an embedded XML error to its readable part, decode URL tokens, join lines,
 * replace control characters, then cut the text to length and wrap it into a single line.
 */
package talvatra;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNAuthenticationException;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

public final class ErrorMessageFormatter {

    /**
     * The text is sanitized once, before the hint search, so every candidate note shares the same
     * main message.
     */
    public static String describe(@NotNull final Throwable exception) {
        final String mainError = sanitize(extractMessage(exception));

        // The thrown exception is checked first, then each cause in turn; the first hint found
        // wins, and without one the plain sanitized text is returned.
        for (Throwable t = exception; t != null; t = t.getCause()) {
            final String withNote = buildNote(exception, t, mainError);
            if (withNote != null) {
                return withNote;
            }
        }

        return mainError;
    }

    /**
     * The order matters: parseXmlError adds "\n\n" line breaks that joinLines then folds into
     * spaces, and replaceControlChars runs after joinLines so that newlines become spaces rather
     * than '?'.
     */
    public static String sanitize(final String message) {
        final String rawMessage1 = parseXmlError(message);
        final String rawMessage2 = joinLines(decodeUrls(rawMessage1));
        final String rawMessage3 = replaceControlChars(rawMessage2);
        return truncate(rawMessage3);
    }

    /**
     * For an SVNException each level of the error chain becomes one line, but if any level yields
     * no text the whole result falls back to getMessage of the exception.
     */
    private static String extractMessage(final Throwable exception) {
        if (!(exception instanceof SVNException)) {
            return exception.getMessage();
        } else {
            final SVNException se = (SVNException) exception;
            SVNErrorMessage m = se.getErrorMessage();
            if (m == null) {
                return se.getMessage();
            }

            final StringBuilder sb = new StringBuilder();

            while (m != null) {
                String part = formatMessage(m);
                if (part == null) {
                    return se.getMessage();
                } else {
                    sb.append(part);

                    // A newline goes only between levels, never after the last one.
                    if (m.hasChildErrorMessage()) {
                        sb.append('\n');
                    }
                    
                    m = m.getChildErrorMessage();
                }
            }

            return sb.toString();
        }
    }

    @Nullable
    private static String formatMessage(final SVNErrorMessage m) {
        // Without a template the error code's description is used, and null is returned when there
        // is no code either, which makes extractMessage fall back.
        final String template = m.getMessageTemplate();
        if (template == null || template.equals("")) {
            final SVNErrorCode code = m.getErrorCode();
            if (code == null) {
                return null;
            } else {
                return code.getDescription();
            }
        } else {
            Object[] related = m.getRelatedObjects();
            for (int i = 0; i < related.length; i++) {
                Object r = related[i];

                if (r instanceof SVNURL) {
                    related[i] = ((SVNURL) r).toDecodedString();
                }
            }

            // With no arguments the template is returned untouched, so MessageFormat quoting rules
            // apply only when there are arguments.
            return related.length > 0 ? MessageFormat.format(template, related) : template;
        }
    }

    /**
     * Replaces URL-encoded parts of the message with their decoded variant.
     * @return decoded string
     */
    private static String decodeUrls(final String message) {
        final StringBuilder sb = new StringBuilder();

        // Only tokens containing "://" are parsed as URLs; a token that fails to parse is kept
        // exactly as it was.
        for (Iterator it = TextUtil.split(message, "\t ()", true).iterator(); it.hasNext();) {
            final String part = (String) it.next();

            if (part.contains("://")) {
                try {
                    sb.append(SVNURL.parseURIEncoded(part).toDecodedString());
                    continue; // everything okay, continue
                } catch (SVNException e) {
                    // ignore now, we just don't decode the URL
                }
            }

            sb.append(part);
        }

        return sb.toString().trim();
    }

    private static String replaceControlChars(final String message) {
        final StringBuilder sb = new StringBuilder();

        for (int i = 0; i < message.length(); i++) {
            char c = message.charAt(i);
            // Every character below a space, including tab, CR and LF, becomes '?'.
            if (c < ' ') {
                // replace control chars
                c = '?';
            }
            sb.append(c);
        }
        return sb.toString();
    }

    @Nullable
    private static String buildNote(final Throwable exceptionThrown,
                                    final Throwable exceptionMatching,
                                    final String mainMessage) {
        // A null result tells describe to try the next cause.
        final String hint = getHint(exceptionMatching);
        if (hint == null) {
            return null;
        } else {
            // For authentication failures the hint comes first and the full message follows under
            // "Details"; the hint is joined and cleaned here because it does not pass through
            // sanitize.
            if (exceptionThrown instanceof SVNAuthenticationException) {
                return "SVN authentication failed: " + replaceControlChars(joinLines(hint)) +
                        "\n\nDetails: " + mainMessage;
            } else {
                return mainMessage + "\n\nNOTE:" + hint;
            }
        }
    }

    @Nullable
    private static String getHint(final Throwable t) {
        // Each hint needs both the exception type and a known phrase in its message, except the
        // last case, which needs an IOException whose direct cause is an ArithmeticException.
        if (t instanceof SSLHandshakeException && t.getMessage().contains("Received fatal alert: handshake_failure")) {
            return "Client authentication might be required. If you are already using client authentication, the supplied certificate is probably wrong or has expired.";
        } else if (t instanceof SSLProtocolException && t.getMessage().contains("Invalid RSA modulus size")) {
            return "It seems that you are trying to access an https:// repository, which uses a stronger encryption than supported by this Java Virtual Machine. With JRE 1.5.x is it should be possible to access this repository, provided that you have installed \"Unlimited Strength Java Cryptography Extension\" as described in http://java.sun.com/j2se/1.5.0/jre/README.";
        } else if (t instanceof BadPaddingException && t.getMessage().contains("Given final block not properly padded")) {
            return "The password for the client certificate is probably wrong.";
        } else if (t instanceof IOException && t.getCause() instanceof ArithmeticException) {
            return "A password for the client certificate is required.";
        } else {
            return null;
        }
    }

    /**
     * If the text embeds an XML document, the text before it is kept and the first
     * m:human-readable element of the root is appended, so "Commit failed <?xml
     * version=...><m:human-readable errcode="42">Conflict</m:human-readable>..." becomes "Commit
     * failed\n\nDetails: Conflict (Error-Code: 42)".
     */
    private static String parseXmlError(final String s) {
        final String input = TextUtil.trimToEmpty(s);

        final int i = input.indexOf("<?xml version=");
        if (i < 0) {
            return input;
        }

        try {
            final String xml = input.substring(i);

            // String.getBytes without an argument encodes with the platform default charset.
            final XmlParser parser = new XmlParser(new ByteArrayInputStream(xml.getBytes()));
            final XmlElement root = parser.parse().getRoot();
            final List elements = XmlElements.findChildren(root, "m:human-readable");
            // If the element is missing or the XML does not parse, the trimmed input is returned
            // unchanged.
            if (elements.isEmpty()) {
                return input;
            } else {
                final XmlElement error = (XmlElement) elements.get(0);
                final String code = error.getAttribute("errcode");
                final String message = error.getText();

                return TextUtil.trimToEmpty(input.substring(0, i)) + "\n\nDetails: " + message + " (Error-Code: " + code + ")";
            }
        } catch (XmlException e) {
            return input;
        }
    }

    private static String joinLines(final String message) {
        final StringBuilder sb = new StringBuilder();

        // Each line is trimmed and followed by one space, and the final trim removes the trailing
        // space.
        for (Iterator it = TextUtil.split(message, "\n", false).iterator(); it.hasNext();) {
            String line = (String) it.next();
            sb.append(TextUtil.trimToEmpty(line));
            sb.append(" ");
        }

        return sb.toString().trim();
    }

    private static String truncate(final String message) {
        // Text beyond 4096 characters is cut off before wrapping, and the line breaks that
        // wrapping adds are turned back into spaces so the result stays on one line.
        final String m = message.length() <= 4096 ? message : message.substring(0, 4096);
        return TextWrapper.wrap(m, 128, 164).replace('\n', ' ');
    }
}
