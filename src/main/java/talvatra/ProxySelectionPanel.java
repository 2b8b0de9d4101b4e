/*
 * Builds a proxy chooser row and login fields and keeps them in step. The combo lists a NONE
 * placeholder followed by the stored proxies sorted by name. Choosing an entry copies its login
 * into loginPanel, and updateLoginState enables the login field only while a real proxy is
 * selected. createControl must be called before any method that touches proxyCombo or addButton,
 * since both are created there.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.Named;

/*
 * Panel for the selection and editing of proxies.
 */

public final class ProxySelectionPanel implements ChangeListener2 {
  /**
   * Placeholder for "no proxy", compared by identity; getSelectedProxy maps it to null.
   */
  static final ProxyServer NONE = new ProxyServer(null);

  final ProxyList proxyList;
  final PasswordHolderStore tooltipProvider;
  final DialogHost context;

  final UserNameField loginPanel;
  /**
   * Null until createControl runs.
   */
  UrlChooser proxyCombo;
  private Button addButton;

  public ProxySelectionPanel(ProxyList proxyList, PasswordHolderStore tooltipProvider,
                                      DialogHost context) {

    if (proxyList == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (tooltipProvider == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (context == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    this.proxyList = proxyList;
    this.tooltipProvider = tooltipProvider;
    this.context = context;

    loginPanel = new UserNameField("Proxy Login", context);
  }

  public void onChanged(AbstractEditor editor) {
    if (editor == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    updateLoginState();
  }

  public void setSelectedProxy(ProxyServer entry) {
    if (entry != null) {
      // Sets the combo first, then copies the entry's login. For null, only the combo is reset;
      // this method leaves loginPanel's text as it was.
      proxyCombo.setSelection(entry);
      loginPanel.setValue(entry.getUsername(),
                                      entry.getPassword());
    } else {
      proxyCombo.setSelection(NONE);
    }
    updateLoginState();
  }

  public ProxyServer getSelectedProxy() {
    ProxyServer entry = (ProxyServer)proxyCombo.getSelection();
    // Maps the NONE placeholder back to null, so callers of this method never see it.
    return entry == NONE ? null : entry;
  }

  public void setStatus(BindingRegistry registry) {
    if (registry == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    loginPanel.registerWith(registry);
  }

  public Control createControl(Composite parent) {
    Composite panel = com.miratra.app.gui.Composites.createComposite(parent);

    proxyCombo = new ProxyCombo(this, ColumnFactory.proxyLabel(), panel);
    addButton = ButtonFactory.createButton(createAddAction(), panel);
    Control loginControl = loginPanel.createPanel(null, true, panel);

    proxyCombo.addChangeListener(new ProxySelectionListener(this));

    GridBuilder layout = new GridBuilder(panel);
    layout.addPreferredColumn();
    layout.addGapColumn();
    layout.addFillColumn();
    layout.addGapColumn();
    layout.addPreferredColumn();
    layout.addPreferredRow();
    layout.addGapRow();
    layout.addPreferredRow();

    layout.placeControl(proxyCombo, 0, 0);
    // Row 0 holds the combo in column 0 and the add button in column 4; row 2 holds the login
    // panel across all five columns.
    layout.add(addButton, 0, 4, false, true, false, true);
    layout.add(loginControl, 2, 0, 1, 5);

    return panel;
  }

  public void bindControls(BindingContext bindingContext) {
    if (bindingContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    proxyCombo.addTo(bindingContext);
    bindingContext.add(addButton);
    loginPanel.applyStyle(bindingContext);
  }

  public void refresh() {
    updateProxyList(null);
  }

  public String getLoginText() {
    return loginPanel.getUserName();
  }

  public void setCredentials(PasswordHolder value, OutcomeCallback callback) {
    if (value == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    loginPanel.resolve(value, callback);
  }

  final void updateProxyList(ProxyServer entryToSelect) {
    // Rebuilt from the stored proxies on each call: sorted with Named.DEFAULT first, then NONE is
    // inserted at index 0 so it stays first whatever the sort order. For example, three stored
    // proxies give four items.
    List itemList = new ArrayList();
    itemList.addAll(proxyList.getProxies());
    Collections.sort(itemList, Named.DEFAULT);
    itemList.add(0, NONE);

    proxyCombo.setItems(itemList);
    // With null, no selection is set here; refresh passes null.
    if (entryToSelect != null) {
      proxyCombo.setSelection(entryToSelect);
    }
    updateLoginState();
  }

  private Action createAddAction() {
    Action action = new AddProxyAction(this);
    action.setText(AddStrings.getName());
    // Bound to the Insert key with no modifiers.
    action.setAccelerator(KeyStroke.getInstance(0, SWT.INSERT));

    return action;
  }

  final void updateLoginState() {
    // Enabled exactly when a real proxy, not NONE, is selected.
    loginPanel.setEnabled(getSelectedProxy() != null);
  }
}
