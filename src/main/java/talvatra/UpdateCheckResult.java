package talvatra;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells of a new version with its summary, its download or visit text and, for a major version,
 * the upgrade policy; the primary button opens the web site. Where the program can fetch the build
 * itself, a checkbox asks whether to download new builds automatically.
 */
final class UpdateCheckResult extends MessageDialogBase {
    private final String siteUrl;
    private final boolean downloadOffered;
    private Button downloadCheckBox;
    /**
     * Stays false when no checkbox was offered, since only a present checkbox is read.
     */
    private boolean downloadRequested;

    UpdateCheckResult(String headline, @Nullable String summary, @NotNull String linkText, @Nullable String policy, @NotNull String siteUrl, boolean downloadOffered, @NotNull DialogHost dialogHost) {
        super(MessageDialogBase.INFO, AppInfo.getName(), headline, buildDetails(summary, linkText, policy), dialogHost);
        this.siteUrl = siteUrl;
        this.downloadOffered = downloadOffered;
    }

    protected Button createButtonBar(@NotNull ButtonBar buttonBar, @NotNull BindingContext bindings) {
        if (downloadOffered) {
            downloadCheckBox = buttonBar.addCheckBox(UpdateDialogTexts.downloadAutomaticallyLabel());
            bindings.register(downloadCheckBox);
        }

        // Code 2 marks this button; close opens the site only for that code.
        final Button visitButton = createButton("Visit Website", 2, ButtonKind.PRIMARY, buttonBar, bindings);
        createButton(UiStrings2.getCancel(), -1, ButtonKind.SECONDARY, buttonBar, null);
        return visitButton;
    }

    /**
     * The checkbox is read before super.close, while it can still be queried.
     */
    protected void close(int code) {
        if (downloadCheckBox != null) {
            downloadRequested = downloadCheckBox.getSelection();
        }
        super.close(code);
        // The site opens after the dialog has closed; any other code opens nothing.
        if (code == 2) {
            Browser.open(siteUrl);
        }
    }

    public boolean isDownloadRequested() {
        return downloadRequested;
    }

    private static String buildDetails(@Nullable String summary, @NotNull String linkText, @Nullable String policy) {
        final StringBuilder details = new StringBuilder();
        // An empty or null summary adds no blank lines. E.g. summary "Fixes", link
        // "<a>Download</a>", policy null gives "Fixes\n\nDownload".
        if (summary != null && summary.length() > 0) {
            details.append(summary).append("\n\n");
        }
        // The link texts are HTML anchors; the site itself opens through the primary button.
        details.append(linkText.replaceAll("<[^>]*>", ""));
        if (policy != null) {
            details.append("\n\n").append(policy);
        }
        return details.toString();
    }
}
