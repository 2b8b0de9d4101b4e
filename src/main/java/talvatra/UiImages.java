/*
 * Loads a fixed set of images once, when the class initializes, through the shared SwtThreads
 * resources, and hands them out through static getters. Most getters return one stored image, but
 * the refreshing getter picks one frame of a twelve-image animation from the current time. All
 * loading runs in static initializers, so the first use of any getter loads every image and needs
 * the SWT resources to be available at that moment.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;
import com.miratra.app.gui.SwtThreads;

/**
 * Images for User Interface controls.
 */
public final class UiImages {

  public static Image getEditorChooserIcon() {
    return editorChooserIcon;
  }

  public static Image getFileChooserIcon() {
    return fileChooserIcon;
  }

  public static Image getMenuChooserIcon() {
    return menuChooserIcon;
  }

  public static Image getErrorIcon() {
    return errorIcon;
  }

  public static Image getInfoIcon() {
    return infoIcon;
  }

  public static Image getQuestionIcon() {
    return questionIcon;
  }

  public static Image getWarningIcon() {
    return warningIcon;
  }

  public static Image getWizardStepUnselectedIcon() {
    return wizardStepUnselectedIcon;
  }

  public static Image getWizardStepSelectedIcon() {
    return wizardStepSelectedIcon;
  }

  public static Image getErrorSmallIcon() {
    return errorSmallIcon;
  }

  public static Image getInfoSmallIcon() {
    return infoSmallIcon;
  }

  public static Image getWarningSmallIcon() {
    return warningSmallIcon;
  }

  public static Image getRefreshingEmptyIcon() {
    return refreshingEmptyIcon;
  }

  public static Image getRefreshingIcon() {
    // Frames change every 50 ms and the cycle repeats every 600 ms. Masking with Integer.MAX_VALUE
    // keeps the value non-negative before the cast and the modulo; for example, at 1234 ms, 1234 /
    // 50 = 24, and 24 % 12 gives frame 0.
    int index = (int) ((System.currentTimeMillis() / 50) & Integer.MAX_VALUE) % refreshingIcons.length;
    return refreshingIcons[index];
  }

  public static Image getToolbarFixedSeparatorIcon() {
    return toolbarFixedSeparatorIcon;
  }

  public static Image getToolbarStretchingSeparatorIcon() {
    return toolbarStretchingSeparatorIcon;
  }

  public static Image getSearchIcon() {
    return searchIcon;
  }

  public static Image getClearIcon() {
    return clearIcon;
  }

  private static Image loadImage(String name) {
    // Names are joined to a fixed resource prefix, so "error.png" is requested as
    // "/images/q/error.png".
    return SwtThreads.getResources().getImage("/images/q/" + name);
  }

  private static final Image editorChooserIcon = loadImage("editor-chooser.gif");
  private static final Image fileChooserIcon = loadImage("editor-filechooser.png");
  private static final Image menuChooserIcon = loadImage("editor-menuchooser-16x16.png");
  private static final Image errorIcon = loadImage("error.png");
  private static final Image infoIcon = loadImage("info.png");
  private static final Image questionIcon = loadImage("question.png");
  private static final Image warningIcon = loadImage("warning.png");
  private static final Image wizardStepUnselectedIcon = loadImage("wizard-steps-markers-unselected.gif");
  private static final Image wizardStepSelectedIcon = loadImage("wizard-steps-markers-selected.gif");

  private static final Image errorSmallIcon = loadImage("error-small.png");
  private static final Image infoSmallIcon = loadImage("info-small.png");
  private static final Image warningSmallIcon = loadImage("warning-small.png");
  private static final Image toolbarFixedSeparatorIcon = loadImage("toolbar-separator-fixed.png");
  private static final Image toolbarStretchingSeparatorIcon = loadImage("toolbar-separator-stretching.png");
  private static final Image searchIcon = loadImage("searchForm-search.png");
  private static final Image clearIcon = loadImage("searchForm-clear.png");

  private static final Image refreshingEmptyIcon = loadImage("refreshing-empty.png");
  /**
   * The static block below fills all twelve frames; static initializers run in textual order, so
   * the frames are loaded once class initialization completes.
   */
  private static final Image[] refreshingIcons = new Image[12];

  static {
    // Frames are named refreshing-0.png through refreshing-11.png, which match the indexes the
    // refreshing getter computes.
    for (int i = 0; i < refreshingIcons.length; i++)
      refreshingIcons[i] = loadImage("refreshing-" + i + ".png");
  }

  private UiImages() {
  }
}
