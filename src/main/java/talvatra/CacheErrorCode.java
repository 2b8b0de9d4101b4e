/*
 * Defines one SVNKit error code for cache failures and two factory methods that wrap either an
 * IOException or a plain message in an SVNException carrying that code. Cache problems therefore
 * reach callers as ordinary SVN errors.
 */
package talvatra;

import java.io.IOException;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;

final class CacheErrorCode extends SVNErrorCode {
  public static final SVNErrorCode CACHE_ERROR = new CacheErrorCode(1100000, 0, "Cache error");

  public static SVNException createException(final IOException e) {
    return new SVNException(SVNErrorMessage.create(CACHE_ERROR, e));
  }

  public static SVNException createException(final String message) {
    return new SVNException(SVNErrorMessage.create(CACHE_ERROR, message));
  }

  /**
   * The constructor is private, so CACHE_ERROR is the only instance of this code.
   */
  private CacheErrorCode(final int code, final int subCode, final String name) {
    super(code, subCode, name);
  }
}
