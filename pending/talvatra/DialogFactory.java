package talvatra;

/**
 * Context shared by compare commands: a task runner, per-path compare settings and a content
 * provider.
 */
public interface DialogFactory extends ClosableContext, SvnServices, StatusOptionsHolder {
  TargetSelection getTaskRunner();

  CompareSettings getStatusProvider();

  StringProvider getContentProvider();
}
