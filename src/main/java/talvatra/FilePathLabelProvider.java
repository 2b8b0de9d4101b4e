/*
 * Table column that shows each dictionary's file as an absolute path.
 */
package talvatra;

final class FilePathLabelProvider extends TextColumn {
    public FilePathLabelProvider() {
        super(SpellCheckStrings.getDictionaryFileLabel());
    }

    /**
     * Returns the absolute path of the dictionary's file, so a relative setting still shows in
     * full.
     */
    public String pathOf(SpellDictionary spellDictionary) {
        if (spellDictionary == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return spellDictionary.getFile().getAbsolutePath();
    }

    @Override
    public String getText(Object o) {
        return pathOf((SpellDictionary) o);
    }
}
