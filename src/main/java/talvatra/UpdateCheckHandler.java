/*
 * Turns each outcome of an update check into a dialog. A node change that the checker can upgrade
 * to gets a download prompt whose result goes to UpdateCheckTask. Any other node change, and each
 * kind of release info, gets an informational result dialog with a link tagged by the checker's
 * referrer. The remaining handlers show a bundle's resource dialog, a notice that no newer version
 * exists, or the failure text.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;

class UpdateCheckHandler implements UpdateCheckListener
{

  UpdateCheckHandler(UpdateChecker tracker, DialogHost dialogHost, ProxyAuthProvider settings)
  {
    this.updater = tracker;
    this.dialogs = dialogHost;
    this.settings = settings;
  }

  public void handle(@NotNull NodeChange nodeChange)
  {
    // Asserts that this runs on the SWT UI thread, the only thread on which SWT widgets may be
    // created.
    SwtThreads.assertSwtThread();

    if (this.updater.canUpgradeTo(nodeChange))
    {
      final String headline = "A new version of " + AppInfo.getName() + " is available.";
      final String recommendation = "It's recommended to update to the new version.";

      ButtonsDialog dialog = new ButtonsDialog(//
          AppInfo.getName(), //
          headline, //
          recommendation, //
          "Download", //
          false, //
          UpdateDialogTexts.downloadAutomaticallyLabel(), //
          this.dialogs);

      // The task receives this handler, the dialog and the change, so it can act on the user's
      // answer when the dialog reports its result.
      dialog.openWithResultHandler(new UpdateCheckTask(this, dialog, nodeChange));
    }
    else
    {
      final String siteUrl = this.updater.appendReferrer(nodeChange.getUrl());

      UpdateCheckResult dialog = new UpdateCheckResult(//
          UpdateChecker.describeAvailableUpdate(nodeChange), //
          nodeChange.getTitle(), //
          this.updater.buildDownloadHtml(nodeChange), //
          null, //
          siteUrl, //
          true, //
          this.dialogs);

      // Opened with a no-op result handler, then passed to the checker's onCheckFinished.
      dialog.open(DialogResultHandler.NO_OP);
      this.updater.onCheckFinished(dialog);
    }
  }

  public void handle(@NotNull ReleaseInfo releaseInfo)
  {
    final String updateText = this.updater.buildVisitMessage(releaseInfo);
    final String siteUrl = this.updater.appendReferrer(releaseInfo.getUrl());

    UpdateCheckResult dialog = new UpdateCheckResult(//
        releaseInfo.getLabel(), //
        releaseInfo.getNotes(), //
        updateText, //
        null, //
        siteUrl, //
        false, //
        this.dialogs);

    dialog.open(DialogResultHandler.NO_OP);

    // After the dialog is shown, the release name is recorded as known in the checker's settings,
    // not in this handler's own settings field.
    updater.settings.addKnownInfo(releaseInfo.getName());
  }

  public void handle(@NotNull ReleaseInfo2 latestRelease)
  {
    String text = this.updater.buildDownloadMessage(latestRelease);
    // Only this result dialog carries an upgrade policy text, built from the free upgrade date,
    // the release and the local build.
    String policy = UpdateChecker.describeUpgradePolicy(this.updater.freeUpgradeDate, latestRelease, this.updater.localBuild);
    String siteUrl = this.updater.appendReferrer(latestRelease.getDownloadUrl());

    UpdateCheckResult dialog = new UpdateCheckResult(//
        latestRelease.getVersion(), //
        latestRelease.getNote(), //
        text, //
        policy, //
        siteUrl, //
        false, //
        this.dialogs);

    dialog.open(DialogResultHandler.NO_OP);
  }

  public void handle(@NotNull BundleDescriptor bundleDescriptor)
  {
    ResourceDialogHelper.show(bundleDescriptor, this.updater.installation, this.dialogs);
  }

  /**
   * Called when the check finds that the running version is already the latest.
   */
  public void reset()
  {
    DialogHelper.showError(AppInfo.getName(), "No newer version found.", "You are already using the latest version.", false, this.dialogs);
  }

  public void handle(@NotNull String errorMessage)
  {
    // The error message gets a Details: prefix and becomes the body under a fixed failure
    // headline.
    String errorText = "Details: " + errorMessage;

    DialogHelper.showMessage(AppInfo.getName(), "Checking for new versions has failed.", errorText, false, this.dialogs);
  }

  final DialogHost dialogs;
  final ProxyAuthProvider settings;
  final UpdateChecker updater;

}
