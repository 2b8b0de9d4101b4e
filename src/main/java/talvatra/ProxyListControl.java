/*
 * Table of proxies with add, edit and delete buttons, used by the proxy settings page.
 * createControl builds the table, its ObservableList and the button panel, and must run before
 * init or any list access, because the table model is created there. init fills the list from a
 * set and keeps the repository profiles, which ProxyDeleteGuard checks before deleting. It also
 * keeps the cipher factory that the add and edit dialogs use. getProxies exposes the edited list
 * read-only.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.miratra.app.gui.GuiUtils;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class ProxyListControl
  implements ViewModel
{
  @NotNull
  final DialogHost host;

  private TableModel table;

  private ViewPanel tableController;

  /**
   * Read by ProxyDeleteGuard to find proxies still in use, and set only by init.
   */
  Collection profiles;

  private PasswordHolderStore cipherFactory;

  public ProxyListControl(@NotNull final DialogHost host) {
    this.host = host;
  }

  /**
   * getActions and getModel both return the table's backing list.
   */
  public ObservableList getActions() {
    return table.getList();
  }

  public ObservableList getModel() {
    return getActions();
  }

  public void requestEntries(final EntryListPanelBase panel, final ObjectSink sink) {
    final ProxyEditDialog dialog = new ProxyEditDialog("Add proxy", UiStrings2.getAddTitle(), cipherFactory, host);

    dialog.runWithItems(getActions(), sink);
  }

  public void editProxy(final ProxyServer selectedProxy, final EntryListPanelBase panel, final Runnable couple) {
    final ProxyEditDialog dialog = new ProxyEditDialog("Edit proxy configuration", UiStrings2.getEditTitle(), cipherFactory, host);

    dialog.runExcluding(selectedProxy, getActions(), couple);
  }

  public Collection getProxies() {
    // Read-only view of the live list, so later edits in the table show through it.
    return Collections.unmodifiableList(table.getList());
  }

  public void init(final Set proxies, final Collection profiles, final PasswordHolderStore cipherFactory) {
    // Copying into a HashSet means the rows follow the set's iteration order, not the order the
    // caller supplied.
    Collection filteredProxies = new HashSet(proxies);

    table.getList().clear();
    table.getList().addAll(filteredProxies);

    this.profiles = profiles;
    this.cipherFactory = cipherFactory;
  }

  public Control createControl(final Composite parent) {
    final Composite panel = GuiUtils.createPanel(parent);

    TableController tc = new TableController(true, panel);
    
    tc.addColumn(new ProxyLabelProvider(this, "Host:Port"));
    tc.setSize(new Point(400, 120));

    final Control controls = tc.getControl();

    table = new TableModel(tc);

    table.setList(new ObservableList());

    tableController = new ViewPanel(table, this);

    // Deletion goes through ProxyDeleteGuard, which blocks the removal of proxies that a profile
    // still references.
    tableController.setDeleteAction(new ProxyDeleteGuard(this, tableController.getSelectionModel(), tableController));
    final Control buttonControls = tableController.build(Collections.emptyList(), panel);

    final BindingContext document = BindingContext.create();

    tableController.setBindings(document);

    document.initialize();

    EntryListPanelBase.alignControls(controls, buttonControls);

    return panel;
  }

  public void refresh() {
    tableController.getSelectionModel().refresh();
  }

  public void applyEdit(final Object selectedItem, final EntryListPanelBase panel, final Runnable couple) {
    // The item selected in the table is a ProxyServer.
    editProxy((ProxyServer)selectedItem, panel, couple);
  }
}
