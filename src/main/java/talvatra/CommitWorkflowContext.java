package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Session view used by the commit workflow. Its four members are guaranteed non-null.
 */
public interface CommitWorkflowContext extends SessionProvider, DialogFactory, ModeSourceHolder, MoveContext {
  @NotNull
  WorkingCopySettings getWorkspace();

  @NotNull
  CommitOptions getCommitOptions();

  @NotNull
  KeyBindingStore getTreeRoot();

  @NotNull
  SpellCheckHost asSessionContext();

  /**
   * Unlike the members around it, the license is not marked non-null.
   */
  DatedLicense getLicense();

  @NotNull
  default SorterFactory getSorterFactory() {
    // Each call of the factory makes a new sorter in the default direction.
    return () -> new LabelSorter(SortDirection.DEFAULT);
  }
}
