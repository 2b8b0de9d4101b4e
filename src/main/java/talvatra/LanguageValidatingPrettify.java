/*
 * Extends Prettify's two registration hooks to check that each extension a lexer is registered for
 * has an entry in SyntaxHighlighter's extension table. Both overrides first let the superclass
 * register, then make sure the tables are filled, then check extension by extension.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import prettify.parser.Prettify;

final class LanguageValidatingPrettify extends Prettify {
    @Override
    protected void registerLangHandler(Prettify.CreateSimpleLexer lexHandler, List extensions) throws Exception {
        super.registerLangHandler(lexHandler, extensions);
        // The first call fills the tables; any later call only checks that the extension map is
        // non-empty.
        SyntaxHighlighter.registerLanguages();
        Iterator it = extensions.iterator();

        while(it.hasNext()) {
            String extension = (String)it.next();
            Diagnostics.check(SyntaxHighlighter.extensionToLanguage.containsKey(extension), extension);
        }

    }

    @Override
    public void register(Class cls) throws Exception {
        super.register(cls);
        SyntaxHighlighter.registerLanguages();
        Iterator it = getFileExtensionsFromClass(cls).iterator();

        while(it.hasNext()) {
            String extension = (String)it.next();
            Diagnostics.check(SyntaxHighlighter.extensionToLanguage.containsKey(extension), extension);
        }

    }
}
