package talvatra;

import java.util.HashMap;
import java.util.Map;

public class BugtraqRenderRouter implements LogLineSink {
  /**
   * Renderers keyed by repository root URL.
   */
  private final Map renderers = new HashMap();

  /**
   * Builds one renderer per working-copy entry, keyed by its layout root or by its own URL when no
   * layout is found.
   */
  public BugtraqRenderRouter(final Map dirsByPath, final LayoutRegistry layoutRegistry) {
    for (final Object o : dirsByPath.keySet()) {
      final RepositoryUrl url = (RepositoryUrl)o;
      final TagBranchLayout layout = layoutRegistry.findLayout(url, false);
      final RepositoryUrl root = layout!=null ? layout.getRoot() : url;
      // Entries sharing a root keep the renderer of whichever one the map iterates last.
      renderers.put(root, new BugtraqLinkRenderer((WorkingCopyLocation)dirsByPath.get(url)));
    }
  }

  public void writeLine(final RepositoryUrl url, final String s, final boolean flag, final LogTextSink logTextSink) {
    if (logTextSink==null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");

    RepositoryUrl tmp = url;
    // Climbs parent URLs from the line's URL until a root with a renderer is found; the renderer
    // still receives the original URL.
    while (tmp!=null) {
      final BugtraqLinkRenderer renderer = (BugtraqLinkRenderer)renderers.get(tmp);
      if (renderer!=null) {
        renderer.writeLine(url, s, flag, logTextSink);
        return;
      }
      tmp = tmp.getParent();
    }

    // Lines under no known root get plain output.
    PlainLogWriter.INSTANCE.writeLine(url, s, flag, logTextSink);
  }
}
