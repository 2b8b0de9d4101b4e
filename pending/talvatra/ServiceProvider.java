package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Date formats are read from current preferences on each call, while the relative formatter is the
 * single instance built at startup.
 */
class ServiceProvider implements ContextProvider {
    final SettingsStore services;
    final RelativeDateFormatter preferenceHolder;
    final AppContext owner;

    ServiceProvider(AppContext this0, SettingsStore scs, RelativeDateFormatter dateFormatter) {
        owner = this0;
        services = scs;
        preferenceHolder = dateFormatter;
    }

    @NotNull
    public DateFormats2 getDateFormats() {
        return services.getAppPreferences().getDateFormats();
    }

    @NotNull
    public RelativeDateFormatter getSettings() {
        return preferenceHolder;
    }
}
