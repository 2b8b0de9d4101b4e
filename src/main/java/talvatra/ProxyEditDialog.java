/*
 * Form for adding or editing a proxy, with a host text field and a port field wrapped in a spinner
 * limited to 0..65535. Each field is checked on its own through validate, while each item the task
 * processes is checked by validateProxy, which raises an error when its host and port equal what
 * was entered. loadProxy fills the form from an existing proxy. saveProxy writes the form into the
 * given proxy, or into a new one when none is given, and hands the result to the sink.
 * createControl must run before any of these, because it creates the fields.
 */
package talvatra;

import com.miratra.app.gui.GuiUtils;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class ProxyEditDialog
  extends IterableTask
  implements DialogListener2
{
  private final PasswordHolderStore cipherFactory;

  private SingleLineTextField hostField;
  private SpinnerField portSpinner;
  private SingleLineTextField portField;

  public ProxyEditDialog(final String title,
                         final String positiveAction,
                         @NotNull final PasswordHolderStore cipherFactory,
                         final DialogHost context)
  {
    super(title, "Provide a descriptive name and the connection details for the proxy.", positiveAction, context);

    this.cipherFactory = cipherFactory;
  }

  public void validate(@NotNull final AbstractEditor field)
    throws DialogException
  {
    // An empty host is an error, while the port field only ever receives a hint and never an
    // error.
    if (field == hostField) {
      if (hostField.getTextOrNull() == null) {
        throw new DialogException("Please enter the proxy host.");
      }
    }
    else
    if (field == portField) {
      portSpinner.setHint("Please enter the port where the proxy host accepts proxy requests.");
    }
  }

  @Override
  protected void focusFirstField() {
    hostField.focus();
  }

  protected void loadProxy(@NotNull final ProxyServer proxy) {
    hostField.setText(proxy.getHost());
    portSpinner.setValue(proxy.getPort());
  }

  protected void saveProxy(final ProxyServer proxy, final ObjectSink sink) {
    ProxyServer target = proxy;

    // A null proxy means a new entry is being added, so one is created with the dialog's cipher
    // factory.
    if (target == null) {
      target = new ProxyServer(cipherFactory);
    }

    target.setHost(hostField.getText());
    target.setPort(portSpinner.getIntValue());

    sink.accept(target);
  }

  protected void validateProxy(@NotNull final ProxyServer proxy)
    throws DialogException
  {
    final String host = hostField.getText();

    // Without a host or a valid port there is nothing to compare, so no conflict is reported.
    if (host == null) {
      return;
    }

    final Integer port;

    try {
      portSpinner.validate();
      port = portSpinner.getValue();

      if (port == null) {
        return;
      }
    } catch (InvalidFieldException e) {
      // invalid port
      return;
    }

    // For example, entering "proxy.local" and 3128 against an existing proxy.local:3128 throws
    // below, while against proxy.local:8080 it returns here.
    if (!CompareUtils.equal(proxy.getHost(), host) || proxy.getPort() != port.intValue()) {
      return;
    }

    throw new DialogException("There already exists a proxy with for this host:port configuration.");
  }

  @Override
  @NotNull
  protected Control createControl(@NotNull final Composite parent) {
    final Composite panel = GuiUtils.createPanel(parent);

    hostField = SingleLineTextField.createSingleLine("Host", panel);
    portField = SingleLineTextField.createMultiLine("Port", panel);
    portSpinner = new SpinnerField(portField, 0, 65535);

    // Initial port for a new entry; when editing, loadProxy overwrites it.
    portSpinner.setValue(3128);

    // Both fields report back to this dialog, so edits to them are checked by validate.
    bindFields(getFormContext());

    final BindingContext document = BindingContext.create();

    hostField.setDocument(document);
    portField.setDocument(document);

    document.initialize();

    final GridBuilder builder = new GridBuilder(panel);

    builder.addColumnFixed();
    builder.addDefaultColumnPadding();
    builder.addColumnResizable();

    builder.addRowFixed();
    builder.addDefaultRowGap();
    builder.addRowFixed();

    builder.placeControl(hostField, 0, 0);
    builder.placeControl(portField, 2, 0);

    return panel;
  }

  private void bindFields(final BindingRegistry registry) {
    registry.bind(hostField, this);
    registry.bind(portField, this);
  }

  @Override
  protected void processItem(final Object item)
    throws DialogException
  {
    validateProxy((ProxyServer)item);
  }

  @Override
  protected void saveObject(final Object item, final ObjectSink sink) {
    saveProxy((ProxyServer)item, sink);
  }

  @Override
  protected void loadObject(final Object item) {
    loadProxy((ProxyServer)item);
  }

}
