/*
 * Runnable that removes a trailing '/' or '\' from its editor's text when one is present.
 */
package talvatra;

class TrailingSlashChecker implements Runnable {
    final PathEditor owner;

    TrailingSlashChecker(PathEditor owner) {
        this.owner = owner;
    }

    public void run() {
        String text = this.owner.textControl.getText();
        if (text.endsWith("/") || text.endsWith("\\")) this.owner.removeTrailingSlash();
    }
}
