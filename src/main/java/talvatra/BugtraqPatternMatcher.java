/*
 * Finds bug-ID ranges in a log message using the two bugtraq regexes. findRanges first picks out
 * spans with the bug-ID pattern, then runs the message-part pattern inside each span, or over the
 * whole text when there is no bug-ID pattern. Positions found inside a span are shifted back into
 * the full text. Each range holds inclusive start and end positions plus the matched group text.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class BugtraqPatternMatcher {
  private static final Logger3 LOG = LoggerFactory3.createLogger("talvatra.bugtraq");
  private final Pattern bugIdPattern;
  private final Pattern messagePartPattern;
  private final boolean numericOnly;

  public BugtraqPatternMatcher(final BugtraqProperties props) {
    final String bugIdPatternText = props.getBugIdRegex();
    // compilePattern logs a syntax error and returns null, so a bad regex behaves exactly like an
    // absent one.
    bugIdPattern = bugIdPatternText!=null ? compilePattern(bugIdPatternText) : null;
    final String messagePartPatternText = props.getMessagePartRegex();
    messagePartPattern = messagePartPatternText!=null ? compilePattern(messagePartPatternText) : null;
    numericOnly = props.isNumeric();
  }

  public List findRanges(final String text) {
    // Without a message-part pattern nothing is found, even when a bug-ID pattern is set.
    if (messagePartPattern==null)
      return Collections.emptyList();

    final List<BugtraqRange> result = new ArrayList<BugtraqRange>();

    if (bugIdPattern!=null) {
      final Matcher matcher = bugIdPattern.matcher(text);
      while (matcher.find())
        result.addAll(collectRanges(matcher.group(0), matcher.start(0), true));
    } else {
      result.addAll(collectRanges(text, 0, false));
    }

    return result;
  }

  public List findBugIds(final String text) {
    if (messagePartPattern==null) return Collections.emptyList();
    // Returns whole bug-ID matches, and only when both patterns are present.
    if (bugIdPattern==null) return Collections.emptyList();

    final List<String> result = new ArrayList<String>();

    final Matcher matcher = bugIdPattern.matcher(text);
    while (matcher.find())
      result.add(matcher.group(0));

    return result;
  }

  private List collectRanges(final String text, final int offset, final boolean isBugIdExtractor) {
    final Matcher matcher = messagePartPattern.matcher(text);
    final List<BugtraqRange> result = new ArrayList<BugtraqRange>();

    while (matcher.find()) {
      final int nPairs = matcher.groupCount();
      // With no capture groups the whole match is one range, added without the numeric or overlap
      // checks.
      if (nPairs==0) {
        result.add(createRange(matcher, 0, offset, true));
      } else {
        for (int i = 1; i<=nPairs; i++) {
          // For a bug-ID span with exactly one group, the range covers the whole match while its
          // text is still group 1.
          final BugtraqRange range = createRange(matcher, i, offset, isBugIdExtractor && nPairs==1);
          if (!numericOnly || isNumeric(range)) {
            // skip ranges overlapping the previously added one
            if (result.size()>0) {
              final BugtraqRange lastRange = result.get(result.size()-1);
              // Example: if the last added range ends at 9, a group starting at 9 or earlier is
              // dropped.
              if (range.getStart()<=lastRange.getEnd()) {
                continue;
              }
            }
            result.add(range);
          }
        }
      }
    }

    return result;
  }

  private static BugtraqRange createRange(final Matcher matcher,
                                          final int index,
                                          final int offset,
                                          final boolean extractAnyway) {
    // Index 0 takes the positions from the whole match; the text always comes from the requested
    // group.
    final int actualIndex = extractAnyway ? 0 : index;
    // Subtracting one makes the end inclusive, as BugtraqLinkRenderer expects.
    return new BugtraqRange(matcher.start(actualIndex)+offset, matcher.end(actualIndex)-1+offset, matcher.group(index));
  }

  private static boolean isNumeric(final BugtraqRange range) {
    try {
      // Text that parseInt rejects, such as digits beyond int range, fails the numeric check.
      Integer.parseInt(range.getText());
      return true;
    } catch (final NumberFormatException e) {
      return false;
    }
  }

  private static Pattern compilePattern(final String patternText) {
    try {
      return Pattern.compile(patternText);
    } catch (final PatternSyntaxException e) {
      LOG.error(e.getMessage());
      return null;
    }
  }
}
