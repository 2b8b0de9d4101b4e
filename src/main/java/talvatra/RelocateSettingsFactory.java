package talvatra;

/**
 * Supplies a new RelocationHistory for its registered node type.
 */
final class RelocateSettingsFactory implements NodeCreator {

    @Override
    public Visitor create() {
        return new RelocationHistory();
    }
}
