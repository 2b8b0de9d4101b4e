package talvatra;

import java.text.Normalizer;

/**
 * Brings file names to one Unicode form, so that a name read from disk in decomposed form equals
 * the same name stored composed.
 */
public final class NameNormalizer {
  private NameNormalizer() {
  }

  public static String normalize(String name) {
    // Returns the same string when it is already in NFC form, avoiding a new string in the common
    // case.
    return Normalizer.isNormalized(name, Normalizer.Form.NFC) ? name : Normalizer.normalize(name, Normalizer.Form.NFC);
  }
}
