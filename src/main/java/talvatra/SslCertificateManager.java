/*
 * Decides which SSL client certificate file and password to use for an HTTPS repository location,
 * holding the shared RepositoryProfiles lock while doing so. acquireAuthentication tries the
 * location's own accepted certificate, then authentications or accepted certificates of other
 * locations on the same host, and finally asks the user; it remembers which location each returned
 * authentication belongs to. acceptAuthentication looks that location up again, records whether
 * the certificate was accepted and copies the used file and password into it. Passwords can also
 * be copied from any other location that uses the same certificate file.
 */
package talvatra;

import lombok.SneakyThrows;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.miratra.app.gui.SwtThreads;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.auth.SVNSSLAuthentication;

public final class SslCertificateManager {
    /**
     * Maps each authentication returned by acquireAuthentication to its location;
     * acceptAuthentication removes the entry again.
     */
    private final Map sessions = new HashMap();
    /**
     * Certificate to the session text given to acceptAuthentication, shown by CertificateAuthTask
     * on a later prompt for that certificate.
     */
    final Map sessionsByCertificate = new HashMap();
    private final RepositoryProfiles sessionFactory;
    private final TaskHost promptFactory;
    final DialogHost prompter;
    /**
     * Per-certificate cache of AuthCandidates, so later calls work on the lists collected the
     * first time.
     */
    private final Map pendingDecisions = new HashMap();

    public SslCertificateManager(RepositoryProfiles sessionFactory, TaskHost promptFactory, DialogHost prompter) {
        this.sessionFactory = sessionFactory;
        this.promptFactory = promptFactory;
        this.prompter = prompter;
    }

    @SuppressWarnings("unchecked")
    public SVNSSLAuthentication acquireAuthentication(DavHttpsRepository location, boolean confirm) {
        synchronized (RepositoryProfiles.LOCK) {
            SslClientCertificate certificate = location.getConnector();
            SVNSSLAuthentication authentication = null;
            SslClientCertificate acceptedCertificate = certificate;
            // A confirmation request resets both flags, and setAccepted also drops the cached
            // authentication; the same-host search below is skipped, so the user is asked.
            if (confirm) {
                location.setAccepted(false);
                certificate.setAccepted(false);
            }

            if (certificate.isAccepted()) {
                authentication = buildAuthentication(certificate, this.sessionFactory, this.promptFactory, this.prompter);
            } else {
                if (!confirm) {
                    // Try to reuse a certificate of another location on the same host first.
                    AuthCandidates candidates = this.collectCandidates(location, certificate);
                    if (!candidates.authentications.isEmpty()) {
                        // remove(0) changes the cached candidates, so each later call without
                        // confirm takes the next one: with A and B cached, calls get A, then B,
                        // then fall through to the certificates or the prompt.
                        authentication = (SVNSSLAuthentication) candidates.authentications.remove(0);
                        // Finds the location whose certificate currently holds the chosen
                        // authentication, so the stored flag copied below comes from that
                        // certificate.
                        Iterator owners = SvnLocationUtil.findMatching(location, this.sessionFactory).iterator();
                        while (owners.hasNext()) {
                            SslClientCertificate owner = ((DavHttpsRepository) owners.next()).getConnector();
                            if (owner.getAuthentication() == authentication) {
                                acceptedCertificate = owner;
                                break;
                            }
                        }
                    }

                    Iterator iterator;
                    // Used only when no authentication was reused; the first accepted certificate
                    // in the list wins.
                    if (authentication == null && !candidates.certificates.isEmpty()) {
                        iterator = candidates.certificates.iterator();

                        while (iterator.hasNext()) {
                            SslClientCertificate c = (SslClientCertificate) iterator.next();
                            if (c.isAccepted()) {
                                acceptedCertificate = c;
                                authentication = buildAuthentication(c, this.sessionFactory, this.promptFactory, this.prompter);
                                break;
                            }
                        }
                    }
                }

                if (authentication == null) {
                    // Throws SVNCancelException when the user declines or there is no prompter;
                    // after a yes the location's own certificate is used, and buildAuthentication
                    // can still return null if loading the password fails.
                    this.promptUser(location);
                    authentication = buildAuthentication(certificate, this.sessionFactory, this.promptFactory, this.prompter);
                }
            }

            // A location without its own certificate file takes the file and password of the
            // reused authentication, stored only if the certificate it came from stores its own.
            if (certificate.getCertificateFile() == null && authentication != null) {
                certificate.setCertificateFile(authentication.getCertificateFile());
                ValueUtils.setValue(certificate.getCertificateKey(), authentication.getPassword(), acceptedCertificate.getCertificateKey().isStored());
            }

            certificate.setAuthentication(authentication);
            // Recorded so acceptAuthentication can find the location for this authentication
            // later.
            this.sessions.put(authentication, location);
            return authentication;
        }
    }

