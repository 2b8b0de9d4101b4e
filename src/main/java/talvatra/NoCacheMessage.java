package talvatra;

final class NoCacheMessage implements com.miratra.app.gui.StyledTextSource {
  public void writeTo(com.miratra.app.gui.StyleSink builder) {
    if (builder == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    builder.append("No cached information could be found - ");
    // LinkHandler answers this link target with a manual refresh.
    builder.appendLink("build cache", "talvatra://index");
  }
}
