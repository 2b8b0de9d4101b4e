/*
 * Immutable holder of the bugtraq settings, converted to and from a list of SvnProperty name/value
 * pairs. fromProperties scans the list once, keeping the last value seen for each bugtraq name and
 * defaults for absent ones, then splits bugtraq:logregex into its two regexes. toProperties writes
 * the same names back, writing a boolean as no value when it equals a default chosen by which
 * other settings are set. equal compares all eight fields.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

public final class BugtraqProperties {
  private final String url;
  private final boolean warnIfNoIssue;
  private final String label;
  private final String message;
  private final boolean numeric;
  private final boolean appendMessage;
  private final String messagePartRegex;
  private final String bugIdRegex;

  /**
   * Defaults are number and append true, warnifnoissue false, strings null; each property is
   * offered to every reader, and only the one whose name matches changes its variable, so a
   * repeated name keeps its last value.
   */
  public static BugtraqProperties fromProperties(final List props) {
    String url = null;
    boolean warnIfNoIssue = false;
    String label = null;
    String message = null;
    boolean numeric = true;
    boolean append = true;
    String logregex = null;

    for (final Object prop1 : props) {
      final SvnProperty prop = (SvnProperty)prop1;
      url = readProperty("bugtraq:url", prop, url);
      warnIfNoIssue = readBooleanProperty("bugtraq:warnifnoissue", prop, warnIfNoIssue);
      label = readProperty("bugtraq:label", prop, label);
      message = readProperty("bugtraq:message", prop, message);
      numeric = readBooleanProperty("bugtraq:number", prop, numeric);
      append = readBooleanProperty("bugtraq:append", prop, append);
      logregex = readProperty("bugtraq:logregex", prop, logregex);
    }

    String logRegex2 = null;
    String messageRegex = null;

    if (logregex!=null) {
      logregex = logregex.trim();
      // Normalising CRLF and lone CR to LF lets the split below see one separator.
      logregex = normalizeNewlines(logregex);
      final List lines = TextUtil.split(logregex, "\n", false);
      // One line becomes the message-part regex; with two or more, line one is the bug-ID regex
      // and line two the message-part regex, later lines ignored. Example: "A\nB" gives bug-ID
      // regex A and message-part regex B.
      if (lines.size()==1) {
        messageRegex = (String)lines.get(0);
      } else if (lines.size()>1) {
        logRegex2 = (String)lines.get(0);
        messageRegex = (String)lines.get(1);
      }
    }

    // The last two arguments land in the messagePartRegex and bugIdRegex slots in that order.
    return new BugtraqProperties(url, warnIfNoIssue, label, message, numeric, append, messageRegex, logRegex2);
  }

  private static String normalizeNewlines(String logregex) {
    logregex = logregex.replaceAll("\r\n", "\n");
    logregex = logregex.replaceAll("\r", "\n");
    return logregex;
  }

  public static List toProperties(final BugtraqProperties props) {
    final List result = new ArrayList();
    addProperty("bugtraq:url", props.getUrl(), result);
    addProperty("bugtraq:label", props.getLabel(), result);
    addProperty("bugtraq:message", props.getMessage(), result);
    // With no message, a true number or append is written as no value; once a message is set both
    // are always written explicitly.
    addBooleanProperty("bugtraq:number", props.isNumeric(), props.getMessage()==null ? Boolean.TRUE : null, result);
    addBooleanProperty("bugtraq:append", props.isAppendMessage(), props.getMessage()==null ? Boolean.TRUE : null, result);

    final StringBuilder logBuffer = new StringBuilder();
    // Rebuilds logregex in the order fromProperties reads it: bug-ID regex on line one,
    // message-part regex on line two. Example: bug-ID "A" and part "B" give "A\nB"; part "B" alone
    // gives "B", which reads back as the message-part regex.
    if (props.getBugIdRegex()!=null) {
      logBuffer.append(props.getBugIdRegex());
    }
    if (props.getMessagePartRegex()!=null) {
      if (logBuffer.length()>0)
        logBuffer.append("\n");
      logBuffer.append(props.getMessagePartRegex());
    }

    final String logRegex = TextUtil.trimToNull(logBuffer.toString());
    addProperty("bugtraq:logregex", logRegex, result);

    // A false warnifnoissue is written as no value only when neither logregex nor message is set;
    // otherwise it is always written.
    addBooleanProperty("bugtraq:warnifnoissue", props.isWarnIfNoIssue(), logRegex==null && props.getMessage()==null ? Boolean.FALSE : null, result);
    return result;
  }

  public static BugtraqProperties create(final String url,
                                         final boolean warnIfNoIssue,
                                         final String label,
                                         final String message,
                                         final boolean numeric,
                                         final boolean appendMessage,
                                         final String messagePartRegex,
                                         final String bugIdRegex) {
    return new BugtraqProperties(url, warnIfNoIssue, label, message, numeric, appendMessage, messagePartRegex, bugIdRegex);
  }

  /**
   * Nullable strings go through CompareUtils.equal; the three booleans compare directly.
   */
  public static boolean equal(final BugtraqProperties p1, final BugtraqProperties p2) {
    if (p1==null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (p2==null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

    return CompareUtils.equal(p1.url, p2.url) && p1.warnIfNoIssue==p2.warnIfNoIssue
        && CompareUtils.equal(p1.label, p2.label) && CompareUtils.equal(p1.message, p2.message)
        && p1.numeric==p2.numeric && p1.appendMessage==p2.appendMessage
        && CompareUtils.equal(p1.messagePartRegex, p2.messagePartRegex)
        && CompareUtils.equal(p1.bugIdRegex, p2.bugIdRegex);
  }

  private BugtraqProperties(final String url,
                            final boolean warnIfNoIssue,
                            final String label,
                            final String message,
                            final boolean numeric,
                            final boolean appendMessage,
                            final String messagePartRegex,
                            final String bugIdRegex) {
    this.url = url;
    this.warnIfNoIssue = warnIfNoIssue;
    this.label = label;
    this.message = message;
    this.numeric = numeric;
    this.appendMessage = appendMessage;
    this.messagePartRegex = messagePartRegex;
    this.bugIdRegex = bugIdRegex;
  }

  public String getUrl() {
    return url;
  }

  public boolean isWarnIfNoIssue() {
    return warnIfNoIssue;
  }

  public String getLabel() {
    return label;
  }

  public String getMessage() {
    return message;
  }

  public boolean isNumeric() {
    return numeric;
  }

  public boolean isAppendMessage() {
    return appendMessage;
  }

  public String getMessagePartRegex() {
    return messagePartRegex;
  }

  public String getBugIdRegex() {
    return bugIdRegex;
  }

  private static void addProperty(final String name, final String value, final List result) {
    // A null value is passed through to SvnProperty.of, as addBooleanProperty does with propertyValue.
    result.add(SvnProperty.create(name, SvnProperty.of(value), false));
  }

  private static void addBooleanProperty(final String name, final boolean value, final Boolean default2, final List result) {
    // a value equal to the given default is written as no value
    final String propertyValue;
    // A null default means the value is always written.
    if (default2==null || value!=default2.booleanValue()) {
      propertyValue = value ? "true" : "false";
    } else {
      propertyValue = null;
    }
    result.add(SvnProperty.create(name, SvnProperty.of(propertyValue), false));
  }

  private static String readProperty(final String name, final SvnProperty value, final String defaultValue) {
    // A property with another name leaves the value read so far unchanged.
    return !CompareUtils.equal(name, value.getName()) ? defaultValue : value.getValue();
  }

  private static boolean readBooleanProperty(final String name, final SvnProperty value, final boolean defaultValue) {
    // Only the exact strings "true" and "yes" read as true; any other value of a matching
    // property, null included, reads false.
    return !CompareUtils.equal(name, value.getName()) ? defaultValue : "true".equals(value.getValue()) || "yes".equals(value.getValue());
  }
}
