/*
 * Column that shows an SVN location as its optional name followed by its URL. fillText renders
 * styled text, and getSortText builds the same string as plain text for sorting.
 */
package talvatra;

import com.miratra.app.gui.StyleSink;

final class LogEntryRenderer extends StyledTextColumn {

  public LogEntryRenderer() {
    super(ColumnFactory.locationTitle());
  }

  protected void renderEntry(SvnLocation location, StyleSink sink) {
    if (location == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (sink == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }

    String name = location.getName();
    if (name != null) {
      sink.append(name);
      sink.append(" ");
      // The color is set after the name and its space, just before the URL is appended.
      sink.setColor(15);
    }

    sink.append(location.getUrl());
  }

  protected String buildEntryText(SvnLocation location) {
    StringBuilder builder = new StringBuilder();

    String name = location.getName();
    // Mirrors renderEntry without styling, so the sort text matches the displayed text.
    if (name != null) {
      builder.append(name);
      builder.append(" ");
    }

    builder.append(location.getUrl());

    return builder.toString();
  }

  @Override
  protected String getSortText(Object o) {
    return buildEntryText((SvnLocation) o);
  }

  @Override
  protected void fillText(Object o, StyleSink sink) {
    renderEntry((SvnLocation) o, sink);
  }
}
