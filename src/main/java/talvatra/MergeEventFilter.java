/*
 * Wraps another SVNKit event handler and forwards its events, except that after a MERGE_ELIDE_INFO
 * event it drops UPDATE_UPDATE events whose contents status is INAPPLICABLE until the next
 * MERGE_BEGIN or MERGE_COMPLETE; cancellation checks go straight to the wrapped handler.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;
import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * 合并事件过滤器
 */
public class MergeEventFilter implements ISVNEventHandler {

    // 原始的 handler
    private final ISVNEventHandler delegate;
    // 标识是否发生了 MERGE_ELIDE_INFO 事件
    private boolean mergeElideSeen;

    public MergeEventFilter(ISVNEventHandler delegate) {
        this.delegate = delegate;
    }

    /**
     * The flag is updated before the filter check, and the MERGE_ELIDE_INFO event itself is still
     * forwarded; of ELIDE_INFO, an inapplicable UPDATE_UPDATE, a changed UPDATE_UPDATE and
     * MERGE_COMPLETE, all but the second reach the delegate.
     */
    public void handleEvent(SVNEvent event, double progress) throws SVNException {
        // 当发生 MergeElide 事件时，将 mergeElideSeen 置为 true，MERGE_BEGIN 或 MERGE_COMPLETE 时重置
        SVNEventAction action = event.getAction();
        if (action == SVNEventAction.MERGE_ELIDE_INFO) {
            mergeElideSeen = true;
        } else if (action == SVNEventAction.MERGE_BEGIN || action == SVNEventAction.MERGE_COMPLETE) {
            mergeElideSeen = false;
        }
        // 若 mergeElideSeen 为 true，且当前事件为 UPDATE_UPDATE 事件，如果当前事件状态为 INAPPLICABLE
        // 则跳过事件处理
        if (mergeElideSeen && action == SVNEventAction.UPDATE_UPDATE && event.getContentsStatus() == SVNStatusType.INAPPLICABLE) {
            // NOP
        } else {
            // 否则交给原始事件处理器处理
            delegate.handleEvent(event, progress);
        }
    }

    public void checkCancelled() throws SVNCancelException {
        delegate.checkCancelled();
    }
}
