/*
 * Holds open-project preferences as three booleans that the settings visitor writes and reads
 * under fixed keys. When a key is absent on read, the current field value is kept as the default.
 * The open-in-new-window choice is exposed as a Boolean that is null whenever askDirectoryShortcut
 * is set.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ProjectOpenOptions implements Visitor
{
    private boolean openInNewWindow;

    private boolean askDirectoryShortcut = true;
    private boolean askForClose;

    /**
     * Returns null while askDirectoryShortcut is true, and it starts as true, so a fresh instance
     * reports null until a non-null value is set.
     */
    public Boolean getOpenInNewWindow()
    {
        if (this.askDirectoryShortcut)
        {
            return null;
        }
        else
        {
            return this.openInNewWindow;
        }
    }

    /**
     * Both fields change together. null clears openInNewWindow and sets askDirectoryShortcut. TRUE
     * makes the getter return TRUE, and FALSE makes it return FALSE.
     */
    public void setOpenInNewWindow(Boolean b)
    {
        this.openInNewWindow = Boolean.TRUE.equals(b);
        this.askDirectoryShortcut = b == null;
    }

    public boolean isAskForClose()
    {
        return this.askForClose;
    }

    public void setAskForClose(boolean b)
    {
        this.askForClose = b;
    }


    public void visit(@NotNull WritableSettings settings)
    {
        settings.setBoolean("openProjectInNewWindow", this.openInNewWindow);
        settings.setBoolean("openProjectAskDirectoryShortcut", this.askDirectoryShortcut);
        settings.setBoolean("askForClose", this.askForClose);
    }

    public void visit(@NotNull ReadableSettings settings)
            throws SettingsException
    {
        this.openInNewWindow = settings.getBoolean("openProjectInNewWindow", this.openInNewWindow);
        this.askDirectoryShortcut = settings.getBoolean("openProjectAskDirectoryShortcut", this.askDirectoryShortcut);
        this.askForClose = settings.getBoolean("askForClose", this.askForClose);
    }
}
