package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * What the plug-in loader needs from the application: whether plug-ins are to be initialized.
 */
public interface PluginHost {

    @NotNull
    Settings getSettings();

    interface Settings {

        boolean isEnabled();
    }
}
