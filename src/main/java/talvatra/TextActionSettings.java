package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The editor's behaviour settings: the item limit and the shortcut settings, made on first use.
 */
public final class TextActionSettings implements Visitor {
    /**
     * 100 is kept whenever the stored settings have no item limit.
     */
    private int itemLimit = 100;
    private KeyBindingStore shortcutSettings;

    public int getItemLimit() {
        return itemLimit;
    }

    public void setItemLimit(int itemLimit) {
        this.itemLimit = itemLimit;
    }

    @NotNull
    public KeyBindingStore getShortcutSettings() {
        // Created on first access, so it is never null for callers.
        if (shortcutSettings == null) {
            shortcutSettings = new KeyBindingStore();
        }
        return shortcutSettings;
    }

    public void visit(@NotNull WritableSettings settings) {
        settings.setInteger("itemLimit", itemLimit);
        settings.setNode("shortcuts", shortcutSettings);
    }

    public void visit(@NotNull ReadableSettings settings) {
        // The current limit is the default, so a missing value leaves it unchanged.
        itemLimit = settings.getInteger("itemLimit", itemLimit);
        shortcutSettings = (KeyBindingStore)settings.getNode("shortcuts", (Visitor)null);
    }
}
