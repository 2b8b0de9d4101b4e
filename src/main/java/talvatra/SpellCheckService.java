package talvatra;

/**
 * The spell checker as the application hands it out.
 */
public interface SpellCheckService extends SpellChecker {
}
