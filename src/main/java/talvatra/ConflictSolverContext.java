/*
 * Immutable holder for the eight collaborators that a conflict solver dialog needs: marker rules,
 * task runner, file settings, actions, key bindings, layout history, merge options and content
 * options. ConflictSolverDialog reads all eight. It takes layout history, file settings and task
 * runner in its constructor, rules and content options when building its content, and the rest
 * when its shell is created.
 */
package talvatra;

public final class ConflictSolverContext {
  /**
   * Set once in the constructor and never reassigned, so one context can be shared by several
   * dialogs.
   */
  private final ConflictMarkers conflictRules;
  private final TaskRunner taskRunner;
  private final FileSettings fileSettings;
  private final ConflictSolverActions actions;
  private final KeyBindingStore viewSettings;
  private final LayoutHistory layoutHistory;
  private final ClosableContext mergeOptions;
  private final RichDisplayHost contentOptions;

  /**
   * Each parameter is checked in order. The first null throws IllegalArgumentException naming its
   * index, 0 to 7, before any field is assigned. owner is stored as the task runner.
   */
  public ConflictSolverContext(ConflictMarkers rules, TaskRunner owner, FileSettings fileSettings, ConflictSolverActions actions, KeyBindingStore viewSettings, LayoutHistory layoutHistory, ClosableContext mergeOptions, RichDisplayHost contentOptions) {
    if (rules == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (owner == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (fileSettings == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (actions == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (viewSettings == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    if (layoutHistory == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    }
    if (mergeOptions == null) {
      throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
    }
    if (contentOptions == null) {
      throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
    }

    this.conflictRules = rules;
    this.taskRunner = owner;
    this.fileSettings = fileSettings;
    this.actions = actions;
    this.viewSettings = viewSettings;
    this.layoutHistory = layoutHistory;
    this.mergeOptions = mergeOptions;
    this.contentOptions = contentOptions;
  }

  /**
   * Each getter returns the stored reference as is. Callers that share a context therefore share
   * the same collaborator objects, for example one LayoutHistory.
   */
  public ConflictMarkers getConflictRules() {
    ConflictMarkers result = this.conflictRules;
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public TaskRunner getTaskRunner() {
    TaskRunner result = this.taskRunner;
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public FileSettings getFileSettings() {
    FileSettings result = this.fileSettings;
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public ConflictSolverActions getActions() {
    ConflictSolverActions result = this.actions;
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public KeyBindingStore getViewSettings() {
    KeyBindingStore result = this.viewSettings;
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  /**
   * Shared state: a dialog reads the layout from here when it builds its panel and writes its
   * layout back here on dispose.
   */
  public LayoutHistory getLayoutHistory() {
    LayoutHistory result = this.layoutHistory;
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public ClosableContext getMergeOptions() {
    ClosableContext result = this.mergeOptions;
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public RichDisplayHost getContentOptions() {
    RichDisplayHost result = this.contentOptions;
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }


}
