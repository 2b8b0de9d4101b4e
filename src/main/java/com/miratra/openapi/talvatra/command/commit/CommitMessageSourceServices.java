package com.miratra.openapi.talvatra.command.commit;

import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.file.Path;
import com.miratra.openapi.talvatra.thread.JobExecutor;

/**
 * What a plug-in's commit message source may use.
 */
public interface CommitMessageSourceServices {

    Path getCommitRootPath();

    DialogDisplayer getDialogDisplayer();

    /**
     * For work that must not block the dialog, such as building the message in a background job.
     */
    JobExecutor getJobExecutor();

    SvnClients getClients();

    CommitBugtraqProperties getBugtraqProperties();
}
