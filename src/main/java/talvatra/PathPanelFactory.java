package talvatra;

/**
 * When no revision source is available, a plain repository-path panel is used instead of the
 * trunk/branch/tag panel.
 */
public class PathPanelFactory {
  private final ServiceContext2 session;
  private final LayoutContext store;
  private final DialogHost context;

  public PathPanelFactory(ServiceContext2 session, LayoutContext store, DialogHost context) {
    this.session = session;
    this.store = store;
    this.context = context;
  }

  public View create(String label, String caption, boolean snapshot, boolean showBranchTag) {
    // The revision source is checked on every call. Without one, caption and showBranchTag are not
    // used.
    return (!this.session.getRevisionSource().isAvailable() ? new RepositoryPathPanel(label, this.context, this.session, snapshot) : new TrunkBranchTagPanel(label, caption, this.session, this.store, this.context, snapshot, showBranchTag));
  }
}
