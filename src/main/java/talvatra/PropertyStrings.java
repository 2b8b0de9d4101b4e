/*
 * Fixed English UI texts for the property commands and dialogs. Some getters return another
 * getter's text, so header and label pairs stay identical: headerName gives nameLabel,
 * currentValueHeader gives currentValueLabel, and baseValueHeader gives baseValueLabel.
 */
package talvatra;

public final class PropertyStrings {
  public static String getEditTitle() {
    // The ellipsis is added by UiStrings2.appendEllipsis rather than written into the literal.
    return UiStrings2.appendEllipsis("Edit Properties");
  }

  public static String getEditDescription() {
    return "Edit user properties for the selected file or directory.";
  }

  public static String getEditTitleFor(String name) {
    // The name is inserted between single quotes as given; for example, name build gives Edit
    // Properties of 'build', and null gives 'null' through string concatenation.
    return "Edit Properties of \'" + name + "'";
  }

  public static String nameLabel() {
    return "Name";
  }

  public static String baseValueLabel() {
    return "Base Value";
  }

  public static String currentValueLabel() {
    return "Current Value";
  }

  public static String oldValueLabel() {
    return "Old Value";
  }

  public static String newValueLabel() {
    return "New Value";
  }

  public static String headerName() {
    return nameLabel();
  }

  public static String valueLabel() {
    return "Value";
  }

  public static String currentValueHeader() {
    return currentValueLabel();
  }

  public static String baseValueHeader() {
    return baseValueLabel();
  }

  public static String revertLabel() {
    return "Revert";
  }

  public static String setOrDeleteTitle() {
    // Derived from setOrDeletePropertyTitle, so the command title and the dialog title share one
    // text.
    return UiStrings2.appendEllipsis(setOrDeletePropertyTitle());
  }

  public static String setOrDeleteDescription() {
    return "Set or delete a property for the selected files or directories.";
  }

  public static String setOrDeletePropertyTitle() {
    return "Set or Delete Property";
  }

  public static String setOrDeleteToolTip() {
    return "Set or delete SVN property";
  }

  public static String propertyHint() {
    return "Select (or enter) the property name. To set a new property, provide its value.";
  }

  public static String propertyLabel() {
    return "Property";
  }

  public static String includeDirectoryLabel() {
    return "Include this directory";
  }

  /**
   * The dialog passes this label through Labels.create. Other labels are used as they are.
   */
  public static String setValueToLabel() {
    return "Set Value To";
  }

  public static String setBooleanLabel() {
    return "Set boolean property";
  }

  public static String deleteLabel() {
    return "Delete property";
  }

  public static String forceLabel() {
    // Labels the check whose state validate passes to PropertyWriter.setProperty.
    return "Force (skip checks)";
  }

  public static String compareTitle() {
    return "Property Compare";
  }

  public static String stateLabel() {
    return "State";
  }
}
