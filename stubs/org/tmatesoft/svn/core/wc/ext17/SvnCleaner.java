// Stand-in for SVNKit's non-public working-copy checker org.tmatesoft.svn.core.wc.ext17.SvnCleaner; it finds problems through SVNKit's public SvnGetStatus and repairs them with SvnCleanup and SvnRevert.
package org.tmatesoft.svn.core.wc.ext17;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.internal.wc17.SVNWCContext;
import org.tmatesoft.svn.core.wc.ISVNOptions;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc2.ISvnObjectReceiver;
import org.tmatesoft.svn.core.wc2.SvnCleanup;
import org.tmatesoft.svn.core.wc2.SvnGetStatus;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnRevert;
import org.tmatesoft.svn.core.wc2.SvnStatus;
import org.tmatesoft.svn.core.wc2.SvnTarget;
import org.tmatesoft.svn.core.ISVNCanceller;

public class SvnCleaner {
    public enum CleanerAction {
        JUST_REPORT_PROBLEMS, FIX_PROBLEMS
    }

    private final File directory;
    private final CleanerAction action;
    private final ISvnCleanerMessageListener listener;
    private final SvnOperationFactory operationFactory;
    private boolean strictCheck = true;

    public SvnCleaner(File directory, SVNWCContext context, CleanerAction action, ISvnCleanerMessageListener listener,
                      ISVNAuthenticationManager authenticationManager, ISVNOptions options, ISVNCanceller canceller) {
        this.directory = directory;
        this.action = action;
        this.listener = listener;
        operationFactory = context != null ? new SvnOperationFactory(context) : new SvnOperationFactory();
        if (authenticationManager != null) {
            operationFactory.setAuthenticationManager(authenticationManager);
        }
        if (options != null) {
            operationFactory.setOptions(options);
        }
        operationFactory.setCanceller(canceller);
    }

    public void setStrictCheck(boolean strictCheck) {
        this.strictCheck = strictCheck;
    }

    public void runClean() throws SVNException {
        listener.generalMessage("Checking working copy metadata of " + directory);
        if (action == CleanerAction.FIX_PROBLEMS) {
            listener.generalMessage("Cleaning up " + directory);
            final SvnCleanup cleanup = operationFactory.createCleanup();
            cleanup.setSingleTarget(SvnTarget.fromFile(directory));
            cleanup.run();
        }

        List problems = findProblems();
        if (action == CleanerAction.FIX_PROBLEMS && !problems.isEmpty()) {
            for (int i = 0; i < problems.size(); i++) {
                final SvnStatus status = (SvnStatus) problems.get(i);
                if (status.getNodeStatus() == SVNStatusType.STATUS_MISSING) {
                    listener.generalMessage("Restoring " + status.getPath());
                    final SvnRevert revert = operationFactory.createRevert();
                    revert.setSingleTarget(SvnTarget.fromFile(status.getPath()));
                    revert.setDepth(SVNDepth.INFINITY);
                    revert.run();
                }
            }
            problems = findProblems();
        }

        for (int i = 0; i < problems.size(); i++) {
            final SvnStatus status = (SvnStatus) problems.get(i);
            final boolean fatal = !isRepairable(status);
            final String message = describe(status);
            listener.unexpectedMessage(message, fatal);
            if (fatal && strictCheck) {
                throw new SVNException(SVNErrorMessage.create(SVNErrorCode.WC_CORRUPT, message));
            }
        }
        if (problems.isEmpty()) {
            listener.generalMessage("No working copy problems found in " + directory);
        }
    }

    public void dispose() {
        operationFactory.dispose();
    }

    private List findProblems() throws SVNException {
        final List problems = new ArrayList();
        final SvnGetStatus getStatus = operationFactory.createGetStatus();
        getStatus.setSingleTarget(SvnTarget.fromFile(directory));
        getStatus.setDepth(SVNDepth.INFINITY);
        getStatus.setRemote(false);
        getStatus.setReportAll(false);
        getStatus.setReceiver(new ISvnObjectReceiver<SvnStatus>() {
            public void receive(SvnTarget target, SvnStatus status) {
                if (describe(status) != null) {
                    problems.add(status);
                }
            }
        });
        getStatus.run();
        return problems;
    }

    private static boolean isRepairable(SvnStatus status) {
        return status.getNodeStatus() == SVNStatusType.STATUS_MISSING || status.isWcLocked();
    }

    private static String describe(SvnStatus status) {
        final SVNStatusType nodeStatus = status.getNodeStatus();
        if (nodeStatus == SVNStatusType.STATUS_MISSING) {
            return status.getPath() + " is missing from the working copy";
        } else if (nodeStatus == SVNStatusType.STATUS_OBSTRUCTED) {
            return status.getPath() + " is obstructed by an item of another kind";
        } else if (nodeStatus == SVNStatusType.STATUS_INCOMPLETE) {
            return status.getPath() + " is incomplete";
        } else if (status.isWcLocked()) {
            return status.getPath() + " is still locked by an interrupted operation";
        }
        return null;
    }
}
