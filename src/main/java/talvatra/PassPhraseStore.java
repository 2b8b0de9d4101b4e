package talvatra;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Master-password protected store of pass phrases, each known by its integer id.
 */
public interface PassPhraseStore extends ChainHandler {
  @NotNull
  File getFile();

  /**
   * The id a new phrase gets when it is added without one.
   */
  int getNextPhraseId();

  @NotNull
  Set getPhraseIds();

  @Nullable
  StoredPassword findPhrase(int id);

  /**
   * A null id takes the next free one; stored says whether the phrase is written to the file.
   */
  @NotNull
  StoredPassword addPhrase(Integer id, boolean stored);

  void removePhrase(Integer id);

  boolean hasData();

  boolean isPasswordRequired() throws IOException, GeneralSecurityException;

  /**
   * Only compares the password with the master password; it does not unlock.
   */
  boolean verifyPassword(String password) throws IOException;

  void initPassword(String password) throws IOException;

  /**
   * Null clears the master password.
   */
  void resetPassword(@Nullable String newPassword) throws IOException;

  void changePassword(@NotNull String oldPassword, @Nullable String newPassword) throws IOException;
}
