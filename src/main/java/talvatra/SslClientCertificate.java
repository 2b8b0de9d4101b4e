/*
 * Client certificate settings of one HTTPS location: certificate file, password holder,
 * fingerprint and accepted flag, written and read through the two settings visitors, plus the
 * authentication currently in use. The accepted flag and the authentication are read and changed
 * under this object's lock.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.auth.SVNSSLAuthentication;

public final class SslClientCertificate implements Visitor {
    private final PasswordHolderStore passwordStore;
    private File certificateFile;
    private PasswordHolder certificatePassword;
    private Fingerprint fingerprint;
    private boolean accepted;
    private SVNSSLAuthentication authentication;

    public SslClientCertificate(PasswordHolderStore passwordStore) {
        this.passwordStore = passwordStore;
    }

    public File getCertificateFile() {
        return this.certificateFile;
    }

    public void setCertificateFile(File file) {
        this.certificateFile = file;
    }

    /**
     * Created lazily from the store, so callers always get a holder; reading settings replaces it
     * with the holder found there.
     */
    @NotNull
    public PasswordHolder getCertificateKey() {
        if (this.certificatePassword == null) {
            this.certificatePassword = this.passwordStore.getHolder();
        }

        return this.certificatePassword;
    }

    public Fingerprint getPasswordStore() {
        return this.fingerprint;
    }

    public void setPasswordStore(Fingerprint fingerprint) {
        this.fingerprint = fingerprint;
    }

    public synchronized SVNSSLAuthentication getAuthentication() {
        return this.authentication;
    }

    public synchronized void setAuthentication(SVNSSLAuthentication authentication) {
        this.authentication = authentication;
    }

    public synchronized boolean isAccepted() {
        return this.accepted;
    }

    /**
     * Changing acceptance drops the cached authentication and passes the new flag to
     * ValueUtils.markStored for the password holder, which is still null if getCertificateKey was
     * never called.
     */
    public synchronized void setAccepted(boolean value) {
        this.accepted = value;
        this.authentication = null;
        ValueUtils.markStored(this.certificatePassword, value);
    }

    public void visit(@NotNull WritableSettings container) {
        SettingsHelper.setFile(container, "clientCertificate", this.certificateFile);
        this.passwordStore.storeHolder(container, "clientCertificatePassword", this.certificatePassword);
        Fingerprint.store(this.fingerprint, container, "fingerprint");
        container.setBoolean("accepted", this.accepted);
    }

    public void visit(@NotNull ReadableSettings container) throws SettingsException {
        // The current file is passed as the default used when the key is absent.
        this.certificateFile = SettingsHelper.getFile(container, "clientCertificate", this.certificateFile);
        this.certificatePassword = this.passwordStore.findHolder(container, "clientCertificatePassword");
        this.fingerprint = Fingerprint.load(container, "fingerprint");
        // Falls back to "accepted2", then to the current value: with only accepted2=true saved,
        // accepted becomes true.
        this.accepted = container.getBoolean("accepted", container.getBoolean("accepted2", this.accepted));
    }
}
