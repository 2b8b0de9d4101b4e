/*
 * Supplies format settings to contexts. Date formats are read from the current settings on each
 * call, while the relative date formatter is the one instance given at construction.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ServiceProvider implements FormatSettingsSource {
    final SettingsManager services;
    final RelativeDateFormatter preferenceHolder;
    final AppContext owner;

    ServiceProvider(AppContext appContext, SettingsManager scs, RelativeDateFormatter dateFormatter) {
        owner = appContext;
        services = scs;
        preferenceHolder = dateFormatter;
    }

    @NotNull
    public ConfiguredDateFormats getDateFormats() {
        return services.getSettings().getFormatter();
    }

    @NotNull
    public RelativeDateFormatter getSettings() {
        return preferenceHolder;
    }
}
