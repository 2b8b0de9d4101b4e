/*
 * Blocking prompt asking whether a client certificate may be used for a repository; the dialog
 * gets the session text that acceptAuthentication last recorded for that certificate, which is
 * null before the first one.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class CertificateAuthTask extends BlockingResultTask {
    final DavHttpsRepository connector;
    final SslClientCertificate certificate;
    final SslCertificateManager manager;

    CertificateAuthTask(SslCertificateManager manager, DavHttpsRepository connector, SslClientCertificate certificate) {
        this.manager = manager;
        this.connector = connector;
        this.certificate = certificate;
    }

    @Override
    @NotNull
    protected ShellDialog createHandle() {
        return new ClientCertificateDialog(this.connector.getRepository(), this.certificate, (String) this.manager.sessionsByCertificate.get(this.certificate), this.manager.prompter);
    }
}
