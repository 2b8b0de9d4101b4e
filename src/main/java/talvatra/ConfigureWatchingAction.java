/*
 * Offers one "Watch for Changes" item shown with the given URL text; choosing it opens a
 * transactions settings page seeded with the watched URLs. On the primary choice, WatchSaveTask
 * saves the settings and records the paths. Both accept and WatchSaveTask add every path set in
 * pathsByTarget to owner.ignoredPaths.
 */
package talvatra;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.app.gui.StyleSink;
import org.jetbrains.annotations.NotNull;

class ConfigureWatchingAction extends ActionDescriptor {
  /**
   * validate compares against this key, so only the item that listItems returns opens the dialog.
   */
  private final String actionId = commandKey("configure-watching-urls");
  final StringBuilder urlsText;
  final List watchedUrls;
  final Map pathsByTarget;
  final ProjectTransactionsView owner;

  ConfigureWatchingAction(ProjectTransactionsView watchModule, String groupName, String key, String text, NoticeSeverity options, Subscription license, boolean enabled, StringBuilder urlsText, List watchedUrls, Map pathsByTarget) {
    super(groupName, key, text, options, license, enabled);
    this.owner = watchModule;
    this.urlsText = urlsText;
    this.watchedUrls = watchedUrls;
    this.pathsByTarget = pathsByTarget;
  }

  @Override
  public List listItems(@NotNull StyleSink output) {
    output.append(urlsText.toString());

    return Arrays.asList(new NoticeAction[] {
        new NoticeAction(actionId, "Watch for Changes")});
  }

  @Override
  public void validate(@NotNull String itemId) {
    // Ids of any other item are ignored.
    if (!itemId.equals(actionId)) {
      return;
    }

    final NullRevisionSource revisionSource = new NullRevisionSource(this);

    // The settings are loaded through a binding and the watched URLs are appended to their
    // additional locations before the page opens; WatchSaveTask saves this same binding.
    final SettingsBinding dialogModel = new SettingsBinding(owner.getSettingsSource(), ProjectTreeSettings.createRegistry());
    final TransactionLocations config = ((ProjectTreeSettings)dialogModel.get()).getAdditionalLocations();
    config.getLocations().addAll(watchedUrls);

    // The page gets its own HashSet built from watchedUrls, so changes to that set leave the list
    // untouched.
    final TransactionsConfigPage page = new TransactionsConfigPage(config, owner.projectProvider.getProject(), revisionSource, owner.projectProvider, new HashSet<>(watchedUrls), owner.getSettings());

    page.open(new WatchSaveTask(this, this, dialogModel));
  }

  @Override
  public void accept(@NotNull ActionVisitor visitor) {
    // Each value of pathsByTarget must be a Set; any other value makes the cast fail here.
    for (Set rootPaths : (Collection<Set>)pathsByTarget.values()) {
      owner.ignoredPaths.addPaths(rootPaths);
    }
    visitor.visit(this, true);
  }
}
