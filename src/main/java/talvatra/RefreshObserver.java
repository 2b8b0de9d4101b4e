package talvatra;

/**
 * Told each time a refresh thread has finished a folder.
 */
interface RefreshObserver {
    /**
     * Called once per finished folder, so one refresh may call it many times.
     */
    void onRefreshed();
}
