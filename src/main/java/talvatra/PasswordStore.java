package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.SwtThreads;

/**
 * The file of pass phrases, each known by an integer id. The phrases are written encrypted with a
 * key derived from the master password; a store without a master password uses an empty one.
 * Phrases are readable only once the store has been unlocked, which asks the owner of the
 * execution context for the master password when one is set.
 */
public final class PasswordStore implements PassPhraseStore, PasswordHolderStore {
  private static final Logger3 LOG = LoggerFactory3.getLogger("sc.passwordManager");
  /**
   * Known plain text: decrypting the stored check with a candidate key tests the password without
   * touching any phrase.
   */
  private static final String CHECK_TEXT = "password-store";
  /**
   * The round count is not written to the file, so changing it makes every existing file fail
   * verification.
   */
  private static final int ITERATIONS = 65536;

  private final File file;
  /**
   * Holds all known phrases, stored or not. encrypted keeps the file's ciphertexts under the same
   * ids until a new key clears them.
   */
  private final Map phrases = new TreeMap();
  private final Map encrypted = new HashMap();
  /**
   * Ids written to settings since prepareSave; while collecting, save keeps only these.
   */
  private final Set referenced = new HashSet();
  private int nextId = 1;
  @Nullable
  private byte[] salt;
  @Nullable
  private String check;
  /**
   * Also false for a store keyed with the empty password, which unlocks without asking.
   */
  private boolean passwordSet;
  /**
   * Null while locked; the raw texts of the phrases are valid only once it is set.
   */
  @Nullable
  private SecretKey key;
  private boolean collecting;

  @NotNull
  public static PasswordStore createEmpty(@NotNull File file) {
    return new PasswordStore(file);
  }

  /**
   * A missing file gives an empty store.
   */
  @NotNull
  public static PasswordStore load(@NotNull File file) throws IOException {
    final PasswordStore store = new PasswordStore(file);
    if (!file.exists()) {
      return store;
    }
    final Properties properties = new Properties();
    final InputStream in = new FileInputStream(file);
    try {
      properties.load(in);
    }
    finally {
      in.close();
    }
    try {
      final String saltText = properties.getProperty("salt");
      if (saltText != null) {
        // Bad Base64 here and bad numbers below both throw IllegalArgumentException, which is
        // turned into one IOException.
        store.salt = Base64.getDecoder().decode(saltText);
      }
      store.check = properties.getProperty("check");
      store.passwordSet = Boolean.parseBoolean(properties.getProperty("passwordSet", "false"));
      store.nextId = Integer.parseInt(properties.getProperty("nextId", "1"));
      for (Iterator it = properties.stringPropertyNames().iterator(); it.hasNext();) {
        final String name = (String) it.next();
        if (!name.startsWith("phrase.")) {
          continue;
        }
        // The id is the rest of the key, so "phrase.7" gives 7; a non-number fails the whole load.
        final Integer id = Integer.valueOf(name.substring("phrase.".length()));
        store.encrypted.put(id, properties.getProperty(name));
        // Loaded phrases count as stored; they get their text only when unlock decrypts their
        // ciphertext.
        store.phrases.put(id, new StoredPassword(id.intValue(), true, store));
        // nextId never stays on an id in use, even if the saved value lags: phrase.9 with nextId 3
        // gives 10.
        store.nextId = Math.max(store.nextId, id.intValue() + 1);
      }
    }
    catch (IllegalArgumentException e) {
      throw new IOException("Malformed password file " + file + ": " + e.getMessage(), e);
    }
    return store;
  }

  private PasswordStore(@NotNull File file) {
    this.file = file;
  }

  @NotNull
  public File getFile() {
    return file;
  }

  public synchronized int getNextPhraseId() {
    return nextId;
  }

  @NotNull
  public synchronized Set getPhraseIds() {
    return new HashSet(phrases.keySet());
  }

  @Nullable
  public synchronized StoredPassword findPhrase(int id) {
    return (StoredPassword) phrases.get(Integer.valueOf(id));
  }

  /**
   * A null id takes the next free one.
   */
  @NotNull
  public synchronized StoredPassword addPhrase(@Nullable Integer id, boolean stored) {
    // Example: with nextId 3, adding id 7 moves nextId to 8, then a null id gets 8 and leaves 9.
    // An existing id is replaced by a new phrase object.
    final int phraseId = id != null ? id.intValue() : nextId;
    nextId = Math.max(nextId, phraseId + 1);
    final StoredPassword phrase = new StoredPassword(phraseId, stored, this);
    phrases.put(Integer.valueOf(phraseId), phrase);
    return phrase;
  }

