/*
 * Holds one password by id, with a stored flag and the text once it is known; the ChainHandler
 * decides whether loading can run and performs it. load runs on the SWT thread and marks the
 * password stored through StoredPasswordCallback on success, while loadIfStored must run off that
 * thread. setText clears the stored flag, whereas setRawText and setStored each change one field
 * alone.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;

final class StoredPassword implements PasswordHolder {
  private static final Logger3 LOG = LoggerFactory3.getLogger("sc.password");

  private final int id;

  private String text;

  /**
   * Package-private so StoredPasswordCallback can set it after a successful load.
   */
  boolean stored;

  private final ChainHandler passwordStore;

  public StoredPassword(int id, boolean stored, @NotNull ChainHandler passwordStore) {
    this.id = id;
    this.stored = stored;
    this.passwordStore = passwordStore;
  }

  public boolean isStored() {
    return stored;
  }

  public boolean hasText() {
    return text != null;
  }

  @NotNull
  public String getText() {
    return TextUtil.nullToEmpty(text);
  }

  public void setText(String text) {
    this.text = text;

    this.stored = false;
  }

  public void load(@NotNull ExecutionContext context, @NotNull OutcomeCallback callback) {
    SwtThreads.assertSwtThread();

    passwordStore.run(context, new StoredPasswordCallback(this, callback));
  }

  public boolean store(@NotNull ExecutionContext context) {
    if (!passwordStore.canRun(context)) {
      return false;
    }

    stored = true;

    return true;
  }

  public boolean loadIfStored(@NotNull ExecutionContext context) {
    SwtThreads.assertNotSwtThread();

    // Returns false only when the password is stored, no text is held and the chain cannot run;
    // when the chain can run, the stored flag is dropped and true is returned.
    if (stored && text == null) {
      if (!passwordStore.canRun(context)) {
        return false;
      }

      clearStoredIfMissing();
    }

    return true;
  }

  @Override
  public String toString() {
    return id + " (stored=" + stored + ";text=" + (text != null) + ")";
  }

  private void clearStoredIfMissing() {
    if (stored && text == null) {

      LOG.debug("Passphrase " + id + " is stored, but phrase is null, going to reset 'stored' flag now.");

      stored = false;
    }
  }

  public int getId() {
    return id;
  }

  public String getRawText() {
    return text;
  }

  public void setRawText(String text) {
    this.text = text;
  }

  public void setStored(boolean stored) {
    this.stored = stored;
  }
}
