/*
 * Node creator that returns a new DateFormatSettings on every call.
 */
package talvatra;

final class DateFormatSettingsFactory implements NodeCreator {

    @Override
    public Visitor create() {
        return new DateFormatSettings();
    }
}
