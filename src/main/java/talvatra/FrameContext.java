package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * What the repository browser window needs from the application that opens it.
 */
public interface FrameContext extends CheckOutStateProvider {

    /**
     * Declared non-null, like getWindowConfiguration and getGlobalActions; the other getters carry
     * no such guarantee.
     */
    @NotNull DialogHost getParentFrame();

    NotificationService getActionRegistry();

    NotificationStore getNotificationCenter();

    ServiceContext2 createServices(LayoutProvider input, DialogHost host);

    LayoutRegistry getLayoutRegistry();

    @NotNull WindowConfiguration getWindowConfiguration();

    @NotNull ToolsMenuActions getGlobalActions();

    ProjectStore getProjectStore();

    ViewManager getSettingsStore();

    ProjectContext createProjectContext(ProjectSettings projectSettings);

    ComparisonServices createComparisonServices(ProjectServices services, DialogBuilderFactory builderFactory);
}
