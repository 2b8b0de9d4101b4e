package talvatra;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Name and size of the editor font.
 */
public final class FontSettings implements Visitor {
    /**
     * Fixed-width fonts tried in this order when no usable font is stored.
     */
    private static final String[] PREFERRED_FONTS = {"Consolas", "Menlo", "DejaVu Sans Mono", "Monospace", "Courier New", "Courier"};

    private String name;
    /**
     * Size in points used until a stored size is read.
     */
    private int size = 10;

    /**
     * The names of the scalable fonts installed on the display.
     */
    @NotNull
    public static Set listFonts(@NotNull Display display) {
        final Set names = new HashSet();
        // A null face name lists fonts of every name; true asks for scalable fonts only.
        final FontData[] fonts = display.getFontList(null, true);
        for (int i = 0; i < fonts.length; i++) {
            // A name in several styles is listed once.
            names.add(fonts[i].getName());
        }
        return names;
    }

    /**
     * Replaces a missing name, or one the display does not have, by an installed fixed-width font.
     */
    public void loadFonts(@NotNull Display display) {
        final Set fonts = listFonts(display);
        // A stored name is kept only while the display has it.
        if (name != null && fonts.contains(name)) {
            return;
        }
        for (int i = 0; i < PREFERRED_FONTS.length; i++) {
            if (fonts.contains(PREFERRED_FONTS[i])) {
                name = PREFERRED_FONTS[i];
                return;
            }
        }
        // Last resort when no preferred font is installed: the name from the first font data of
        // the JFace text font.
        name = JFaceResources.getTextFont().getFontData()[0].getName();
    }

    /**
     * The caller disposes the font.
     */
    @NotNull
    public Font createFont(@NotNull Display display) {
        // Only a missing name is resolved here; a stored name the display lacks is passed to the
        // Font as it is.
        if (name == null) {
            loadFonts(display);
        }
        return new Font(display, name, size, SWT.NORMAL);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void visit(@NotNull WritableSettings settings) {
        settings.setString("name", name);
        settings.setInteger("size", size);
    }

    public void visit(@NotNull ReadableSettings settings) {
        // Missing keys keep the current values.
        name = settings.getString("name", name);
        size = settings.getInteger("size", size);
    }
}
