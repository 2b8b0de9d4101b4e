package talvatra;

import org.eclipse.swt.widgets.Composite;

/**
 * Location panel that tells its owning dialog to re-evaluate its buttons whenever the location
 * changes.
 */
class LocationEditDialog extends RepositoryPanel {
  final WatchedLocationDialog dialog;

  LocationEditDialog(WatchedLocationDialog dialog, String header, Composite parent, ServiceContext2 serviceContext, DialogHost parentWindow, boolean enableBrowse, boolean allowEdit) {
    super(header, parent, serviceContext, parentWindow, enableBrowse, allowEdit);

    this.dialog = dialog;
  }

  @Override
  public void setLocation(RepositoryUrl location) {
    // The superclass sets the location first, so updateControls already sees the new value.
    super.setLocation(location);

    dialog.updateControls();
  }
}
