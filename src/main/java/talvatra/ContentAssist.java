/*
 * Connects a text control to a CompletionProvider. install wraps a StyledText, Combo or Text in a
 * TextTarget, builds a ContentAssist as its proposal source, and hands both to a ProposalInserter
 * triggered by Ctrl+Space. When asked for proposals, it returns none while text is selected.
 * Otherwise it asks the provider where the word before the caret starts and requests proposals for
 * that prefix, retrying with an empty prefix when the first request yields nothing.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.ParseException;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;

public final class ContentAssist implements ProposalSource {
    /**
     * Parsed once in the static initializer; a parse failure there becomes an AssertionFailure
     * during class initialization.
     */
    private static final KeyStroke CONTENT_ASSIST_KEY;
    private final TextTarget target;
    private final CompletionProvider provider;

    public static void install(StyledText text, CompletionProvider provider) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (provider == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            install(new StyledTextTarget(text), provider);
        }
    }

    /**
     * Unlike the other two public overloads, this one does not check its arguments itself; the
     * private install still checks provider.
     */
    public static void install(Combo combo, CompletionProvider provider) {
        install(new ComboTextTarget(combo), provider);
    }

    public static void install(Text text, CompletionProvider provider) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (provider == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            install(new TextControlAdapter(text), provider);
        }
    }

    private ContentAssist(TextTarget target, CompletionProvider provider) {
        if (target == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (provider == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.target = target;
            this.provider = provider;
        }
    }

    /**
     * Example: for text "open src/ma" with caret 11 and a provider whose word start is 5, the
     * prefix "src/ma" is requested at 5; if that yields nothing, "" is requested at 11.
     */
    public List getProposals(String text, int caret) {
        if (this.target.hasSelection()) {
            List list = Collections.emptyList();
            if (list != null) {
                return list;
            }
        } else {
            int start = this.provider.findWordStart(text, caret);
            List list = this.proposalsFor(text, caret, start);
            // fall back to an empty prefix at the caret
            if (list.isEmpty() && start < caret) {
                list = this.proposalsFor(text, caret, caret);
            }

            if (list != null) {
                return list;
            }
        }

        throw new IllegalStateException("@NotNull method must not return null");
    }

    /**
     * substring requires 0 <= start <= caret <= text.length(), so the provider's findWordStart
     * must return a value in that range.
     */
    private List proposalsFor(String text, int caret, int start) {
        String prefix = text.substring(start, caret);
        return this.provider.getProposals(prefix, start);
    }

    private static void install(TextTarget target, CompletionProvider provider) {
        if (target == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (provider == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            ContentAssist assist = new ContentAssist(target, provider);
            // target is passed twice: once as the controller's text target and once as the target
            // whose text the inserter replaces.
            new ProposalInserter(target, assist, CONTENT_ASSIST_KEY, target);
        }
    }

    static {
        KeyStroke instance;
        try {
            // This key stroke is the only trigger, because ProposalInserter turns auto-activation
            // off.
            instance = KeyStroke.getInstance("Ctrl+Space");
        } catch (ParseException e) {
            throw new AssertionFailure("could not parse keystroke");
        }

        CONTENT_ASSIST_KEY = instance;
    }
}
