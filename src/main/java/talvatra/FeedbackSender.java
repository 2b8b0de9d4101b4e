package talvatra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.SwtThreads;

/**
 * The feedback dialog: Send posts the text to the server in the background, in the form the
 * survey uses. The dialog stays open and disabled until the server has answered; it closes once
 * the feedback was sent, and can be sent again after a failure.
 */
final class FeedbackSender extends ButtonDialog {
  private static final Logger3 log = LoggerFactory3.getLogger("q.feedback");

  final BundleDescriptor server;
  private final ModuleContext installation;
  private Text feedback;

  FeedbackSender(@NotNull BundleDescriptor server, @NotNull ModuleContext installation, @NotNull DialogHost host) {
    super(SWT.DIALOG_TRIM | SWT.RESIZE, host);
    this.server = server;
    this.installation = installation;
    setTitle(server.getName());
    getPrimaryPanel().setButtonLabel("Send");
  }

  /**
   * The dialog's title, which heads the messages about the outcome.
   */
  public String getShell() {
    return getTitle();
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite composite) {
    final Composite panel = new Composite(composite, SWT.NONE);
    panel.setLayout(new GridLayout(1, false));
    new Label(panel, SWT.WRAP).setText(TextUtil.nullToEmpty(server.getContact()));
    feedback = new Text(panel, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
    final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
    data.heightHint = 120;
    data.widthHint = 400;
    feedback.setLayoutData(data);
    return panel;
  }

  /**
   * Overridden to send instead of closing; close() still reaches the inherited cancel2.
   */
  @Override
  protected void cancel2() {
    // The text is read here on the SWT thread, because the widget cannot be read from the worker
    // thread.
    final String text = feedback.getText();
    final DialogHost host = getHost();
    final SendCallback callback = new FeedbackResultHandler(this, host);
    // Disables the shell before the worker starts, so a second Send cannot start while one is
    // running.
    setSending(true);
    final Thread thread = new Thread(new Runnable() {
      public void run() {
        final ResourceConsumer result = callback.onResult(send(text, host));
        // The result touches the dialog, so it is applied back on the SWT thread.
        SwtThreads.runInSwtThread(new Runnable() {
          public void run() {
            result.accept(host);
          }
        });
      }
    }, "Feedback");
    // Daemon, so a request still waiting on the server does not keep the application from exiting.
    thread.setDaemon(true);
    thread.start();
  }

  void close() {
    // After the dialog is disposed, closing does nothing.
    if (!isDisposed()) {
      super.cancel2();
    }
  }

  void setSending(boolean sending) {
    if (!isDisposed()) {
      getDialogShell().setEnabled(!sending);
    }
  }

  /**
   * Returns null once the server has answered, otherwise the failure, which the callback turns
   * into the result.
   */
  @Nullable
  private IOException send(@NotNull String text, @NotNull DialogHost host) {
    try {
      final URL url = server.getUrl();
      final HttpURLConnection connection = (HttpURLConnection) ProxyConnector.openConnectionWithTimeouts(
        url,
        ProxyConnector.connectTimeout,
        ProxyConnector.readTimeout,
        installation.getSettings(),
        installation.resolve(host));
      connection.setDoOutput(true);
      connection.setRequestMethod("POST");
      final DataOutputStream out = new DataOutputStream(connection.getOutputStream());
      try {
        // Wire format: the form name, a pair count, then that many key/value pairs, each as
        // writeUTF strings. writeUTF throws UTFDataFormatException, an IOException, for text over
        // 65535 encoded bytes.
        out.writeUTF(server.getName());
        // Must equal the number of key/value pairs written below.
        out.writeInt(4);
        out.writeUTF("version");
        out.writeUTF(installation.getConfig().getVersion());
        out.writeUTF("os");
        out.writeUTF(SystemProperties.osName + "-" + SystemProperties.osVersion);
        out.writeUTF("license");
        out.writeUTF(TextUtil.nullToEmpty(installation.getName()));
        out.writeUTF("comments");
        out.writeUTF(text);
        out.flush();
        final DataInputStream response = new DataInputStream(connection.getInputStream());
        try {
          // The server answers with one writeUTF string, which is only logged.
          log.info("Feedback sent: " + response.readUTF());
        } finally {
          response.close();
        }
      } finally {
        out.close();
      }
      return null;
    } catch (IOException e) {
      log.error(e.getMessage(), e);
      return e;
    }
  }
}
