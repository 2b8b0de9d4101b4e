/*
 * Runs update checks and upgrades. checkForUpdates starts a user-requested check on the SWT thread
 * that reports through UpdateCheckHandler. checkInBackground starts a silent check, gated by the
 * settings' mode and next-check time. Both submit an UpdateCheck to a task runner.
 * upgradeToLatestBuild asks for confirmation and then hands off to ScheduledAction.
 * upgradeIfRequested can schedule the latest build and then submits StartupUpdateTask. The
 * handlers receive this instance, while canUpgradeTo and the message builders decide whether a
 * build qualifies and build HTML links.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateChecker {
    private static final Logger3 log = LoggerFactory3.getLogger("q.application.update");

    /**
     * When true, background checks ignore the settings' next-check time.
     */
    private static final boolean forceCheck;
    /**
     * A global switch that only checkInBackground consults.
     */
    private static final boolean updateCheckEnabled;

    private final String productName;
    private final URL checkUrl;
    final VersionInfo localBuild;
    private final boolean enabled;
    final ModuleContext installation;
    final UpdateManager upgrader;
    final URL latestBuildUrl;
    final ResultCallbacks updateContext;
    final Logger4 taskRunner;
    final Registry settings;
    private final Settings2 accountInfo;
    final Date freeUpgradeDate;
    private final String edition;

    static {
        forceCheck = SystemProperties.getPrefixedBoolean("updateCheck.force", false);
        // "updateCheck" is used when set; otherwise "update-check" decides, and the value is true
        // when neither is set.
        updateCheckEnabled = SystemProperties.getPrefixedBoolean("updateCheck", SystemProperties.getPrefixedBoolean("update-check", true));
    }

    public UpdateChecker(@NotNull ResultCallbacks updateContext, @NotNull URL checkUrl, @NotNull VersionInfo localBuild, boolean enabled, @Nullable Date freeUpgradeDate, @NotNull ModuleContext installation, @NotNull String edition, @NotNull Registry settings, @NotNull Settings2 accountInfo, @NotNull String productName, @NotNull Logger4 taskRunner, @NotNull Pair pair, String defaultBuildUrl) {
        this.checkUrl = checkUrl;
        this.localBuild = localBuild;
        this.enabled = enabled;
        this.installation = installation;
        this.productName = productName;
        this.freeUpgradeDate = freeUpgradeDate;
        this.edition = edition;
        this.settings = settings;
        this.accountInfo = accountInfo;
        this.updateContext = updateContext;
        this.taskRunner = taskRunner;

        // The system property, when present, overrides defaultBuildUrl.
        final String latestBuildUrl = SystemProperties.getPrefixedPropertyOrDefault("updateCheck.latestBuildUrl", defaultBuildUrl);
        URL buildUrl = null;
        try {
            // If parsing fails, the error is logged and latestBuildUrl stays null.
            // upgradeToLatestBuild then logs and returns, and upgradeIfRequested skips the
            // scheduling step.
            buildUrl = new URL(latestBuildUrl);
        } catch (MalformedURLException e) {
            log.error("Invalid URL " + latestBuildUrl, e);
        }
        this.latestBuildUrl = buildUrl;

        upgrader = new UpdateManager(localBuild, accountInfo, taskRunner, pair);
    }

    public void checkForUpdates(@NotNull ProxyAuthProvider auth, @NotNull DialogHost dialogHost) {
        // Must run on the SWT thread, because it may show the error dialog directly.
        SwtThreads.assertSwtThread();
        // Only the instance flag is checked here; updateCheckEnabled and forceCheck do not affect
        // an explicit check.
        if (!enabled) {
            DialogHelper.showError("Update Check", "Update Check has been disabled in the system properties.", "Please contact your administrator.", false, dialogHost);
        } else {
            // The explicit check passes the dialog host, whereas the background check passes null.
            taskRunner.submit(new UpdateCheck(checkUrl, localBuild, true, settings, accountInfo, auth, productName, new UpdateCheckHandler(this, dialogHost, auth), dialogHost));
        }
    }

    public void checkInBackground(@NotNull Logger4 taskRunner, @NotNull ProxyAuthProvider auth) {
        // Uses the taskRunner argument, which shadows the field, both for submitting and for the
        // ModelEventAdapter.
        if (enabled && updateCheckEnabled) {
            boolean devBuild = !localBuild.isRelease();
            // Mode NONE skips the check only for non-release builds; a release build with mode
            // NONE still goes on to the time test.
            if (settings.getMode() == UpdateCheckMode.NONE && devBuild) {
                log.info("Update Check disabled.");
            } else if (!forceCheck && settings.getNextCheckTime() > System.currentTimeMillis()) {
                log.info("Last Update Check too early.");
            } else {
                taskRunner.submit(new UpdateCheck(checkUrl, localBuild, false, settings, accountInfo, auth, productName, new ModelEventAdapter(this, taskRunner, auth), null));
            }
        }
    }

    public void upgradeToLatestBuild(@NotNull ProxyAuthProvider auth, DialogHost owner) {
        SwtThreads.assertSwtThread();
        if (latestBuildUrl == null) {
            log.error("No latest build URL configured.");
            return;
        }
        // The user's choice in the confirmation dialog goes to ScheduledAction, which receives the
        // auth provider and the owner.
        new ButtonsDialog(UpdateDialogTexts.latestBuildTitle(), UpdateDialogTexts.latestBuildMessage(), UpdateDialogTexts.latestBuildDetails(), UpdateDialogTexts.latestBuildOkButton(), true, null, owner).open(new ScheduledAction(this, auth, owner));
    }

    public void upgradeIfRequested(@NotNull ProxyAuthProvider auth) {
        if (latestBuildUrl != null) {
            // Scheduling happens only with a valid URL and this property set to true.
            // StartupUpdateTask is submitted in every case.
            if (SystemProperties.getPrefixedBoolean("updateCheck.alwaysUpgradeToLatestBuild", false)) {
                upgrader.scheduleNextCheck(new UrlSpan(latestBuildUrl, 0, 0));
            }
        }
        taskRunner.submit(new StartupUpdateTask(this, auth));
    }

    void onCheckFinished(UpdateCheckResult check) {
        // Only ever switches the mode to DOWNLOAD; a check without a download request leaves the
        // mode as it was.
        if (check.isDownloadRequested()) {
            settings.setMode(UpdateCheckMode.DOWNLOAD);
        }
    }

    boolean canUpgradeTo(NodeChange commit) {
        final UrlSpan info = commit.getFormat();
        if (info == null) {
            log.debug("No update-info specified for '" + commit.getName() + "'.");
            return false;
        }

        final int remoteBuild = commit.getNumber();
        final Integer localBuild = this.localBuild.getBuildNumber();
        if (localBuild == null) {
            log.debug("Can't upgrade a local build.");
            return false;
        }

        if (localBuild >= remoteBuild) {
            log.debug("Won't fetch older build '" + commit.getName() + "'.");
            return false;
        }

        if (localBuild < info.getLine()) {
            log.debug("Can't fetch update for incompatible changes at '" + commit.getName() + "'.");
            return false;
        }

        return true;
    }

    /**
     * The href carries the referrer query, while the visible text is the plain URL.
     */
    String buildVisitMessage(ReleaseInfo release) {
        final URL url = release.getUrl();

        final StringBuilder msg = new StringBuilder();
        msg.append("Please visit <a href=\"");
        msg.append(appendReferrer(url));
        msg.append("\">");
        msg.append(url.toExternalForm());
        msg.append("</a>");

        return msg.toString();
    }

    /**
     * Takes the link from the release's download URL and labels it with the release name.
     */
    String buildDownloadMessage(ReleaseInfo2 release) {
        final URL url = release.getDownloadUrl();

        final StringBuilder msg = new StringBuilder();
        msg.append("<a href=\"");
        msg.append(appendReferrer(url));
        msg.append("\">");
        msg.append("Download version ");
        msg.append(release.getName());
        msg.append("</a>");

        return msg.toString();
    }

    /**
     * Same link shape as buildDownloadMessage, but built from the commit's URL and name.
     */
    final String buildDownloadHtml(NodeChange commit) {
        final URL url = commit.getUrl();

        final StringBuilder msg = new StringBuilder();
        msg.append("<a href=\"");
        msg.append(appendReferrer(url));
        msg.append("\">");
        msg.append("Download version ");
        msg.append(commit.getName());
        msg.append("</a>");

        return msg.toString();
    }

    String appendReferrer(URL url) {
        String s = url.toExternalForm();
        final String referrer = "referrer=program&edition=" + ShellUtils.escape(edition, true);
        if (s.contains("?")) {
            s += "&" + referrer;
        } else {
            s += "?" + referrer;
        }
        return s;
    }

    @NotNull
    static String describeUpgradePolicy(@Nullable Date freeUpgradeDate, ReleaseInfo2 release, VersionInfo localBuild) {
        String reasonText;
        if (freeUpgradeDate == null) {
            reasonText = "Please upgrade to this new version.";
        } else {
            if (CompareUtils.equal((Object) release.getName(), (Object) localBuild.getProductName())) {
                reasonText = "You may upgrade to this new version for free.";
            } else {
                if (!release.getReleaseDate().after(freeUpgradeDate)) {
                    reasonText = "You may upgrade to this major new version for *free* because it has been released within your free upgrade period.";
                } else {
                    reasonText = "Note that this is a major new version, but your free upgrade period has already expired. You are welcome to evaluate the new version for free. If you like it, you may purchase an update license for a reduced price.";
                }
            }
        }

        return reasonText;
    }

    @NotNull
    static String describeAvailableUpdate(NodeChange commit) {
        String description = commit.getDescription();
        if (description != null) {
            return description;
        } else {
            description = "A new version of " + AppInfo.getName() + " is available.";
            return description;
        }
    }
}
