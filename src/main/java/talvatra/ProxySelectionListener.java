/*
 * On each combo change, it updates the login field's enabled state and loads the selected proxy's
 * username and password into it, or clears both when NONE is selected.
 */
package talvatra;

class ProxySelectionListener implements ChangeListener2 {
  final ProxySelectionPanel panel;

  ProxySelectionListener(ProxySelectionPanel panel) {
    this.panel = panel;
  }

  public void onChanged(AbstractEditor editor) {
    if (editor == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    panel.updateLoginState();

    ProxyServer entry = (ProxyServer)panel.proxyCombo.getSelection();
    if (entry == ProxySelectionPanel.NONE) {
      panel.loginPanel.setValue(null, null);
    } else {
      panel.loginPanel.setValue(entry.getUsername(),
                                              entry.getPassword());
    }
  }
}
