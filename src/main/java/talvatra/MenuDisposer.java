/*
 * Disposes the handler's menu when run; MenuHideHandler queues it after hiding.
 */
package talvatra;

class MenuDisposer implements Runnable {
    final MenuHideHandler handler;
    MenuDisposer(MenuHideHandler handler) {
        this.handler = handler;
    }

    public void run() {
        handler.menu.dispose();
    }
}
