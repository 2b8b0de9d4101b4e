/*
 * Opens OpenOffice-format spell dictionaries for a list of SpellDictionary entries plus an
 * optional user dictionary. During construction a map keyed by File is shared across all loads, so
 * entries pointing at the same file reuse one opened dictionary. Results are held per
 * SpellDictionary and looked up by getDictionary. IO and other failures surface as unchecked
 * throws through sneakyThrow or @SneakyThrows.
 */
package talvatra;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import lombok.SneakyThrows;
import org.dts.spell.dictionary.OpenOfficeSpellDictionary;

final class DictionaryLoader {
    private static final Logger3 LOGGER = LoggerFactory3.getLogger("sc.spellcheck");
    /**
     * Keys are SpellDictionary objects, and the value is each one's opened dictionary.
     */
    private final Map dictionaries = new HashMap();
    private final OpenOfficeSpellDictionary userDictionary;

    /**
     * Every list element is cast to SpellDictionary. If two entries name the same File, the second
     * gets the instance cached in map by the first. A null file leaves the user dictionary null.
     */
    public DictionaryLoader(List list, File file) throws IOException {
        HashMap map = new HashMap();
        for (SpellDictionary spellDictionary : (List<SpellDictionary>) list) {
            this.dictionaries.put(spellDictionary, loadDictionary(spellDictionary.getFile(), map));
        }
        this.userDictionary = file != null ? openDictionary(file, map) : null;
    }

    public OpenOfficeSpellDictionary getDictionary(SpellDictionary spellDictionary) {
        // Returns null for an entry that was not in the constructor's list.
        return (OpenOfficeSpellDictionary) this.dictionaries.get(spellDictionary);
    }

    public OpenOfficeSpellDictionary getUserDictionary() {
        return this.userDictionary;
    }

    /**
     * Before opening streams, the map is consulted for a cached instance; a newly built dictionary
     * is added to it.
     */
    private static OpenOfficeSpellDictionary loadDictionary(File file, Map map) {
        try {
            if (map.containsKey(file)) {
                return (OpenOfficeSpellDictionary) map.get(file);
            }
            InputStream dicStream = new FileInputStream(file);
            try {
                InputStream affixStream;
                if (getAffixFile(file).isFile()) {
                    affixStream = getAffixFile(file).isFile() ? new FileInputStream(getAffixFile(file)) : null;
                } else {
                    // without an .aff file next to the dictionary, only the encoding is declared
                    affixStream = new ByteArrayInputStream("SET ISO8859-1".getBytes());
                }
                try {
                    OpenOfficeSpellDictionary dictionary = new OpenOfficeSpellDictionary(affixStream, dicStream, null, false);
                    map.put(file, dictionary);
                    return dictionary;
                } catch (PatternSyntaxException e) {
                    LOGGER.error(e.getMessage(), e);
                    throw new IOException(e.getMessage());
                } finally {
                    if (affixStream != null) {
                        affixStream.close();
                    }
                }
            } finally {
                // The affix stream is closed in the inner finally, before the dictionary stream.
                dicStream.close();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @SneakyThrows
    private static OpenOfficeSpellDictionary openDictionary(File file, Map map) {
        if (map.containsKey(file)) {
            return (OpenOfficeSpellDictionary) map.get(file);
        }
        OpenOfficeSpellDictionary dictionary = new OpenOfficeSpellDictionary(new ByteArrayInputStream("SET ISO8859-1".getBytes()), new ByteArrayInputStream("1".getBytes()), file, false);
        map.put(file, dictionary);
        return dictionary;
    }

    /**
     * Replaces the text after the last dot with .aff, next to the original file. For example,
     * en_US.dic gives en_US.aff, and a name without a dot such as words gives words.aff.
     */
    private static File getAffixFile(File file) {
        String name = file.getName();
        int lastDot = name.lastIndexOf(46);
        return new File(file.getParent(), (lastDot != -1 ? name.substring(0, lastDot) : name) + ".aff");
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
