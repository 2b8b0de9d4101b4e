package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.Translator;

/**
 * What the revision panels of the transactions window share: the translator of their texts.
 */
public final class RevisionPanelModelSettings {
    private final Translator translator;

    /**
     * Fixed at construction, so every panel sharing this object uses the same translator.
     */
    public RevisionPanelModelSettings(@NotNull Translator translator) {
        this.translator = translator;
    }

    @NotNull
    public Translator getTranslator() {
        return translator;
    }
}
