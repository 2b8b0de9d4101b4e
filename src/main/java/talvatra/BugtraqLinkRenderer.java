/*
 * Writes one log message to a text sink, turning each bug-ID range the pattern matcher finds into
 * a text/link pair whose link is the tracker URL with %BUGID% replaced by that range's text; text
 * around the ranges is written plain.
 */
package talvatra;

import java.util.List;

public final class BugtraqLinkRenderer implements LogLineSink {
  private final String baseUrl;
  private final BugtraqPatternMatcher matcher;

  public BugtraqLinkRenderer(final WorkingCopyLocation dir) {
    final BugtraqProperties props = WorkingCopyLocation.getInfo(dir);
    matcher = new BugtraqPatternMatcher(props);
    this.baseUrl = dir.getUrl();
  }

  public void writeLine(final RepositoryUrl url, final String s, final boolean flag, final LogTextSink logTextSink) {
    if (logTextSink==null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");

    if (s==null)
      return;

    // Unless flag is set, newlines become spaces; a char-for-char swap keeps the length, so range
    // offsets still index this string.
    final String message = flag ? s : s.replace('\n', ' ');
    final List<BugtraqRange> ranges = matcher.findRanges(message);

    // A working copy with no URL still yields a link, built from this placeholder address.
    final String url2 = baseUrl!=null ?
        baseUrl :
        "http://localhost/url-not-specified/%BUGID%";

    if (ranges.isEmpty()) {
      logTextSink.writeText(message);
      return;
    }

    // Ends are inclusive: ranges [4,7] and [12,14] in a 20-char message write 0..3 plain, 4..7
    // linked, 8..11 plain, 12..14 linked, then 15..19 after the loop.
    int last = 0;
    for (final Object range1 : ranges) {
      final BugtraqRange range = (BugtraqRange)range1;
      logTextSink.writeText(message.substring(last, range.getStart()));
      logTextSink.writePair(
          message.substring(range.getStart(), range.getEnd()+1),
          url2.replace("%BUGID%", range.getText())
      );
      last = range.getEnd()+1;
    }

    if (last<message.length()) {
      logTextSink.writeText(message.substring(last, message.length()));
    }
  }
}
