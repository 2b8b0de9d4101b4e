/*
 * Delete action for the proxy table that refuses to remove proxies still used by a repository
 * profile. It scans the profiles shared by ProxyListControl. If any proxied profile points to a
 * selected proxy, it shows an error naming that proxy and profile and deletes nothing; otherwise
 * the normal removal runs.
 */
package talvatra;

import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class ProxyDeleteGuard extends DeleteEntryAction {
  final ProxyListControl panel;

  ProxyDeleteGuard(ProxyListControl panel, SelectionModel selectionModel, EntryListPanelBase entryList) {
    super(selectionModel, entryList);
    this.panel = panel;
  }

  @Override
  protected void removeEntries(@NotNull final SelectionModel model) {
    final Set proxies = model.getSelectedEntries();

    for (Iterator each = panel.profiles.iterator(); each.hasNext();) {
      final SvnLocation profile = (SvnLocation) each.next();

      if (!(profile instanceof ProxiedRepository)) {
        continue;
      }

      final ProxiedRepository repository = (ProxiedRepository) profile;
      final ProxyServer proxy = repository.getProxy();

      // A single match blocks the whole deletion, including any other selected proxies that no
      // profile uses.
      if (proxies.contains(proxy)) {
        DialogHelper.showError("Delete Proxy",
                               "Could not delete proxy " + proxy.getValue() + ".",
                               "This proxy is used by the repository profile " + repository.getValue() + ".",
                               false,
                               panel.host);
        return;
      }
    }

    super.removeEntries(model);
  }

  @Override
  protected void performAction(Object selectedItem) {
    // The item handed to this action is the selection model itself.
    removeEntries((SelectionModel) selectedItem);
  }

}
