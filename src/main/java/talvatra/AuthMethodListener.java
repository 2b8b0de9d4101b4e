/*
 * Listens to the authentication method combo and makes the panel show the card that matches the
 * new choice.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class AuthMethodListener implements ChangeListener2 {
    final SshCredentialsPanel owner;

    AuthMethodListener(SshCredentialsPanel owner) {
        this.owner = owner;
    }

    public void onChanged(@NotNull AbstractEditor editor) {
        this.owner.updateVisibleControl();
    }
}
