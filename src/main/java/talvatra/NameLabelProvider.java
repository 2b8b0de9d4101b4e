/*
 * Table column that shows each dictionary's name exactly as stored.
 */
package talvatra;

final class NameLabelProvider extends TextColumn {
    public NameLabelProvider() {
        super(SpellCheckStrings.getNameLabel());
    }

    /**
     * The name is returned untrimmed and may be null; getText casts each row to SpellDictionary.
     */
    public String nameOf(SpellDictionary spellDictionary) {
        if (spellDictionary == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return spellDictionary.getName();
    }

    @Override
    public String getText(Object o) {
        return nameOf((SpellDictionary) o);
    }
}