  public synchronized void removePhrase(Integer id) {
    phrases.remove(id);
    encrypted.remove(id);
  }

  public synchronized boolean hasData() {
    for (Iterator it = phrases.values().iterator(); it.hasNext();) {
      if (((StoredPassword) it.next()).isStored()) {
        return true;
      }
    }
    return false;
  }

  /**
   * True while a master password is set: changing it needs the current one.
   */
  public synchronized boolean isPasswordRequired() throws IOException {
    return passwordSet;
  }

  public synchronized boolean verifyPassword(String password) throws IOException {
    // Without a check value there is nothing to test, so any password is accepted only if none was
    // set.
    if (salt == null || check == null) {
      return !passwordSet;
    }
    try {
      return CHECK_TEXT.equals(decrypt(deriveKey(password, salt), check));
    }
    catch (AEADBadTagException e) {
      // A GCM tag mismatch is taken as a wrong password, not as an error.
      return false;
    }
    catch (GeneralSecurityException e) {
      throw new IOException("Could not check the master password: " + e.getMessage(), e);
    }
  }

  /**
   * Sets the first master password of a store that has none yet, and unlocks it. A store that has
   * one keeps it: for it this is only the check that the password would be accepted.
   */
  public synchronized void initPassword(String password) throws IOException {
    if (salt == null) {
      setKey(password);
    }
  }

  /**
   * For a forgotten master password: the phrases that could not be read are given up.
   */
  public synchronized void resetPassword(@Nullable String newPassword) throws IOException {
    // When locked, the old texts cannot be read, so every phrase is emptied and no longer saved.
    // An unlocked store keeps its texts, which save writes under the new key.
    if (key == null) {
      for (Iterator it = phrases.values().iterator(); it.hasNext();) {
        final StoredPassword phrase = (StoredPassword) it.next();
        phrase.setRawText(null);
        phrase.setStored(false);
      }
      encrypted.clear();
    }
    setKey(newPassword);
  }

  public synchronized void changePassword(@NotNull String oldPassword, @Nullable String newPassword) throws IOException {
    // The old password must unlock first, which also decrypts the phrases so they survive the new
    // key.
    if (!unlock(oldPassword)) {
      throw new IOException("The master password is not correct.");
    }
    setKey(newPassword);
  }

  // ChainHandler

  /**
   * Unlocks the store, asking the context's owner for the master password when one is needed,
   * and then tells the callback. Runs on the SWT thread.
   */
  public void run(ExecutionContext context, OutcomeCallback callback) {
    SwtThreads.assertSwtThread();
    synchronized (this) {
      // A store that has a key but no master password is unlocked silently with the empty
      // password.
      if (key != null || (!passwordSet && salt != null && unlockQuietly(""))) {
        callback.onSuccess();
        return;
      }
    }
    final PasswordListener owner = context.getOwner();
    // With no one to ask, the store stays locked.
    if (owner == null) {
      callback.onFailure();
      return;
    }
    final PasswordSink sink = new PasswordSink(callback);
    // No salt means no password was ever set, so the owner is asked to create one rather than
    // enter one.
    if (salt == null) {
      owner.onPasswordSet(this, sink);
    }
    else {
      owner.onPasswordReset(this, sink);
    }
  }

  /**
   * Off the SWT thread: true when the store is or can be unlocked without a password, or when the
   * context's owner, asked on the SWT thread, gives the master password; this waits for the answer.
   */
  public boolean canRun(final ExecutionContext context) {
    // Decisions that need no user are made under the lock. The lock is released before waiting so
    // run can take it on the SWT thread.
    synchronized (this) {
      if (key != null) {
        return true;
      }
      if (salt == null) {
        return false;
      }
      if (!passwordSet) {
        return unlockQuietly("");
      }
    }
    // Waiting on the SWT thread would block the thread that must answer, so that case gives false.
    if (context.getOwner() == null || SwtThreads.isSwtThread()) {
      return false;
    }
    final CountDownLatch answered = new CountDownLatch(1);
    SwtThreads.runInSwtThread(new Runnable() {
      public void run() {
        PasswordStore.this.run(context, new OutcomeCallback() {
          public void onSuccess() {
            answered.countDown();
          }

          public void onFailure() {
            answered.countDown();
          }
        });
      }
    });
    try {
      answered.await();
    }
    catch (InterruptedException e) {
      // An interrupt ends the wait early; the answer is then whatever the key is at that moment.
      Thread.currentThread().interrupt();
    }
    synchronized (this) {
      return key != null;
    }
  }

