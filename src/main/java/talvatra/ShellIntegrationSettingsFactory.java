/*
 * Node creator that returns a new MacUpdatePluginSettings on every call.
 */
package talvatra;

final class ShellIntegrationSettingsFactory implements NodeCreator {

    @Override
    public Visitor create() {
        return new MacUpdatePluginSettings();
    }
}
