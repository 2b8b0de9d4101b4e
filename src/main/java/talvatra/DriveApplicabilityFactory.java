package talvatra;

/**
 * Creates drive applicability settings for the "ServerDriveApplicabilities" tag when server
 * settings are read.
 */
final class DriveApplicabilityFactory implements NodeCreator {

    @Override
    public Visitor create() {
        // A new settings object on every call, so two reads never share state.
        return new DriveApplicabilitySettings();
    }
}
