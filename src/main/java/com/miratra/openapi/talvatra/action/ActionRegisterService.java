package com.miratra.openapi.talvatra.action;

import com.miratra.openapi.talvatra.file.gui.ISvnFileDirectoryAction;

/**
 * Registers the actions of a plug-in under the ids of the project window's menus.
 */
public interface ActionRegisterService {

    /**
     * One overload for each kind of action, under the same id space.
     */
    void registerAction(String id, ISvnFileDirectoryAction action);

    void registerAction(String id, ISvnAction action);
}
