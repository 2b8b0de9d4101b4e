package talvatra;

/**
 * Implements the view without any UI gadgets
 */
final class NoopCommitPage implements SettingsHolder {
    public NoopCommitPage() {
    }

    public HistoryView getView() {
        return null;
    }

    public void applySettings(ViewSettings e) {
        // Without a UI, the scan uses empty depth and leaves the unversioned flag unchanged.
        e.setFilter(Depth.EMPTY);
    }

    public void storeSettings(ViewSettings e) {
    }
}
