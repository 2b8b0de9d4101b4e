package com.miratra.openapi.talvatra.command.commit;

import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.thread.JobExecutor;

/**
 * What the phases of a plug-in's commit workflow may use.
 */
public interface CommitWorkflowServices {

    SvnClients getClients();

    JobExecutor getPacketPhaseJobRunner();

    /**
     * Use the displayer that matches the phase; the packet phases and the pre and post command
     * phases each have their own.
     */
    DialogDisplayer getPacketPhaseDialogDisplayer();

    DialogDisplayer getPrePostCommandPhaseDialogDisplayer();
}
