package talvatra;

/**
 * Implements the view of the default page (without any UI gadgets)
 */
final class DefaultCommitPage implements SettingsHolder {
    public DefaultCommitPage() {
    }

    public HistoryView getView() {
        return null;
    }

    /**
     * Used when the configuration page is unavailable: scan with infinite depth and show
     * unversioned files.
     */
    public void applySettings(ViewSettings e) {
        e.setFilter(Depth.INFINITY);
        e.setShowUnversioned(true);
    }

    public void storeSettings(ViewSettings e) {
    }
}