  /**
   * Runs the work once the store is unlocked; nothing runs when it stays locked.
   */
  public void execute(ExecutionContext context, Runnable runnable) {
    // RunOnSuccess ignores failure, so a store that stays locked drops the work.
    run(context, new RunOnSuccess(runnable));
  }

  public void executeLater(final ExecutionContext context, final Runnable runnable) {
    SwtThreads.runInSwtThread(new Runnable() {
      public void run() {
        execute(context, runnable);
      }
    });
  }

  // PasswordHolderStore

  @NotNull
  public PasswordHolder getHolder() {
    // Creates a new unstored phrase under the next id; save skips it until it is stored.
    return addPhrase(null, false);
  }

  public synchronized void storeHolder(@NotNull WritableSettings writableSettings, @NotNull String key, PasswordHolder holder) {
    if (holder == null) {
      writableSettings.setInteger(key, (Integer) null);
      return;
    }
    // The holder must be a StoredPassword, or the cast fails.
    final Integer id = Integer.valueOf(((StoredPassword) holder).getId());
    // Recording the id lets the next save keep this phrase.
    referenced.add(id);
    writableSettings.setInteger(key, id);
  }

  public synchronized PasswordHolder findHolder(@NotNull ReadableSettings readableSettings, @NotNull String key) {
    final Integer id = readableSettings.getInteger(key, (Integer) null);
    if (id == null) {
      return null;
    }
    final StoredPassword phrase = findPhrase(id.intValue());
    // An id without a phrase gets an empty, unstored placeholder under that id, and nextId moves
    // past it.
    return phrase != null ? phrase : addPhrase(id, false);
  }

  // saving

  /**
   * Starts collecting the phrases that the settings saved after this still refer to; save then
   * drops the others.
   */
  public synchronized void prepareSave() {
    referenced.clear();
    collecting = true;
  }

