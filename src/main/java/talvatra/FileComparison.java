/*
 * Builds a two-sided comparison of text or binary content. Each create overload decides which
 * sides are binary, then compareContents loads each side on its own. A text side becomes lines
 * plus its line-separator style through LoadedContent, and a binary side becomes a short
 * description giving its length and hash. A null source gives an absent side with no lines. The
 * overloads differ in how they handle errors: the detector-and-host path turns detection failures
 * into warning dialogs, the boolean path logs read failures and carries on, and the ApplyOptions
 * path adds a size limit and lets read errors reach the caller.
 */
package talvatra;

import com.miratra.openapi.log.Logger;
import com.miratra.openapi.log.LoggerFactory;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FileComparison {
  private static final Logger LOG = LoggerFactory.getLogger("sc.filecompare");
  /**
   * Read once at class load from the prefixed property compare.skipBinaryComparison, falling back
   * to compare.skip-binary-comparison and then to false. When it is true, binary sides are never
   * read.
   */
  private static final boolean SKIP_BINARY_COMPARISON = SystemProperties.getPrefixedBoolean("compare.skipBinaryComparison", SystemProperties.getPrefixedBoolean("compare.skip-binary-comparison", false));
  /**
   * The byte cap applied by SizeLimitedSource, assigned in the static block at the end of the
   * class.
   */
  static final int MAXIMUM_FILE_SIZE;
  private final List leftLines;
  private final List rightLines;
  private final boolean leftPresent;
  private final boolean rightPresent;
  private final LineSeparator leftInfo;
  private final LineSeparator rightInfo;
  private final boolean leftBinary;
  private final boolean rightBinary;

  /**
   * A null binary flag means each side is detected on its own, with dialogs on failure. Otherwise
   * the given flag applies to both sides.
   */
  public static FileComparison create(InputOpener leftOpener, InputOpener rightOpener, InputSource leftSource, InputSource rightSource, Boolean binary, TypeDetector detector, DialogHost host) {
    if (detector == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    } else if (binary == null) {
      return create(leftOpener, rightOpener, leftSource, rightSource, detector, host);
    } else {
      boolean isBinary = binary;
      return create(leftOpener, rightOpener, leftSource, rightSource, isBinary, isBinary);
    }
  }

  public static FileComparison create(InputOpener leftOpener, InputOpener rightOpener, InputSource leftSource, InputSource rightSource, TypeDetector detector, DialogHost host) {
    if (detector == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    } else {
      return create(leftOpener, rightOpener, leftSource, rightSource, detectBinary(leftOpener, leftSource, detector, host), detectBinary(rightOpener, rightSource, detector, host));
    }
  }

  /**
   * This is the only overload that wraps sources in SizeLimitedSource and passes
   * ignoreErrors=false, so detection and read IOExceptions reach the caller. The options apply to
   * the left side only, because compareContents always loads the right side with
   * ApplyOptions.DEFAULT.
   */
  public static FileComparison create(InputOpener leftOpener, InputOpener rightOpener, InputSource leftSource, InputSource rightSource, TypeDetector detector, ApplyOptions options) throws IOException, Preconditions {
    if (detector == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    } else {
      leftSource = wrapSizeLimited(leftSource);
      rightSource = wrapSizeLimited(rightSource);
      return compareContents(leftOpener, rightOpener, leftSource, rightSource, detector.isBinary(leftOpener, leftSource), detector.isBinary(rightOpener, rightSource), false, options);
    }
  }

  public static FileComparison create(InputOpener leftOpener, InputOpener rightOpener, InputSource leftSource, InputSource rightSource, boolean leftBinary, boolean rightBinary) {
    try {
      // With ignoreErrors=true, compareContents logs read failures and keeps going instead of
      // throwing.
      return compareContents(leftOpener, rightOpener, leftSource, rightSource, leftBinary, rightBinary, true, ApplyOptions.DEFAULT);
    } catch (IOException e) {
      throw new AssertionFailure(e);
    } catch (Preconditions e) {
      throw new AssertionFailure(e);
    }
  }

  /**
   * Appends a text description of binary content to lines. A null source adds nothing.
   */
  public static void describeBinary(List lines, InputSource source) throws SourceException {
    if (source == null) {
      return;
    }

    if (SKIP_BINARY_COMPARISON) {
      lines.add("Binary file, no comparison");
    } else {
      lines.add("Binary content");
      // The digest reads through CountingSource so the byte count is known afterwards. If the
      // stream was never opened, getLength returns -1 and the length is printed as unknown.
      CountingSource countingSource = new CountingSource(source);
      byte[] hash = new byte[0];

      try {
        hash = FileUtils2.digest(countingSource);
      } catch (NoSuchAlgorithmException e) {
        LOG.warn(e.getMessage());
      } catch (SourceException e) {
        // Rethrown so compareContents can replace the side with the too-large notice. Other read
        // errors are only logged, and the description goes on.
        throw e;
      } catch (IOException e) {
        LOG.error("Could not read " + source.toString(), e);
      }

      long length = countingSource.getLength();
      // Formatted with the default locale's grouping; for example, 1234567 prints as 1,234,567 in
      // an English locale.
      lines.add("File length: " + (length >= 0L ? DecimalFormat.getNumberInstance().format(length) : "unknown"));
      StringBuilder builder = new StringBuilder();
      builder.append("SHA hash   : ");
      if (hash.length > 0) {
        // Hex bytes are grouped in pairs, counted from the end.
        for(int i = 0; i < hash.length; ++i) {
          // For a 5-byte hash, spaces go before indexes 1 and 3, giving one lone byte and then two
          // pairs: xx xxxx xxxx.
          if (i > 0 && (hash.length - i) % 2 == 0) {
            builder.append(' ');
          }

          TextUtil.appendHex(hash[i], 2, builder);
        }
      } else {
        builder.append("unknown");
      }

      lines.add(builder.toString());
    }
  }

  private FileComparison(List leftLines, List rightLines, boolean leftPresent, boolean rightPresent, LineSeparator leftInfo, LineSeparator rightInfo, boolean leftBinary, boolean rightBinary) {
    if (leftLines == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (rightLines == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      this.leftLines = leftLines;
      this.rightLines = rightLines;
      this.leftPresent = leftPresent;
      this.rightPresent = rightPresent;
      this.leftInfo = leftInfo;
      this.rightInfo = rightInfo;
      this.leftBinary = leftBinary;
      this.rightBinary = rightBinary;
    }
  }

  public boolean isAnyBinary() {
    return this.leftBinary || this.rightBinary;
  }

  public boolean isLeftBinary() {
    return this.leftBinary;
  }

  public boolean isRightBinary() {
    return this.rightBinary;
  }

  public boolean isLeftPresent() {
    return this.leftPresent;
  }

  public boolean isRightPresent() {
    return this.rightPresent;
  }

  public List getLeftLines() {
    List lines = this.leftLines;
    if (lines == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return lines;
    }
  }

  public List getRightLines() {
    List lines = this.rightLines;
    if (lines == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return lines;
    }
  }

  public LineSeparator getLeftInfo() {
    return this.leftInfo;
  }

  public LineSeparator getRightInfo() {
    return this.rightInfo;
  }

  /**
   * Left and right are handled by two separate blocks, so a swallowed failure on one side doesn't
   * stop the other. The left side uses the given options and the right side uses
   * ApplyOptions.DEFAULT.
   */
  private static FileComparison compareContents(InputOpener leftOpener, InputOpener rightOpener, InputSource leftSource, InputSource rightSource, boolean leftBinary, boolean rightBinary, boolean ignoreErrors, ApplyOptions options) throws IOException, Preconditions {
    List leftLines = new ArrayList();
    boolean leftPresent = false;
    LineSeparator leftInfo = null;

    try {
      try {
        if (leftBinary) {
          describeBinary(leftLines, leftSource);
        } else {
          LoadedContent content = loadComparison(leftSource, leftOpener, options);
          // A null source gives no content, which leaves an empty immutable list and no separator
          // style.
          leftLines = content != null ? content.getLines() : Collections.emptyList();
          leftInfo = content != null ? content.getEolStyle() : null;
        }
      } catch (SourceException e) {
        // leftLines is still the mutable list here, because the reassignment above happens only
        // after a successful load.
        addTooLargeNotice(leftLines);
      }

      // Reached only when no IOException or Preconditions was thrown, so a side that failed is
      // reported absent even though it has a source.
      leftPresent = leftSource != null;
    } catch (IOException e) {
      // With ignoreErrors false, the first side that fails aborts the whole comparison.
      if (!ignoreErrors) {
        throw e;
      }

      LOG.warn(e.getMessage());
    } catch (Preconditions e) {
      if (!ignoreErrors) {
        throw e;
      }
    }

    List rightLines = new ArrayList();
    boolean rightPresent = false;
    LineSeparator rightInfo = null;

    try {
      try {
        if (rightBinary) {
          describeBinary(rightLines, rightSource);
        } else {
          LoadedContent content = loadComparison(rightSource, rightOpener, ApplyOptions.DEFAULT);
          rightLines = content != null ? content.getLines() : Collections.emptyList();
          rightInfo = content != null ? content.getEolStyle() : null;
        }
      } catch (SourceException e) {
        addTooLargeNotice(rightLines);
      }

      rightPresent = rightSource != null;
    } catch (IOException e) {
      if (!ignoreErrors) {
        throw e;
      }

      LOG.warn(e.getMessage());
    } catch (Preconditions e) {
      if (!ignoreErrors) {
        throw e;
      }
    }

    return new FileComparison(leftLines, rightLines, leftPresent, rightPresent, leftInfo, rightInfo, leftBinary, rightBinary);
  }

  private static void addTooLargeNotice(List lines) {
    lines.add("File is too large to display.");
  }

  /**
   * Detection failures are logged, shown in a warning dialog, and treated as text (false).
   * FileNotFoundException is caught first because it is a subclass of IOException.
   */
  private static boolean detectBinary(InputOpener opener, InputSource source, TypeDetector detector, DialogHost host) {
    if (detector == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }

    try {
      return detector.isBinary(opener, source);
    } catch (FileNotFoundException e) {
      LOG.warn("", e);
      DialogHelper.showWarning("File Type Detector", "Could not detect file type (text/binary).", "Can't find '" + source.toString() + "'.", false, host);
      return false;
    } catch (IOException e) {
      LOG.error("", e);
      DialogHelper.showWarning("File Type Detector", "Could not detect file type (text/binary).", "Can't access '" + source.toString() + "': " + e.getMessage(), false, host);
      return false;
    }
  }

  private static LoadedContent loadComparison(InputSource source, InputOpener opener, ApplyOptions options) throws IOException, Preconditions {
    if (source == null) {
      return null;
    }
    return LoadedContent.load(source, opener, options);
  }

  /**
   * Null stays null, so compareContents still reports that side as absent.
   */
  private static InputSource wrapSizeLimited(InputSource source) {
    if (source == null) {
      return null;
    }
    return new SizeLimitedSource(source);
  }

  static {
    // Taken from compare.maximumFileSize, falling back to compare.maximum-file-size and then to
    // 1000000, with 0 and Integer.MAX_VALUE passed as bounds.
    MAXIMUM_FILE_SIZE = SystemProperties.getPrefixedInt("compare.maximumFileSize", 0, Integer.MAX_VALUE, SystemProperties.getPrefixedInt("compare.maximum-file-size", 0, Integer.MAX_VALUE, 1000000));
  }
}
