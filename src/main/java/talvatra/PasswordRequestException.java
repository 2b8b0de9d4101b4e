/*
 * Checked error that getPassword may throw. Being an IOException, it passes through
 * connection-opening code unchanged.
 */
package talvatra;

import java.io.IOException;

public class PasswordRequestException extends IOException {
}
