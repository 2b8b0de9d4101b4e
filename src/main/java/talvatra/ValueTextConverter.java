/*
 * A text column whose cell text is the row's LanguageItem value; getText casts every row object,
 * so any other type throws ClassCastException.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ValueTextConverter extends TextColumn {
    final LanguageSettings owner;

    ValueTextConverter(LanguageSettings owner, String title) {
        super(title);
        this.owner = owner;
    }

    public String extractText(@NotNull LanguageItem item) {
        return item.getValue();
    }

    @Override
	public String getText(Object item) {
        return this.extractText((LanguageItem)item);
    }
}
