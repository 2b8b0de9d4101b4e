package talvatra;

import org.eclipse.swt.widgets.Composite;

class ProxyCombo extends UrlChooser {
  final ProxySelectionPanel panel;

  ProxyCombo(ProxySelectionPanel panel, String label, Composite composite) {
    super(label, composite);
    this.panel = panel;
  }

  protected String proxyText(ProxyServer item) {
    if (item == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // NONE is matched by identity. Any other proxy with a null value makes this throw
    // IllegalStateException.
    String text = item == ProxySelectionPanel.NONE ? "<none>" : item.getValue();
    if (text == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return text;
  }

  @Override
  protected String getLabel(Object o) {
    return proxyText((ProxyServer) o);
  }
}
