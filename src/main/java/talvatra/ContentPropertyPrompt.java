/*
 * Blocking two-choice prompt that QuickCompare shows when both contents and properties differ. Its
 * result code decides whether the property compare also opens.
 */
package talvatra;

final class ContentPropertyPrompt extends BlockingResultTask {
  final DialogHost context;

  ContentPropertyPrompt(DialogHost context) {
    this.context = context;
  }

  @Override
  protected ShellDialog createHandle() {
    return TwoChoiceDialog.create("Show Changes",
        "Contents and properties are different. Do you want to see the property differences as well?",
        "Both, file contents and properties, are modified. Content changes always will be shown.",
        "Show Property Changes", "No Properties",
        true, false,
        context);
  }
}
