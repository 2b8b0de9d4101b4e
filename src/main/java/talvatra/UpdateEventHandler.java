/*
 * Wraps the update's event handler, passing each event and each cancel check to the delegate. For
 * UPDATE_EXTERNAL events it also looks up the directory status through the command's nodeLocator
 * and adds its location to the shared affectedNodes set, which UpdateCommand later walks to record
 * results.
 */
package talvatra;

import java.util.Set;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;

class UpdateEventHandler implements ISVNEventHandler {
   final ISVNEventHandler delegate;
   final Set affectedNodes;
   final UpdateCommand command;

   UpdateEventHandler(UpdateCommand command, ISVNEventHandler delegate, Set affectedNodes) {
      this.command = command;
      this.delegate = delegate;
      this.affectedNodes = affectedNodes;
   }

   public void handleEvent(SVNEvent event, double progress) throws SVNException {
      // The delegate runs first, so progress and event collection see the event even if the lookup
      // below throws.
      delegate.handleEvent(event, progress);
      // externals pulled in by the update are tracked as updated locations too
      if (event.getAction() == SVNEventAction.UPDATE_EXTERNAL) {
         ChangePath node = command.nodeLocator.findStatus(event.getFile(), SVNNodeKind.DIR);
         affectedNodes.add(node.getLocation());
      }
   }

   public void checkCancelled() throws SVNCancelException {
      delegate.checkCancelled();
   }
}
