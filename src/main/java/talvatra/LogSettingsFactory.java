/*
 * Node creator that returns a new ReportExportSettings on every call.
 */
package talvatra;

final class LogSettingsFactory implements NodeCreator {

    @Override
    public Visitor create() {
        return new ReportExportSettings();
    }
}
