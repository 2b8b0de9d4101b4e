/*
 * Turns one selected tree node into a new watched repository location. create builds the action
 * and installs it on the tree through ListDropTarget. setLocations must be called before
 * addLocation, because addLocation reads that shared list. addLocation resolves the node to a URL
 * and shows an error if an existing location is an ancestor of it. Otherwise it opens the location
 * dialog, and the dialog's AddLocationCallback appends the result and notifies the listener.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AddWatchedLocationAction implements DropHandler {
  final ChangeListener owner;
  private final ServiceContext2 project;
  private final DialogHost settings;

  TransactionLocations locations;

  public static AddWatchedLocationAction create(@NotNull TreeViewerBase controller, ChangeListener receiver, @NotNull ServiceContext2 project, @NotNull DialogHost settings) {
    AddWatchedLocationAction instance = new AddWatchedLocationAction(receiver, project, settings);
    ListDropTarget.install(controller, instance);
    return instance;
  }

  private AddWatchedLocationAction(ChangeListener owner, @NotNull ServiceContext2 project, @NotNull DialogHost settings) {

    this.owner = owner;
    this.project = project;
    this.settings = settings;
  }

  /**
   * Accepts only a one-element selection whose node resolves to a URL. That is the condition
   * addLocation checks before it does any work.
   */
  public boolean canAdd(@NotNull List objects) {
    if (objects.size() != 1) {
      return false;
    }
    return toLocation(objects.get(0)) != null;
  }

  public void addLocation(@NotNull List objects) {
    Diagnostics.check(objects.size() == 1);

    RepositoryUrl url = Diagnostics.checkNotNull(toLocation(objects.get(0)));

    String title = "Add watched repository location";

    // Each watched URL is tested with isAncestorOf, so a URL lying beneath an already watched
    // location is also refused and nothing is added.
    for (Iterator i = locations.getLocations().iterator(); i.hasNext();) {
      TransactionLocation location = (TransactionLocation)i.next();
      if (location.getUrl().isAncestorOf(url)) {
        DialogHelper.showError(
            title,
            "The location " + url.getDecodedUrl() + " (or parent thereof) is already being watched.",
            "",
            true,
            settings
        );
        return;
      }
    }

    WatchedLocationDialog dialog = new WatchedLocationDialog("Add watched repository location", UiStrings2.getAddLabel(),
                                                          url, project, settings);
    dialog.showFor(locations.getLocations(), new AddLocationCallback(this));
  }

  public void setLocations(@NotNull TransactionLocations locations) {
    this.locations = locations;
  }

  /**
   * Change-set values give null. View nodes use the URL of the change node that ViewNodeUtils
   * finds, or null if it finds none. Path nodes resolve their own path. Any other node gives null.
   */
  private static RepositoryUrl toLocation(@NotNull Object selectedNode) {
    if (!(selectedNode instanceof ValueTreeNode)) {
      return null;
    }
    ValueTreeNode valueNode = (ValueTreeNode)selectedNode;
    if (valueNode.getValue() instanceof ChangeSetNode) {
      return null;
    }

    if (valueNode.getValue() instanceof ViewNode) {
      DirectoryNodeStatus changeNode = ViewNodeUtils.findChangeNode(valueNode);
      if (changeNode == null) {
        return null;
      }
      return changeNode.getUrl();
    }
    else if (valueNode.getValue() instanceof PathNode) {
      return Diagnostics.checkNotNull(((PathNode)valueNode.getValue())).resolvePath();
    }

    return null;
  }
}
