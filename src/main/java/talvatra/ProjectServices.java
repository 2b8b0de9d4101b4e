package talvatra;

/**
 * The services of one project that a command session and a project window hand to their actions.
 */
public interface ProjectServices extends ConfigurationProvider, LogHost, ModeSourceHolder, CheckOutStateProvider, FileActionContext, PropertyEditorContext, DialogFactory, HasBranchSettings, SessionContextProvider, ActionContext, MergeSettingsProvider {
  /**
   * Every window and session implementing this must supply all of these services.
   */
  StringProvider getStringProvider();
  CommitWorkflowContext createCommitSession();
  UpdateOptions2 getUpdateOptions();
}
