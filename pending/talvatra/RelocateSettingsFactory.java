package talvatra;

/**
 * Supplies a new RelocateSettings for its registered node type.
 */
final class RelocateSettingsFactory implements NodeCreator {

    @Override
    public Visitor create() {
        return new RelocateSettings();
    }
}
