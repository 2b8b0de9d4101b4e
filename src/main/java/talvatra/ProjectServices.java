package talvatra;

/**
 * The services of one project that a command session and a project window hand to their actions.
 */
public interface ProjectServices extends ConfigurationProvider, LogHost, ModeSourceHolder, CheckOutStateProvider, FileActionContext, PropertyEditorContext, DialogFactory, HasBranchSettings, ContextProvider2, ActionContext, MergeContext3 {
  StringProvider getStringProvider();
  CommitSession2 createCommitSession();
  UpdateOptions2 getUpdateOptions();
}
