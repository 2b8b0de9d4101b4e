package talvatra;

/**
 * Told when the list of external tools has changed.
 */
interface ToolsListener {

    /**
     * Carries no details of the change.
     */
    void toolsChanged();
}
