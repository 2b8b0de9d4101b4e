/*
 * One id and keystroke pair stored as a settings node. The no-argument constructor leaves it empty
 * for KeyStrokeEntryFactory, and visit(reader) then fills it; visit(writer) saves it.
 */
package talvatra;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.ParseException;
import org.jetbrains.annotations.NotNull;

public final class KeyStrokeEntry implements Visitor
{
  private ActionKey id;
  private KeyStroke keyStroke;

  public KeyStrokeEntry() {
  }

  public KeyStrokeEntry(@NotNull ActionKey id, KeyStroke keyStroke) {
    this.id = id;
    this.keyStroke = keyStroke;
  }

  @NotNull
  public ActionKey getId() {
    // Fails through checkNotNull if the entry was never filled.
    return Diagnostics.checkNotNull(id);
  }

  public KeyStroke getKeyStroke() {
    return keyStroke;
  }

  public void visit(@NotNull WritableSettings writer) {
    id.write("id", writer);
    writer.setString("keystroke", keyStroke != null ? keyStroke.toString() : null);
  }

  public void visit(@NotNull ReadableSettings reader) throws SettingsLookupException {
    id = ActionKey.read("id", reader);

    // A null keystroke is written as a null string and read back as null; text that
    // KeyStroke.getInstance cannot parse becomes a SettingsLookupException naming that text.
    final String keyStrokeStr = reader.getString("keystroke", (String) null);
    try {
      keyStroke = keyStrokeStr != null ? KeyStroke.getInstance(keyStrokeStr) : null;
    } catch (ParseException e) {
      throw new SettingsLookupException("Could not parse " + keyStrokeStr);
    }
  }
}
