/*
 * Stores how files are compared: a compare mode kept as an int code, a comma-separated file
 * pattern and the external tool to launch. The static factories take the tool from a settings
 * object and fill a substitution map keyed by the resource entries below. They wrap both in a
 * Launchable that runs the tool only when launched. Settings are written and read through the two
 * visit methods, and a missing tool is created on first access.
 */
package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.StringUtil;

/**
 * Holds settings for external file compare tools.
 */
public final class ExternalCompareSettings implements Visitor {

  /**
   * Keys under which the factories store paths, encodings and titles in the substitution map
   * handed to the compare tool.
   */
  public static final ResourceEntry leftFileKey = new ResourceEntry("leftFile", CompareTexts.leftFileLabel());
  public static final ResourceEntry rightFileKey = new ResourceEntry("rightFile", CompareTexts.rightFileLabel());
  public static final ResourceEntry leftEncodingKey = new ResourceEntry("leftEncoding", CompareTexts.leftEncodingLabel());
  public static final ResourceEntry rightEncodingKey = new ResourceEntry("rightEncoding", CompareTexts.rightEncodingLabel());
  public static final ResourceEntry leftTitleKey = new ResourceEntry("leftTitle", CompareTexts.leftTitleLabel());
  public static final ResourceEntry rightTitleKey = new ResourceEntry("rightTitle", CompareTexts.rightTitleLabel());
  public static final ResourceEntry fileKey = new ResourceEntry("file", CompareTexts.fileLabel());

  /**
   * The mode stays text (0) unless the flag asks for external compare.
   */
  public static ExternalCompareSettings create(@NotNull ExternalTool compareTool, boolean isExternalCompare) {
    final ExternalCompareSettings result = new ExternalCompareSettings();
    result.externalCompareTool = compareTool;

    if (isExternalCompare) {
      result.setExternalCompare();
    }

    return result;
  }

  public static Launchable createTwoFileCompare(@NotNull ExternalCompareSettings settings, @NotNull File leftFile,
      @NotNull String leftEncoding, @NotNull String leftTitle, @NotNull File rightFile, @NotNull String rightEncoding, @NotNull String rightTitle,
      @NotNull Logger4 logger, @NotNull DialogHost context) {
    final ExternalTool compareTool = settings.getExternalCompareTool();

    // Paths are stored absolute, so the launched tool does not depend on the current working
    // directory.
    final Map substitutions = new HashMap();
    leftFileKey.putInto(leftFile.getAbsolutePath(), substitutions);
    leftEncodingKey.putInto(leftEncoding, substitutions);
    leftTitleKey.putInto(leftTitle, substitutions);
    rightFileKey.putInto(rightFile.getAbsolutePath(), substitutions);
    rightEncodingKey.putInto(rightEncoding, substitutions);
    rightTitleKey.putInto(rightTitle, substitutions);

    return new TwoFileExternalCompare(compareTool, substitutions, context, logger);
  }

  public static Launchable createOneFileCompare(@NotNull ExternalCompareSettings settings, @NotNull File file, @NotNull Logger4 logger,
      @NotNull DialogHost context) {
    final ExternalTool compareTool = settings.getExternalCompareTool();

    final Map substitutions = new HashMap();
    fileKey.putInto(file.getAbsolutePath(), substitutions);

    return new OneFileExternalCompare(compareTool, substitutions, context, logger);
  }

  /**
   * Created on the first call when none was set or the read settings held none, so callers and
   * visit(out) never receive null.
   */
  public ExternalTool getExternalCompareTool() {
    if (externalCompareTool == null) {
      externalCompareTool = new ExternalTool();
    }
    return externalCompareTool;
  }

  /**
   * Whether to compare files as text.
   */
  public boolean isTextCompare() {
    return compareType == 0;
  }

  /**
   * Whether to compare files using an external tool.
   */
  public boolean isExternalCompare() {
    return compareType == 1;
  }

  /**
   * Whether to compare files as binary.
   */
  public boolean isBinaryCompare() {
    return compareType == 2;
  }

  public boolean isTwoFileCompare() {
    return isExternalCompare();
  }

  public boolean isSingleFileCompare() {
    return isBinaryCompare();
  }

  public void setTextCompare() {
    compareType = 0;
  }

  public void setExternalCompare() {
    compareType = 1;
  }

  public void setBinaryCompare() {
    compareType = 2;
  }

  /**
   * The pattern defining for which files the external compare tool can be used.
   */
  public String getFilePattern() {
    return filePattern;
  }

  public void setFilePattern(String filePattern) {
    this.filePattern = filePattern;
  }

  /**
   * A new matcher is built on each call: the case-normalized pattern is trimmed and split at
   * commas with any surrounding whitespace, so "*.txt , *.html" yields the patterns "*.txt" and
   * "*.html", apart from case normalization.
   */
  public boolean matchesFile(String fileName) {
    final String normalizedFilePattern = StringUtil.normalizeCase(filePattern);
    final FilePatternMatcher matcher = new FilePatternMatcher(normalizedFilePattern.trim().split("\\s*,\\s*"));
    return matcher.matches(fileName);
  }

  public void visit(@NotNull WritableSettings out) {
    out.setString("filePattern", filePattern);
    out.setInteger("compareType", compareType);
    out.setNode("externalFileCompare", getExternalCompareTool());
  }

  public void visit(@NotNull ReadableSettings in) throws SettingsException {
    setFilePattern(in.getString("filePattern", filePattern));

    // A missing key reads as -1. In the fallback, isExternalCompare() then sees -1 and is false,
    // so with neither key present the mode becomes 0, text compare, and a stored
    // useExternalCompare of true gives 1.
    compareType = in.getInteger("compareType", -1);
    if (!MathUtil.isInRange(0, compareType, 2)) {
      // Fall back to the boolean useExternalCompare setting.
      compareType = in.getBoolean("useExternalCompare", isExternalCompare()) ? 1 : 0;
    }

    // May leave the tool null; getExternalCompareTool then supplies a new empty one.
    externalCompareTool = (ExternalTool)in.getNode("externalFileCompare", null);
  }

  private String filePattern = "*";
  /**
   * Compare mode code: 0 text, 1 external, 2 binary, as tested and set by the methods above.
   */
  private int compareType;

  private ExternalTool externalCompareTool;
}