    public SvnLocation acceptAuthentication(SVNSSLAuthentication authentication, String session, boolean accept) {
        DavHttpsRepository location = (DavHttpsRepository) this.sessions.remove(authentication);
        // Null when the authentication was not returned here, or acceptAuthentication has already
        // handled it.
        if (location == null) {
            return null;
        } else {
            SslClientCertificate certificate = location.getConnector();
            // setAccepted also clears the cached authentication, so the next acquire call builds a
            // new one.
            certificate.setAccepted(accept);
            if (!accept) {
                location.setAccepted(false);
            } else {
                certificate.setCertificateFile(authentication.getCertificateFile());
                PasswordHolder password = certificate.getCertificateKey();
                // Keeps the holder's current stored flag and only replaces the text.
                ValueUtils.setValue(password, authentication.getPassword(), password.isStored());
            }

            this.sessionsByCertificate.put(certificate, session);
            return location;
        }
    }

    private AuthCandidates collectCandidates(DavHttpsRepository connector, SslClientCertificate certificate) {
        // A repeat call gets the same object, including any authentications already taken out of
        // it.
        AuthCandidates decision = (AuthCandidates) this.pendingDecisions.get(certificate);
        if (decision != null) {
            return decision;
        } else {
            decision = new AuthCandidates();
            this.pendingDecisions.put(certificate, decision);

            Iterator iterator = SvnLocationUtil.findMatching(connector, this.sessionFactory).iterator();

            // A matching location can add both its current authentication and, when accepted, its
            // certificate.
            while (iterator.hasNext()) {
                DavHttpsRepository sameHost = (DavHttpsRepository) iterator.next();
                SslClientCertificate otherAuth = sameHost.getConnector();
                SVNSSLAuthentication currentAuth = otherAuth.getAuthentication();
                if (currentAuth != null) {
                    decision.authentications.add(currentAuth);
                }

                if (otherAuth.isAccepted()) {
                    decision.certificates.add(otherAuth);
                }
            }

            return decision;
        }
    }

    @SneakyThrows
    private void promptUser(DavHttpsRepository connector) {
        // The answer is awaited synchronously through isYes, so this must not run on the SWT
        // thread.
        SwtThreads.assertNotSwtThread();
        SslClientCertificate certificate = connector.getConnector();
        if (!certificate.isAccepted()) {
            if (this.prompter == null) {
                throw new SVNCancelException(SVNErrorMessage.create(SVNErrorCode.CANCELLED, "Authentication cancelled"));
            } else {
                boolean decision = (new CertificateAuthTask(this, connector, certificate)).isYes();
                if (!decision) {
                    throw new SVNCancelException(SVNErrorMessage.create(SVNErrorCode.CANCELLED, "Authentication cancelled"));
                } else {
                    certificate.setAccepted(true);
                }
            }
        }
    }

    private static SVNSSLAuthentication buildAuthentication(SslClientCertificate certificate, RepositoryProfiles sessionFactory, TaskHost promptFactory, DialogHost prompter) {
        PasswordHolder password = certificate.getCertificateKey();
        File file = certificate.getCertificateFile();
        // No certificate file yields an authentication without a client certificate rather than
        // null.
        if (file == null) {
            return new SVNSSLAuthentication((File) null, (String) null, false);
        } else {
            if (!password.hasText()) {
                // An empty password is first filled from another location that uses the same file.
                shareStoredPassword(certificate, sessionFactory);
            }

            // Returns null, after calling onCancelled, when loading a stored password fails, or
            // when the password is still empty and there is no prompter to ask for it.
            if (!password.loadIfStored(promptFactory.createStore(prompter))) {
                promptFactory.onCancelled();
                return null;
            } else if (!password.hasText() && prompter == null) {
                promptFactory.onCancelled();
                return null;
            } else {
                return new SVNSSLAuthentication(file, password.getText(), false);
            }
        }
    }

    // Copies the password of another location that uses the same certificate file.
    private static void shareStoredPassword(SslClientCertificate certificate, RepositoryProfiles sessionFactory) {
        // No early exit, so when several locations share the file, the last one in profile order
        // that has a password sets both the text and the stored flag; the inner do-while skips
        // locations that are not HTTPS.
        File sourceFile = certificate.getCertificateFile();
        Iterator iterator = sessionFactory.getProfiles().iterator();

        while (true) {
            SvnLocation l;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                l = (SvnLocation) iterator.next();
            } while (!(l instanceof DavHttpsRepository));

            SslClientCertificate source = ((DavHttpsRepository) l).getConnector();
            File file = source.getCertificateFile();
            if (file != null && CompareUtils.equal(file, sourceFile)) {
                PasswordHolder sourcePassword = source.getCertificateKey();
                if (sourcePassword.hasText()) {
                    PasswordHolder destPassword = certificate.getCertificateKey();
                    // A failed load with ExecutionContext.NONE is treated as impossible and raises
                    // IllegalColumnException.
                    if (!sourcePassword.loadIfStored(ExecutionContext.NONE)) {
                        throw new IllegalColumnException();
                    }

                    destPassword.setText(sourcePassword.getText());
                    if (sourcePassword.isStored()) {
                        destPassword.store(ExecutionContext.NONE);
                    }
                }
            }
        }
    }
}
