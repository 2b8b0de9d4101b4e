package talvatra;

import com.miratra.openapi.talvatra.settings.SettingsServices;

import org.jetbrains.annotations.NotNull;

/**
 * The settings services handed to plug-ins, over the project folders and the application's
 * preferences.
 */
final class SettingsServicesImpl implements SettingsServices {
    private final ProjectDirs projectDirs;
    private final AppPreferences appPreferences;

    /**
     * Both references are kept as given for the life of the object, since the fields are final.
     */
    public SettingsServicesImpl(@NotNull ProjectDirs projectDirs, @NotNull AppPreferences appPreferences) {
        this.projectDirs = projectDirs;
        this.appPreferences = appPreferences;
    }
}
