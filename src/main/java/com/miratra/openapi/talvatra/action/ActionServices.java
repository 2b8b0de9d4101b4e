package com.miratra.openapi.talvatra.action;

import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.talvatra.command.ISvnCommand;
import com.miratra.openapi.talvatra.thread.IJob;

/**
 * What an action of a plug-in may do in its window: run jobs and commands, and show dialogs.
 */
public interface ActionServices {

    /**
     * Both hand work to the window rather than running it in the caller.
     */
    void scheduleJob(IJob job);

    void scheduleCommand(ISvnCommand command, String description);

    DialogDisplayer getDialogDisplayer();
}
