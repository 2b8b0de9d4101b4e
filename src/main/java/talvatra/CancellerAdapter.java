/*
 * Bridges the SVNKit cancel callback to ApplyOptions: each checkCancelled call polls isCancelled
 * and throws SVNCancelException when it reports true.
 */
package talvatra;

import org.tmatesoft.svn.core.ISVNCanceller;
import org.tmatesoft.svn.core.SVNCancelException;

public class CancellerAdapter implements ISVNCanceller {
  private final ApplyOptions canceller;

  public CancellerAdapter(ApplyOptions canceller) {
    this.canceller = canceller;
  }

  public void checkCancelled() throws SVNCancelException {
    if (this.canceller.isCancelled()) {
      throw new SVNCancelException();
    }
  }

}
