package talvatra;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.SwtThreads;

/**
 * The survey dialog: one check box for each question of the survey and a comment; Submit sends the
 * answers in the background. Unless "ask again later" is checked, the survey is not shown again.
 */
final class ResourceDialogHelper extends ButtonDialog {
  private final BundleDescriptor survey;
  private final ModuleContext installation;
  /**
   * Keyed by survey entry; createContent fills it and cancel2 reads it.
   */
  private final Map buttons = new HashMap();
  private final ModuleToggle askLater = new ModuleToggle();
  /**
   * Set in createContent; cancel2 reads it, so the content must be created first.
   */
  private Text comments;

  public static void show(@NotNull BundleDescriptor survey, @NotNull ModuleContext installation, @NotNull DialogHost host) {
    final ResourceDialogHelper dialog = new ResourceDialogHelper(survey, installation, host);
    // The listener gets the ask-later toggle, which decides whether the survey is shown again.
    dialog.open(new DialogResultListener(dialog.askLater, installation, survey));
  }

  private ResourceDialogHelper(@NotNull BundleDescriptor survey, @NotNull ModuleContext installation, @NotNull DialogHost host) {
    super(SWT.DIALOG_TRIM | SWT.RESIZE, host);
    this.survey = survey;
    this.installation = installation;
    setTitle(survey.getName());
    getPrimaryPanel().setButtonLabel("Submit");
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite composite) {
    final Composite panel = new Composite(composite, SWT.NONE);
    panel.setLayout(new GridLayout(1, false));
    // A null contact shows as an empty label rather than failing.
    new Label(panel, SWT.WRAP).setText(TextUtil.nullToEmpty(survey.getContact()));
    for (Iterator it = survey.getEntries().iterator(); it.hasNext();) {
      final ConfigEntry entry = (ConfigEntry) it.next();
      final Button button = new Button(panel, SWT.CHECK);
      button.setText(TextUtil.nullToEmpty(entry.getValue()));
      buttons.put(entry, button);
    }
    new Label(panel, SWT.NONE).setText("Comments:");
    comments = new Text(panel, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
    final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
    data.heightHint = 80;
    comments.setLayoutData(data);
    askLater.createControl(panel, "Ask me again later");
    return panel;
  }

  @Override
  protected void cancel2() {
    // Check box states are read here, on the SWT thread, because SWT widgets may not be read from
    // the background thread below.
    final Map answers = new HashMap();
    for (Iterator it = buttons.entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      answers.put(entry.getKey(), Boolean.valueOf(((Button) entry.getValue()).getSelection()));
    }
    // Captured before the thread starts, so an error shows on the host that was active when Submit
    // was pressed.
    final DialogHost host = SwtThreads.getSharedContext().getActiveHandle();
    final SurveySubmitter submitter = new SurveySubmitter(survey, answers, comments.getText(), new SurveyCallback() {
      @Nullable
      public ResourceConsumer complete(@Nullable final IOException error) {
        // Success yields no consumer, so nothing is posted back to the SWT thread.
        if (error == null) {
          return null;
        }
        return new ResourceConsumer() {
          public void accept(@NotNull DialogHost dialogHost) {
            DialogHelper.showError(AppInfo.getName(), "The survey could not be sent.", error.getMessage(), false, dialogHost);
          }
        };
      }
    }, installation, host);
    final Thread thread = new Thread(new Runnable() {
      public void run() {
        final ResourceConsumer result = submitter.execute(ProgressLog.DEFAULT, ApplyOptions.DEFAULT);
        if (result != null) {
          SwtThreads.runInSwtThread(new Runnable() {
            public void run() {
              result.accept(host);
            }
          });
        }
      }
    }, "Survey");
    // Daemon, so a send that is still running does not keep the application from exiting.
    thread.setDaemon(true);
    thread.start();
    // Runs once the thread has started; the send is not awaited.
    super.cancel2();
  }
}
