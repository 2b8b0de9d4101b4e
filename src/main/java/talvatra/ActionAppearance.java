package talvatra;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How the action of one key is shown: its text, description, key stroke and image. The setters
 * return the item, so they can be chained.
 */
public final class ActionAppearance {

    /**
     * Decided once, when the class loads, from SWT's platform name.
     */
    private static final boolean MAC = "cocoa".equals(SWT.getPlatform());

    private final ActionKey key;
    private String text;
    private String description;
    private KeyStroke keyStroke;
    private Image image;
    /**
     * A null menuText or toolBarText means the plain text is used.
     */
    private String menuText;
    private String toolBarText;

    ActionAppearance(@NotNull ActionKey key, @NotNull String text, @Nullable String description) {
        this.key = key;
        this.text = text;
        this.description = description;
    }

    @NotNull
    public ActionKey getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    /**
     * The menu text where one is set apart from the text.
     */
    public String getMenuText() {
        return menuText != null ? menuText : text;
    }

    public String getToolBarText() {
        return toolBarText != null ? toolBarText : text;
    }

    public String getDescription() {
        return description;
    }

    @Nullable
    public KeyStroke getKeyStroke() {
        return keyStroke;
    }

    @Nullable
    public Image getImage() {
        return image;
    }

    public ActionAppearance setAccelerator(@Nullable KeyStroke keyStroke) {
        this.keyStroke = keyStroke;
        return this;
    }

    /**
     * A key code of 0 means no key stroke.
     */
    public ActionAppearance setAccelerator(int keyCode, int modifiers) {
        // A key code of 0 clears any key stroke set before. KeyStroke.getInstance takes the
        // modifiers first.
        return setAccelerator(keyCode != 0 ? KeyStroke.getInstance(modifiers, keyCode) : null);
    }

    /**
     * The first pair applies on Mac OS X, the second elsewhere.
     */
    public ActionAppearance setAccelerator(int macKeyCode, int macModifiers, int keyCode, int modifiers) {
        return MAC ? setAccelerator(macKeyCode, macModifiers) : setAccelerator(keyCode, modifiers);
    }

    public ActionAppearance setAccelerators(char macKey, int macModifiers, char key, int modifiers) {
        // Upper-cased so 'o' and 'O' give the same stroke; the char is then used as the key code.
        return setAccelerator(Character.toUpperCase(macKey), macModifiers, Character.toUpperCase(key), modifiers);
    }

    public ActionAppearance setShortcut(int keyCode, int modifiers) {
        return setAccelerator(keyCode, modifiers);
    }

    public ActionAppearance setShortcut(int macKeyCode, int macModifiers, int keyCode, int modifiers) {
        return setAccelerator(macKeyCode, macModifiers, keyCode, modifiers);
    }

    public ActionAppearance withKeys(int macKeyCode, int macModifiers, int keyCode, int modifiers) {
        return setAccelerator(macKeyCode, macModifiers, keyCode, modifiers);
    }

    public ActionAppearance withAccelerator(int keyCode, int modifiers) {
        return setAccelerator(keyCode, modifiers);
    }

    public ActionAppearance withKey(int keyCode, int modifiers) {
        return setAccelerator(keyCode, modifiers);
    }

    public ActionAppearance withKey(char key, int modifiers) {
        // Upper-cased for the same reason as in setAccelerators.
        return setAccelerator(Character.toUpperCase(key), modifiers);
    }

    public ActionAppearance setKeyStroke(int keyCode, int modifiers) {
        return setAccelerator(keyCode, modifiers);
    }

    /**
     * Sets the key stroke together with a menu text of its own.
     */
    public ActionAppearance setKeyStroke(@Nullable KeyStroke keyStroke, @Nullable String menuText) {
        // Always replaced, so passing null drops a menu text set earlier.
        this.menuText = menuText;
        return setAccelerator(keyStroke);
    }

    public ActionAppearance setImage(@Nullable Image image) {
        this.image = image;
        return this;
    }

    /**
     * Sets the image together with the text shown under it on a tool bar.
     */
    public ActionAppearance setImage(@Nullable Image image, @Nullable String toolBarText) {
        // Always replaced, so passing null drops a tool bar text set earlier.
        this.toolBarText = toolBarText;
        return setImage(image);
    }

    public ActionAppearance withToolItem(@Nullable Image image, @Nullable String toolBarText) {
        return setImage(image, toolBarText);
    }

    public ActionAppearance setIcon(@Nullable Image image) {
        return setImage(image);
    }

    public ActionAppearance setIcon(@Nullable Image image, @Nullable String toolBarText) {
        return setImage(image, toolBarText);
    }

    /**
     * Gives the action what it does not have yet: text, description, key stroke and image.
     */
    public void applyTo(@NotNull Action action) {
        // Only fields the action still has as null are filled; an empty text counts as set. Each
        // setter also refreshes the action's widgets.
        if (action.getText() == null) {
            action.setText(getMenuText());
        }
        if (action.getDescription() == null) {
            action.setDescription(description);
        }
        // Nothing is passed on when this item has no stroke or image, so the action keeps its own.
        if (action.getKeyStroke() == null && keyStroke != null) {
            action.setKeyStroke(keyStroke);
        }
        if (action.getImage() == null && image != null) {
            action.setImage(image);
        }
    }
}
