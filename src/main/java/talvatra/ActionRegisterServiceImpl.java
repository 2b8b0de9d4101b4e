/*
 * Adapts plugin-API actions into internal handlers and registers each handler twice: once in the
 * MenuItemRegistry under an ActionKey built from the caller's string, and once in the
 * KeyedActionRegistry. The two registerAction overloads differ only in the handler they build.
 * Directory actions get the RepositoryProfiles. File actions get the ProjectProvider instead.
 */
package talvatra;

import com.miratra.openapi.talvatra.action.ActionRegisterService;
import com.miratra.openapi.talvatra.action.ISvnAction;
import com.miratra.openapi.talvatra.file.gui.ISvnFileDirectoryAction;

public final class ActionRegisterServiceImpl
        implements ActionRegisterService
{
    private final KeyedActionRegistry actionList;
    private final MenuItemRegistry actionBinder;
    private final ActionSelectionContext selectionProvider;
    private final RepositoryProfiles menuProvider;
    private final ViewContext application;
    private final ProjectProvider repositoryProvider;

    public ActionRegisterServiceImpl(KeyedActionRegistry actionList, MenuItemRegistry actionBinder, ActionSelectionContext selectionProvider, RepositoryProfiles menuProvider, ViewContext application, ProjectProvider repositoryProvider)
    {
        this.actionList = actionList;
        this.actionBinder = actionBinder;
        this.selectionProvider = selectionProvider;
        this.menuProvider = menuProvider;
        this.application = application;
        this.repositoryProvider = repositoryProvider;
    }

    public void registerAction(String s, ISvnFileDirectoryAction action)
    {
        // Wraps the directory action with the shared selection context, profiles and view context;
        // the same handler instance goes into both registries below.
        DirectoryActionHandler handler = new DirectoryActionHandler(action, selectionProvider, menuProvider, application);
        actionBinder.put(handler, ActionKey.of(s));
        actionList.register(handler);
    }

    public void registerAction(String s, ISvnAction action)
    {
        // Unlike the directory overload, this handler takes the ProjectProvider and no
        // RepositoryProfiles.
        FileActionHandler handler = new FileActionHandler(action, selectionProvider, application, repositoryProvider);
        actionBinder.put(handler, ActionKey.of(s));
        actionList.register(handler);
    }
}
