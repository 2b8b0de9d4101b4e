package talvatra;

/**
 * Every chooser change is forwarded as a panel change.
 */
class PathPanelChangeForwarder implements ChangeListener2 {
    final RepositoryPathPanel panel;

    PathPanelChangeForwarder(RepositoryPathPanel panel) {
        this.panel = panel;
    }

    /**
     * The editor only has to be non-null; the panel fires one change whichever editor changed.
     */
    public void onChanged(AbstractEditor editor) {
        if (editor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.panel.fireChanged();
    }
}
