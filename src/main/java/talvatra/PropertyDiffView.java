/*
 * Shows a line diff between the base text and the working text of a property in a preview compare
 * panel. showDiff splits both texts into lines, builds a preview with default compare options and
 * scrolls to the first change. Null or empty content clears the panel instead. The panel is
 * created from the services' file system and presenter, and DiffRefresher reaches it through the
 * package-visible field to refresh it.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class PropertyDiffView {
  final ComparePreviewController diffPanel;

  public PropertyDiffView(SvnServices services) {
    if (services == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      RichDisplayHost fileSystem = services.getFileSystem();
      this.diffPanel = new ComparePreviewController(false, null, fileSystem, services.getPresenter());
    }
  }

  public Refreshable createRefresher() {
    Refreshable refresher = new DiffRefresher(this);
    if (refresher == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return refresher;
    }
  }

  public void showDiff(FileContent content) {
    if (content == null) {
      this.diffPanel.applyContent(null, null, null, ChangeScrollMode.NONE);
    } else if (content.isEmpty()) {
      this.diffPanel.applyContent(null, null, null, ChangeScrollMode.NONE);
    } else {
      PreviewContent diffLayout;
      try {
        CompareOptions ignoreFilters = CompareOptions.DEFAULT;
        diffLayout = PreviewComparer.createPreview(this.splitLines(content.getBaseText()), false, ItemStatus.NONE, this.splitLines(content.getWorkingText()), false, ItemStatus.NONE, ignoreFilters, null, new NoOpProgress());
      } catch (CompareException e) {
        throw new AssertionFailure(e);
      }

      this.diffPanel.applyContent(null, null, diffLayout, ChangeScrollMode.TO_FIRST_CHANGE);
    }
  }

  public Control createControl(Composite parent) {
    // The border is drawn unless the parent's "miratra.border" data is Boolean.FALSE; a missing
    // key means a border.
    boolean drawBorder = parent.getData("miratra.border") != Boolean.FALSE;
    return this.diffPanel.createControl(parent, drawBorder);
  }

  /**
   * readLine drops the line terminators (\n, \r or \r\n), and a trailing terminator adds no empty
   * line: a\nb\n gives [a, b], an empty string gives an empty list, and null gives null.
   */
  private List splitLines(String contents) {
    if (contents == null) {
      return null;
    } else {
      List result = new ArrayList();
      BufferedReader reader = new BufferedReader(new StringReader(contents));

      try {
        for(String line = reader.readLine(); line != null; line = reader.readLine()) {
          result.add(line);
        }

        return result;
      } catch (IOException e) {
        throw new AssertionFailure(e);
      }
    }
  }
}
