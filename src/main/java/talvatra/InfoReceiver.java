/*
 * Captures the result of an info operation in slot 0 of a caller-supplied array; each call
 * overwrites the slot, so only the last info received remains.
 */
package talvatra;

import org.tmatesoft.svn.core.wc2.ISvnObjectReceiver;
import org.tmatesoft.svn.core.wc2.SvnInfo;
import org.tmatesoft.svn.core.wc2.SvnTarget;

final class InfoReceiver implements ISvnObjectReceiver {
  final SvnInfo[] infos;

  InfoReceiver(SvnInfo[] infos) {
    this.infos = infos;
  }

  public void receiveInfo(SvnTarget target, SvnInfo info) {
    infos[0] = info;
  }

  public void receive(SvnTarget target, Object object) {
    receiveInfo(target, (SvnInfo)object);
  }
}
