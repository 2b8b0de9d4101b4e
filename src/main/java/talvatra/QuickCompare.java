/*
 * Decides whether a content compare should open for two sides, showing property differences and
 * asking the user when needed. It builds a property comparison only when options are given and
 * either both sides or neither side has content. Content streams are compared with line endings
 * normalised for non-binary sides. openCompare returns true only when the caller should open the
 * content compare; property compares are shown from here.
 */
package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import com.miratra.app.gui.SwtThreads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;

public final class QuickCompare {
  private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.quickCompare");

  public static boolean openCompare(@NotNull CompareFileInfo left, @NotNull CompareFileInfo right,
                                    @Nullable String leftUrl, @Nullable String rightUrl,
                                    @Nullable SvnServices options, @Nullable DialogBuilderFactory dialogBuilderFactory,
                                    DialogHost dialogHost) {
    SwtThreads.assertNotSwtThread();

    InputSource leftSourceContent = left.getSource();
    InputSource rightSourceContent = right.getSource();

    PropertyComparison propertyCompare = null;
    if (bothPresent(leftSourceContent, rightSourceContent, options)) {
      propertyCompare = PropertyComparison.create(left.getRevisionInfo(), right.getRevisionInfo(), leftUrl, rightUrl, options, dialogBuilderFactory, dialogHost);
    }

    // With no content on either side, only properties can be shown, so the content compare never
    // opens.
    if (leftSourceContent == null && rightSourceContent == null) {
      if (propertyCompare != null) {
        if (!propertyCompare.isIdentical() || DialogHelper.askQuestion("Show Changes", "The properties are equal. Shall the property compare be opened anyway?",
            "To anyhow see the properties, click 'Open'.",
            "Open", false, dialogHost)) {
          propertyCompare.showComparison();
        }
      }

      return false;
    }

    boolean equalContents = contentsEqual(leftSourceContent, isBinary(left), rightSourceContent, isBinary(right));
    // A missing property comparison counts as equal properties.
    boolean equalProperties = propertyCompare == null || propertyCompare.isIdentical();

    // propertyCompare is non-null here, because a null one counts as equal.
    if (equalContents && !equalProperties) {
      propertyCompare.showComparison();
      return false;
    }

    if (equalContents && equalProperties) {
      return DialogHelper.askQuestion("Show Changes", "Both file contents are equal. Should the file compare be opened anyway?",
          "To see the file contents, click 'Open'.",
          "Open", false, dialogHost);
    }

    if (!equalProperties) {
      int resultCode = new ContentPropertyPrompt(dialogHost).getResultCode();
      // OK ("Show Property Changes") opens the property compare as well; -1 cancels everything,
      // and any other code still opens the content compare.
      if (resultCode == ConfirmChoiceListener.OK) {
        propertyCompare.showComparison();
      }
      return resultCode != -1;
    }

    return true;
  }

  /**
   * Uses the binary flag, then the properties, then MIME detection; on
   * read failure it returns true.
   */
  private static boolean isBinary(@NotNull CompareFileInfo item) {
    final Boolean value = item.getIsBinary();
    if (value != null) {
      return value.booleanValue();
    }

    final PropertiesSource properties = item.getRevisionInfo();
    if (properties != null) {
      final Set all = properties.getProperties();
      if (all != null) {
        return CompareFileInfo.isBinaryContent(all, false);
      }
    }

    final InputSource source = item.getSource();
    try {
      // Any detected MIME type counts as binary; a null source counts as text.
      return source != null && SVNFileUtil.detectMimeType(source.openStream()) != null;
    }
    catch (IOException e) {
      LOG.warn(e.getMessage(), e);
      return true;
    }
  }

  /**
   * Returns true when both sides have content or both lack it, provided options are given. For
   * example, left present with right null gives false.
   */
  private static boolean bothPresent(InputSource leftSource, InputSource rightSource, SvnServices options) {
    if (options == null) {
      return false;
    }

    return (leftSource != null) == (rightSource != null);
  }

  private static boolean contentsEqual(InputSource leftSourceContent, boolean leftBinary, InputSource rightSourceContent, boolean rightBinary) {
    // Callers must not pass two null sources. A single null side means the contents differ.
    Diagnostics.check(leftSourceContent != null || rightSourceContent != null);
    if (leftSourceContent == null || rightSourceContent == null) {
      return false;
    }

    // compare contents, normalizing line endings of non-binary files
    try {
      // Text sides go through LineEndingInputStream, so files that differ only in line endings
      // compare equal. Binary sides are compared byte for byte.
      final InputStream left = !leftBinary ? new LineEndingInputStream(leftSourceContent.openStream()) : leftSourceContent.openStream();
      try {
        final InputStream right = !rightBinary ? new LineEndingInputStream(rightSourceContent.openStream()) : rightSourceContent.openStream();
        try {
          return FileUtils2.streamsEqual(left, right);
        }
        finally {
          right.close();
        }
      }
      finally {
        left.close();
      }
    }
    catch (IOException e) {
      LOG.error("IO/error comparing binary files " + leftSourceContent + " and " + rightSourceContent + ": " + e.getLocalizedMessage());
      // A read error counts as equal contents. openCompare then asks the "contents are equal"
      // question or shows only the property compare.
      return true;
    }
  }
}
