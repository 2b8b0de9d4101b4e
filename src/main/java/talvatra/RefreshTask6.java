/*
 * Refreshes one target under a path of a working-copy model. When lock scanning is on and no task
 * has set the shared flag yet, it also calls refreshChanged and sets the flag if that reports a
 * change. The flag is a one-element array that is read and written under its own monitor. A
 * Subversion failure goes to the command error handler, and the pending counter is decremented on
 * every path out of run.
 */
package talvatra;

import java.util.Collections;

import org.tmatesoft.svn.core.SVNException;

class RefreshTask6 implements Runnable {
  final WorkingCopyModel operation;
  final RepoPath path;
  final PathWithDepth target;
  final Repository context;
  final ApplyOptions handler;
  /**
   * Shared one-slot flag; this task only ever sets it to true.
   */
  final boolean[] resultFlag;
  final PendingCounter completion;
  final RemoteStateRefresher owner;

  RefreshTask6(RemoteStateRefresher owner, WorkingCopyModel operation, RepoPath path, PathWithDepth target,
               Repository context, ApplyOptions handler, boolean[] resultFlag, PendingCounter completion) {
    this.owner = owner;
    this.operation = operation;
    this.path = path;
    this.target = target;
    this.context = context;
    this.handler = handler;
    this.resultFlag = resultFlag;
    this.completion = completion;
  }

  public void run() {
    try {
      operation.refreshSubtree(path, Collections.singleton(target), false, context, handler);
      boolean changed;
      synchronized (resultFlag) {
        changed = resultFlag[0];
      }
      // Once the flag is set, later tasks skip the check, but the read and the write are separate
      // locked steps, so two tasks may both run it.
      if (owner.options.isRemoteStateScanLocks() && !changed
          && operation.refreshChanged(path, Collections.singleton(target), false, context, handler)) {
        synchronized (resultFlag) {
          resultFlag[0] = true;
        }
      }
    } catch (SVNException e) {
      CommandErrorHandler.handleSvnException(e, owner.host, Command.LOG);
    } finally {
      completion.decrement();
    }
  }
}
