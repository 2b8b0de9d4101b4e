package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The change report of one revision: its window, opened before the changes are loaded, and the
 * labels of the two sides it compares.
 */
final class ChangeReportTask {
  @NotNull
  private final ChangeReportView view;
  @NotNull
  private final RevisionSpec leftRevision;

  public ChangeReportTask(@NotNull DialogBuilder viewBuilder, @NotNull RevisionSpec leftRevision, @NotNull String title,
                          @NotNull DialogFactory dialogFactory, DialogHost owner, @NotNull SvnServices services,
                          @NotNull SessionRepositoryProvider repositoryProvider, @NotNull DialogBuilderFactory dialogBuilderFactory,
                          @NotNull Logger4 logger, @NotNull DatedLicense license) {
    // The view starts with a loading placeholder, shown until the report is set.
    this.leftRevision = leftRevision;
    // Size and position are stored under the key changeReport.
    this.view = new ChangeReportView(title, UiStrings2.appendEllipsis("Loading changes"), owner, viewBuilder,
                                     services.getRepository().getWindowSettings().getChild("changeReport"));
  }

  @NotNull
  public ChangeReportView getView() {
    return view;
  }

  @NotNull
  public String getLeftLabel() {
    // The left label comes from the revision spec itself.
    return leftRevision.getLabel();
  }

  /**
   * The right side is the revision itself, e.g. "Revision 42".
   */
  @NotNull
  public String getRightLabel() {
    return "Revision " + leftRevision.getRevision();
  }
}
