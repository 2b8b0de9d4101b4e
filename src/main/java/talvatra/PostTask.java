/*
 * A runnable that moves its work to the SWT thread; there, PostedUpdate attaches the project's
 * transaction settings if the project is still the current one.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;

// implements java.lang.Runnable
class PostTask implements Runnable {
    final ProjectFrame context;
    final WorkingCopyProject event;

    PostTask(ProjectFrame context, WorkingCopyProject event) {
        this.context = context;
        this.event = event;
    }

    public void run() {
        SwtThreads.runInSwtThread(new PostedUpdate(this));
    }
}
