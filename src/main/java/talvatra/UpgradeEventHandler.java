/*
 * Event handler for working copy upgrades in upgradeWorkingCopies. It records into a caller-owned
 * list every file reported with the UPGRADE action and forwards every event, upgrade or not, to
 * the wrapped listener. Cancellation checks are delegated unchanged to that listener.
 */
package talvatra;

import java.util.List;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;

final class UpgradeEventHandler implements ISVNEventHandler
{
    final List upgradedFiles;
    final EdtEventHandler upgradeListener;

    UpgradeEventHandler(List upgradedFiles, EdtEventHandler upgradeListener)
    {
        this.upgradedFiles = upgradedFiles;
        this.upgradeListener = upgradeListener;
    }

    public void handleEvent(SVNEvent wcEvent, double progress)
    {
        // The file is recorded before forwarding, so the list is complete for the cleaner loop
        // that runs after svnUpgrade.run() returns.
        if (wcEvent.getAction() == SVNEventAction.UPGRADE)
        {
            upgradedFiles.add(wcEvent.getFile());
        }
        this.upgradeListener.handleEvent(wcEvent, progress);
    }

    public void checkCancelled() throws SVNCancelException
    {
        this.upgradeListener.checkCancelled();
    }
}
