package talvatra;

import org.jetbrains.annotations.NotNull;

final class ContentFormatter extends TextColumn {
  private final boolean current;

  public ContentFormatter(String title, boolean current) {
    super(title);
    this.current = current;
  }

  @Override
  public String getText(Object item) {
    FileContent fileContent = (FileContent) item;
    return this.formatContent(fileContent);
  }

  /**
   * Shows the base content, or the working one when current, on one line: binary bytes are
   * escaped as they are, while text has newlines turned into spaces before escaping.
   */
  public String formatContent(@NotNull FileContent content) {
    if (content.isBinary()) {
      return TextEscaper.escape(current ? content.getWorkingContent() : content.getBaseContent());
    } else {
      String text = current ? content.getWorkingText() : content.getBaseText();
      if (text != null) {
        text = text.replace('\n', ' ');
      }
      return TextEscaper.escape(text);
    }
  }
}
