/*
 * Supplies the current spell checker to the annotator and the menu; both treat a null result as no
 * checking.
 */
package talvatra;

public interface SpellCheckHost {
	SpellChecker getSpellChecker();
}