  public synchronized void save() throws IOException, GeneralSecurityException {
    if (collecting) {
      // This happens only after prepareSave: phrases the settings no longer refer to are dropped
      // from memory and from the file.
      phrases.keySet().retainAll(referenced);
      encrypted.keySet().retainAll(referenced);
      collecting = false;
    }
    // A store with nothing stored is not written. Once something is, it is keyed with the empty
    // password, so a written file always has salt and check.
    if (salt == null) {
      if (!hasData()) {
        return;
      }
      setKey("");
    }
    final Properties properties = new Properties();
    properties.setProperty("salt", Base64.getEncoder().encodeToString(salt));
    properties.setProperty("check", check);
    properties.setProperty("passwordSet", String.valueOf(passwordSet));
    properties.setProperty("nextId", String.valueOf(nextId));
    for (Iterator it = phrases.values().iterator(); it.hasNext();) {
      final StoredPassword phrase = (StoredPassword) it.next();
      final Integer id = Integer.valueOf(phrase.getId());
      if (!phrase.isStored()) {
        continue;
      }
      // Known text is encrypted again with the current key; a phrase without text keeps its
      // ciphertext from the file as is.
      if (key != null && phrase.getRawText() != null) {
        properties.setProperty("phrase." + id, encrypt(key, phrase.getRawText()));
      }
      else if (encrypted.containsKey(id)) {
        properties.setProperty("phrase." + id, (String) encrypted.get(id));
      }
    }
    final File parent = file.getAbsoluteFile().getParentFile();
    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
      throw new IOException("Could not create " + parent);
    }
    // The file is overwritten whole; anything not written here is gone from it.
    final OutputStream out = new FileOutputStream(file);
    try {
      properties.store(out, "pass phrases");
    }
    finally {
      out.close();
    }
  }

  //
  // Helper methods
  //

  /**
   * Unlocks with the password; a wrong password leaves the store locked and returns false.
   */
  synchronized boolean unlock(String password) throws IOException {
    // Checking first means a wrong password never touches the phrases or the key.
    if (!verifyPassword(password)) {
      return false;
    }
    // A store without salt has nothing to decrypt, so this password becomes its first master key.
    if (salt == null) {
      setKey(password);
      return true;
    }
    try {
      final SecretKey newKey = deriveKey(password, salt);
      for (Iterator it = encrypted.entrySet().iterator(); it.hasNext();) {
        final Map.Entry entry = (Map.Entry) it.next();
        final StoredPassword phrase = (StoredPassword) phrases.get(entry.getKey());
        if (phrase != null) {
          phrase.setRawText(decrypt(newKey, (String) entry.getValue()));
        }
      }
      // The key is set only after every ciphertext has decrypted, so a failure leaves the store
      // locked.
      key = newKey;
      return true;
    }
    catch (GeneralSecurityException e) {
      throw new IOException("Could not read the pass phrases of " + file + ": " + e.getMessage(), e);
    }
  }

  /**
   * Used for the automatic empty-password attempts: errors are logged and count as locked.
   */
  private boolean unlockQuietly(String password) {
    try {
      return unlock(password);
    }
    catch (IOException e) {
      LOG.error("could not unlock " + file, e);
      return false;
    }
  }

  private void setKey(@Nullable String password) throws IOException {
    // Null and empty both mean no master password.
    final String text = password != null ? password : "";
    // A fresh random 16-byte salt each time means the same password yields a new key.
    final byte[] newSalt = new byte[16];
    new SecureRandom().nextBytes(newSalt);
    try {
      final SecretKey newKey = deriveKey(text, newSalt);
      // Fields change only after derivation and the check succeed, so a failure leaves the old
      // state whole.
      check = encrypt(newKey, CHECK_TEXT);
      salt = newSalt;
      key = newKey;
      passwordSet = text.length() > 0;
      // Old ciphertexts belong to the old key; known texts are written again under the new one at
      // save.
      encrypted.clear();
    }
    catch (GeneralSecurityException e) {
      throw new IOException("Could not set the master password: " + e.getMessage(), e);
    }
  }

  private static SecretKey deriveKey(String password, byte[] salt) throws GeneralSecurityException {
    // Uses PBKDF2-HMAC-SHA256 with 65536 rounds and a 256-bit output as the AES key; the password
    // and salt alone determine it.
    final PBEKeySpec spec = new PBEKeySpec((password != null ? password : "").toCharArray(), salt, ITERATIONS, 256);
    final byte[] bytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
    return new SecretKeySpec(bytes, "AES");
  }

  private static String encrypt(SecretKey key, String text) throws GeneralSecurityException {
    // A fresh random 12-byte nonce for every message, as GCM needs.
    final byte[] iv = new byte[12];
    new SecureRandom().nextBytes(iv);
    final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
    final byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    final byte[] result = new byte[iv.length + data.length];
    System.arraycopy(iv, 0, result, 0, iv.length);
    // The layout is the nonce, then the ciphertext with its 16-byte tag. Example: the 14-byte
    // check text gives 12 + 14 + 16 = 42 bytes, which is 56 Base64 characters.
    System.arraycopy(data, 0, result, iv.length, data.length);
    return Base64.getEncoder().encodeToString(result);
  }

  private static String decrypt(SecretKey key, String text) throws GeneralSecurityException {
    final byte[] bytes = Base64.getDecoder().decode(text);
    final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    // Reads the layout that encrypt writes: the first 12 bytes are the nonce, and the rest is
    // ciphertext and tag.
    cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, bytes, 0, 12));
    return new String(cipher.doFinal(bytes, 12, bytes.length - 12), StandardCharsets.UTF_8);
  }

  /**
   * Takes the master password the user entered and unlocks the store with it; when the dialog is
   * finished the callback learns whether the store is now open.
   */
  private final class PasswordSink implements FinishableSink {
    private final OutcomeCallback callback;

    PasswordSink(OutcomeCallback callback) {
      this.callback = callback;
    }

    /**
     * A wrong password leaves the store locked without an error; finish reports it.
     */
    public void accept(Object object) {
      final String password = (String) object;
      try {
        synchronized (PasswordStore.this) {
          // Same rule as run: no salt means the password is being created, not checked.
          if (salt == null) {
            initPassword(password);
          }
          else {
            unlock(password);
          }
        }
      }
      catch (IOException e) {
        // A failure is only logged; finish then reports the store as still locked.
        LOG.error("could not open " + file, e);
      }
    }

    /**
     * The outcome is read from the key, not from what accept saw.
     */
    public void finish() {
      final boolean open;
      synchronized (PasswordStore.this) {
        open = key != null;
      }
      if (open) {
        callback.onSuccess();
      }
      else {
        callback.onFailure();
      }
    }
  }

  /**
   * Failure keeps the default, which does nothing.
   */
  private static final class RunOnSuccess extends OutcomeCallback {
    private final Runnable runnable;

    RunOnSuccess(Runnable runnable) {
      this.runnable = runnable;
    }

    public void onSuccess() {
      runnable.run();
    }
  }
}
