/*
 * Sends update-check results from an UpdateChecker to its update context, with one handle overload
 * per result type, and each call passes the checker's settings along. A NodeChange is queued on
 * the target as a DeferredChange when the checker is in DOWNLOAD mode and can upgrade to it.
 * Otherwise it goes straight to the context, like the other results, with messages and a URL that
 * carries a referrer, both built by the checker. A non-null string message and reset have no
 * effect.
 */
package talvatra;

class ModelEventAdapter implements UpdateCheckListener {

    final UpdateChecker owner;
    final Logger4 target;
    final ProxyAuthProvider formatter;

    ModelEventAdapter(UpdateChecker owner, Logger4 target, ProxyAuthProvider formatter) {
        this.owner = owner;
        this.target = target;
        this.formatter = formatter;
    }

    public void handle(NodeChange event) {
        if (event == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Both conditions must hold; DOWNLOAD mode with canUpgradeTo false still falls through
            // to onChoice.
            if (this.owner.settings.getMode() == UpdateCheckMode.DOWNLOAD && this.owner.canUpgradeTo(event)) {
                this.target.enqueue(new DeferredChange(this, event));
            } else {
                this.owner.updateContext.onChoice(event.getNumber(), UpdateChecker.describeAvailableUpdate(event), event.getTitle(), this.owner.buildDownloadHtml(event), this.owner.appendReferrer(event.getUrl()), this.owner.settings);
            }

        }
    }

    public void handle(ReleaseInfo info) {
        if (info == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.owner.updateContext.onPrompt(info.getName(), info.getLabel(), info.getNotes(), this.owner.buildVisitMessage(info), this.owner.appendReferrer(info.getUrl()), this.owner.settings);
        }
    }

    public void handle(ReleaseInfo2 info) {
        if (info == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // The upgrade-policy text is built from the checker's free-upgrade date, this release
            // and the local build.
            this.owner.updateContext.onRequest(info.getName(), info.getVersion(), info.getNote(), this.owner.buildDownloadMessage(info), UpdateChecker.describeUpgradePolicy(this.owner.freeUpgradeDate, info, this.owner.localBuild), this.owner.appendReferrer(info.getDownloadUrl()), this.owner.settings);
        }
    }

    public void handle(BundleDescriptor event) {
        if (event == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.owner.updateContext.onResource(event, this.owner.settings);
        }
    }

    /**
     * Rejects null but otherwise ignores the message.
     */
    public void handle(String message) {
        if (message == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    public void reset() {
    }
}
