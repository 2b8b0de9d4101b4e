package talvatra;

/**
 * The keys of the editing commands of the text views: undo, clipboard, find and settings.
 */
public final class EditCommands {
  /**
   * The strings must stay distinct from each other so that each command is told apart. goto-line
   * and view-settings have no edit- prefix.
   */
  public static final ActionKey undoCommand = ActionKey.of("edit-undo");
  public static final ActionKey redoCommand = ActionKey.of("edit-redo");
  public static final ActionKey cutCommand = ActionKey.of("edit-cut");
  public static final ActionKey copyCommand = ActionKey.of("edit-copy");
  public static final ActionKey pasteCommand = ActionKey.of("edit-paste");
  public static final ActionKey findCommand = ActionKey.of("edit-find");
  public static final ActionKey findNextCommand = ActionKey.of("edit-find-next");
  public static final ActionKey findPreviousCommand = ActionKey.of("edit-find-previous");
  public static final ActionKey replaceCommand = ActionKey.of("edit-replace");
  public static final ActionKey goToLineCommand = ActionKey.of("goto-line");
  public static final ActionKey settingsCommand = ActionKey.of("view-settings");
}
