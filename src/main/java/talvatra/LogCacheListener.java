/*
 * Notices from LogCacheController: a change in the suspended flag, a task starting with none live,
 * and the last handle being removed.
 */
package talvatra;

interface LogCacheListener {
    void onStateChanged(boolean p0);

    void onIdle();

    void onCleared();
}
