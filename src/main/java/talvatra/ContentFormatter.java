package talvatra;

import org.jetbrains.annotations.NotNull;

final class ContentFormatter extends TextColumn {
  public ContentFormatter(String title) {
    super(title);
  }

  @Override
  public String getText(Object item) {
    FileContent fileContent = (FileContent) item;
    return this.formatContent(fileContent);
  }

  /**
   * Shows content on one line: binary bytes are escaped as they are, while text has newlines
   * turned into spaces before escaping.
   */
  public String formatContent(@NotNull FileContent content) {
    if (content.isBinary()) {
      return TextEscaper.escape(content.getContent());
    } else {
      String text = content.getContentText();
      if (text != null) {
        text = text.replace('\n', ' ');
      }
      return TextEscaper.escape(text);
    }
  }
}
