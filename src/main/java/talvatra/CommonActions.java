package talvatra;

import com.miratra.app.gui.Accelerators;
import org.jetbrains.annotations.NotNull;

/**
 * Menu entries that the text views share: editing, find, view settings and navigation.
 */
public final class CommonActions {
  /**
   * Adds the key to the menu and registers its label and description in the registry.
   */
  @NotNull
  public static ActionAppearance addAction(@NotNull MenuBuilder menu, @NotNull MenuItemRegistry registry, @NotNull ActionKey id, @NotNull String label, @NotNull String description) {
    // The key goes into the menu before its appearance is registered; the caller adds an
    // accelerator to the appearance that is returned.
    menu.add(id);
    return registry.register(id, label, description);
  }

  /**
   * Undo, redo and the clipboard entries all use the platform accelerator modifier.
   */
  public static void addEditActions(@NotNull MenuBuilder menu, @NotNull MenuItemRegistry registry) {
    addAction(menu, registry, EditCommands.undoCommand, "Undo", "Undo the last change.").withAccelerator('Z', Accelerators.acceleratorModifier);
    addAction(menu, registry, EditCommands.redoCommand, "Redo", "Redo the last undone change.").withAccelerator('Y', Accelerators.acceleratorModifier);
    // The separator splits undo and redo from the clipboard entries.
    menu.addSeparator();
    addAction(menu, registry, EditCommands.cutCommand, "Cut", "Cut the selected text to the clipboard.").withAccelerator('X', Accelerators.acceleratorModifier);
    addAction(menu, registry, EditCommands.copyCommand, "Copy", "Copy the selected text to the clipboard.").withAccelerator('C', Accelerators.acceleratorModifier);
    addAction(menu, registry, EditCommands.pasteCommand, "Paste", "Paste the text of the clipboard.").withAccelerator('V', Accelerators.acceleratorModifier);
  }

  /**
   * The find entries; with replace, also the entry that replaces found text.
   */
  public static void addSelectionActions(@NotNull MenuBuilder menu, boolean replace, @NotNull MenuItemRegistry registry) {
    addAction(menu, registry, EditCommands.findCommand, "Find...", "Find text.").withAccelerator('F', Accelerators.acceleratorModifier);
    addAction(menu, registry, EditCommands.findNextCommand, "Find Next", "Find the next occurrence of the text.").withAccelerator('G', Accelerators.acceleratorModifier);
    // Find Previous shares the G key with Find Next and adds one more modifier bit to tell the two
    // apart.
    addAction(menu, registry, EditCommands.findPreviousCommand, "Find Previous", "Find the previous occurrence of the text.").withAccelerator('G', Accelerators.acceleratorModifier | 131072);
    // Replace is added only when asked for; the find entries are added in any case.
    if (replace) {
      addAction(menu, registry, EditCommands.replaceCommand, "Replace...", "Find text and replace it.").withAccelerator('R', Accelerators.acceleratorModifier);
    }
  }

  public static void addViewActions(@NotNull MenuBuilder menu, @NotNull MenuItemRegistry registry) {
    // Settings gets no accelerator.
    addAction(menu, registry, EditCommands.settingsCommand, "Settings...", "Change the settings of the view.");
  }

  public static void addNavigationActions(@NotNull MenuBuilder menu, @NotNull MenuItemRegistry registry) {
    // Previous and next change use key codes rather than letters, each with the platform
    // accelerator modifier.
    addAction(menu, registry, CompareCommands.previousChangeCommand, "Previous Change", "Go to the previous change.").withAccelerator(16777217, Accelerators.acceleratorModifier);
    addAction(menu, registry, CompareCommands.nextChangeCommand, "Next Change", "Go to the next change.").withAccelerator(16777218, Accelerators.acceleratorModifier);
    // The separator splits change navigation from Go to Line.
    menu.addSeparator();
    addAction(menu, registry, EditCommands.goToLineCommand, "Go to Line...", "Go to a line by its number.").withAccelerator('L', Accelerators.acceleratorModifier);
  }
}
