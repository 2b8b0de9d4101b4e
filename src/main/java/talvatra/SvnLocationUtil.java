/*
 * Static helpers that build, search, compare and merge SvnLocation profiles. createLocation maps a
 * RepositoryUrl's protocol to one of four profile classes. resolveLocation finds the stored
 * profile for a working copy's URL, and findMatching and findDuplicates search a
 * RepositoryProfiles collection. mergeSettings copies encoding, protocol-specific options and
 * credentials between profiles of the same kind. Every password value goes through copyOption,
 * which may load it from the password store and store the copy there. settingsEqual compares only
 * credential, proxy and certificate settings, never server, path or port.
 */
package talvatra;

import lombok.SneakyThrows;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;

public final class SvnLocationUtil {

    public static SvnLocation resolveLocation(ProjectWorkingCopies context, RepositoryProfiles root) {
        // A working copy without a repository URL yields null instead of a profile lookup.
        RepositoryUrl location = ProjectWorkingCopies.getRepositoryUrl(context);
        if (location == null) {
            return null;
        } else {
            return root.findProfile(location);
        }
    }

    /**
     * Lombok's SneakyThrows lets checked exceptions from this body leave without a throws clause.
     */
    @SneakyThrows
    public static SvnLocation createLocation(PasswordHolderStore connectorSettings, @NotNull RepositoryUrl location) {
        // Protocol names are compared with equals against four fixed lowercase values. Any other
        // protocol ends in OfflineException.
        if (location.getProtocol().equals("http")) {
            return new DavHttpRepository(connectorSettings, location.getHost(), location.getPath().asString(), location.getPort(), location.getUserInfo());
        } else if (location.getProtocol().equals("https")) {
            return new DavHttpsRepository(connectorSettings, location.getHost(), location.getPath().asString(), location.getPort(), location.getUserInfo());
        } else if (location.getProtocol().equals("svn")) {
            return new SvnServeProfile(connectorSettings, location.getHost(), location.getPath().asString(), location.getPort(), location.getUserInfo());
        } else if (location.getProtocol().equals("svn+ssh")) {
            String loginName = location.getUserInfo();
            SvnSshProfile sshLocation = new SvnSshProfile(connectorSettings, location.getHost(), location.getPath().asString(), location.getPort(), loginName != null);
            sshLocation.getConnector().setLoginName(loginName);
            return sshLocation;
        } else {
            throw new OfflineException("Don\'t know protocol \'" + location.getProtocol() + "\'.");
        }
    }

    public static void findDuplicates(SvnLocation location, RepositoryProfiles root, boolean copyPassword) {
        // Candidates are profiles that are instances of location's class, subclasses included.
        // Only the first candidate with an equal server is merged into location, and later ones
        // are ignored.
        Iterator iterator = findByClass(root, location.getClass()).iterator();

        while (iterator.hasNext()) {
            SvnLocation another = (SvnLocation) iterator.next();
            if (another.getServer().equals(location.getServer())) {
                mergeSettings(location, another, copyPassword);
                break;
            }
        }

    }

    public static boolean mergeSettings(SvnLocation target, SvnLocation source, boolean copyPassword) {
        if (target instanceof SvnServeProfile && source instanceof SvnServeProfile) {
            // The source's accepted flag is passed as the third argument, and it decides whether
            // user name and password are copied at all.
            copySvnLocation((SvnServeProfile) target, (SvnServeProfile) source, source.isAccepted(), copyPassword);
            return true;
        } else if (target instanceof DavHttpRepository && source instanceof DavHttpRepository) {
            copyHttpLocation((DavHttpRepository) target, (DavHttpRepository) source, source.isAccepted(), copyPassword);
            return true;
        } else if (target instanceof DavHttpsRepository && source instanceof DavHttpsRepository) {
            copyHttpsLocation((DavHttpsRepository) target, (DavHttpsRepository) source, source.isAccepted(), copyPassword);
            return true;
        } else if (target instanceof SvnSshProfile && source instanceof SvnSshProfile) {
            // For SSH the third argument is copyPassword itself, so the source's accepted flag
            // plays no part.
            copySshLocation((SvnSshProfile) target, (SvnSshProfile) source, copyPassword);
            return true;
        } else {
            // Profiles of different protocol classes are left unchanged, and false is returned.
            return false;
        }
    }

    public static boolean settingsEqual(SvnLocation repository1, SvnLocation repository2) {
        // Because both classes are equal past this point, each block below tests only the first
        // profile and can cast the second to the same type.
        if (repository1.getClass() != repository2.getClass()) {
            return false;
        } else {
            ProxiedRepository httpRepository1;
            AuthenticatedRepository authRepository1;
            AuthenticatedRepository authRepository2;
            if (repository1 instanceof AuthenticatedRepository) {
                authRepository1 = (AuthenticatedRepository) repository1;
                authRepository2 = (AuthenticatedRepository) repository2;
                // The user name goes through CompareUtils.equal, and the stored password through
                // ValueUtils.sameValue.
                if (!CompareUtils.equal((Object) authRepository1.getUsername(), (Object) authRepository2.getUsername()) || !ValueUtils.sameValue(authRepository1.getPassword(), authRepository2.getPassword())) {
                    return false;
                }
            }

            if (repository1 instanceof ProxiedRepository) {
                ProxiedRepository proxiedRepository1 = (ProxiedRepository) repository1;
                httpRepository1 = (ProxiedRepository) repository2;
                // Proxies are compared by reference, so two distinct proxy objects count as
                // different even if they hold the same values.
                if (proxiedRepository1.getProxy() != httpRepository1.getProxy()) {
                    return false;
                }
            }

            DavHttpsRepository location1;
            DavHttpsRepository location2;
            SslClientCertificate connector1;
            SslClientCertificate connector2;
            if (repository1 instanceof DavHttpsRepository) {
                location1 = (DavHttpsRepository) repository1;
                location2 = (DavHttpsRepository) repository2;
                connector1 = location1.getConnector();
                connector2 = location2.getConnector();
                // HTTPS profiles must also agree on the client certificate file and its key.
                if (!CompareUtils.equal((Object) connector1.getCertificateFile(), (Object) connector2.getCertificateFile()) || !ValueUtils.sameValue(connector1.getCertificateKey(), connector2.getCertificateKey())) {
                    return false;
                }
            }

            if (repository1 instanceof SvnSshProfile) {
                SvnSshProfile sshSvnRepository1 = (SvnSshProfile) repository1;
                SvnSshProfile sshSvnRepository2 = (SvnSshProfile) repository2;
                SshAuthenticationEntry connector11 = sshSvnRepository1.getConnector();
                SshAuthenticationEntry connector21 = sshSvnRepository2.getConnector();
                if (!CompareUtils.equal((Object) connector11.getLoginName(), (Object) connector21.getLoginName())) {
                    return false;
                }

                SshAuthenticationMethod authMethod1 = connector11.getMethod();
                SshAuthenticationMethod authMethod2 = connector21.getMethod();
                // Differing SSH method classes make the profiles unequal. For method types other
                // than password or private key, matching classes are enough.
                if (authMethod1.getClass() != authMethod2.getClass()) {
                    return false;
                }

                if (authMethod1 instanceof PasswordAuthentication) {
                    PasswordAuthentication authentication1 = (PasswordAuthentication) authMethod1;
                    PasswordAuthentication authentication2 = (PasswordAuthentication) authMethod2;
                    if (!ValueUtils.sameValue(authentication1.getPassword(), authentication2.getPassword())) {
                        return false;
                    }
                } else if (authMethod1 instanceof PrivateKeyAuthentication) {
                    PrivateKeyAuthentication authentication1 = (PrivateKeyAuthentication) authMethod1;
                    PrivateKeyAuthentication authentication2 = (PrivateKeyAuthentication) authMethod2;
                    if (!CompareUtils.equal((Object) authentication1.getPrivateKeyFile(), (Object) authentication2.getPrivateKeyFile()) || !ValueUtils.sameValue(authentication1.getPassphrase(), authentication2.getPassphrase())) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    public static List findMatching(SvnLocation location, RepositoryProfiles root) {
        List matching = new ArrayList();
        RepositoryUrl url = location.getRepository();
        Iterator iterator = root.getProfiles().iterator();

        while (iterator.hasNext()) {
            SvnLocation otherLocation = (SvnLocation) iterator.next();
            if (otherLocation != location) {
                RepositoryUrl otherUrl = otherLocation.getRepository();
                if (CompareUtils.equal((Object) otherUrl.getProtocol(), (Object) url.getProtocol()) && CompareUtils.equal((Object) otherUrl.getHost(), (Object) url.getHost()) && CompareUtils.equal((Object) otherUrl.getPort(), (Object) url.getPort()) && CompareUtils.equal((Object) otherUrl.getUserInfo(), (Object) url.getUserInfo())) {
                    matching.add(otherLocation);
                }
            }
        }

        return matching;
    }

    private static List findByClass(@NotNull RepositoryProfiles root, @NotNull Class type) {
        List results = new ArrayList();
        Iterator iterator = root.getProfiles().iterator();

        while (iterator.hasNext()) {
            SvnLocation location = (SvnLocation) iterator.next();
            // isInstance also admits subclasses of the given type.
            if (type.isInstance(location)) {
                results.add(location);
            }
        }

        return results;
    }

    private static void copyTextFileEncoding(SvnLocation target, SvnLocation source) {
        target.setTextFileEncoding(source.getTextFileEncoding());
    }

    private static void copySvnLocation(SvnServeProfile target, SvnServeProfile source, boolean hasPath, boolean copyPassword) {
        // Encoding first, then svnserve auto start and repository directory, then user name and
        // password.
        copyTextFileEncoding(target, source);
        target.getSvnserveSettings().setAutoStart(source.getSvnserveSettings().isAutoStart());
        target.getSvnserveSettings().setRepositoryDirectory(source.getSvnserveSettings().getRepositoryDirectory());
        copyBaseSettings(target, source, hasPath, copyPassword);
    }

    private static void copyHttpLocation(DavHttpRepository target, DavHttpRepository source, boolean hasPath, boolean copyPassword) {
        copyTextFileEncoding(target, source);
        target.setProxy(source.getProxy());
        copyBaseSettings(target, source, hasPath, copyPassword);
    }

    private static void copyHttpsLocation(DavHttpsRepository target, DavHttpsRepository source, boolean hasPath, boolean copyPassword) {
        copyTextFileEncoding(target, source);
        target.setProxy(source.getProxy());
        copyBaseSettings(target, source, hasPath, copyPassword);
        // Certificate settings are copied whatever the accepted flag or copyPassword. The
        // certificate key still passes through copyOption, which skips an empty key that is not
        // stored. The connector is then marked accepted unconditionally.
        SslClientCertificate targetConnector = target.getConnector();
        SslClientCertificate sourceConnector = source.getConnector();
        targetConnector.setCertificateFile(sourceConnector.getCertificateFile());
        PasswordHolder sourceTrustStorePassword = sourceConnector.getCertificateKey();
        copyOption(targetConnector.getCertificateKey(), sourceTrustStorePassword);
        targetConnector.setPasswordStore(sourceConnector.getPasswordStore());
        targetConnector.setAccepted(true);
    }

    private static void copyBaseSettings(AuthenticatedRepository target, AuthenticatedRepository source, boolean hasPath, boolean copyPassword) {
        // When the source is not accepted, or has no password to copy, the user name and password are
        // left untouched.
        if (!hasPath || copyPassword && !source.getPassword().hasText() && !source.getPassword().isStored()) {
            return;
        }

        target.setUsername(source.getUsername());
        // With an accepted source and copyPassword false, only the user name moves. With
        // copyPassword true, the password and the source's accepted flag follow as well.
        if (copyPassword) {
            copyOption(target.getPassword(), source.getPassword());
            target.setAccepted(source.isAccepted());
        }
    }

    private static void copySshLocation(SvnSshProfile target, SvnSshProfile source, boolean hasPath) {
        copyTextFileEncoding(target, source);
        SshAuthenticationEntry targetConnector = target.getConnector();
        SshAuthenticationEntry sourceConnector = source.getConnector();
        // When the target carries the user name in its URL, it keeps its own login; otherwise it
        // takes the source's.
        if (!target.isAddSshUsernameToUrl()) {
            targetConnector.setLoginName(sourceConnector.getLoginName());
        }

        PasswordAuthentication passwordMethod;
        PasswordAuthentication sourceMethod;
        PrivateKeyAuthentication keyProviderMethod;
        PrivateKeyAuthentication sourceKeyProviderMethod;
        // A fresh method bound to the target connector's settings replaces the old one instead of
        // sharing the source's object. The password is copied only when the third argument is
        // true, while a key passphrase is always copied. If the source method is none of the three
        // types, the target method stays as it was.
        if (sourceConnector.getMethod() instanceof PasswordAuthentication) {
            passwordMethod = new PasswordAuthentication(targetConnector.getSettings());
            sourceMethod = (PasswordAuthentication) sourceConnector.getMethod();
            if (hasPath) {
                copyOption(passwordMethod.getPassword(), sourceMethod.getPassword());
            }

            targetConnector.setMethod(passwordMethod);
        } else if (sourceConnector.getMethod() instanceof PrivateKeyAuthentication) {
            keyProviderMethod = new PrivateKeyAuthentication(targetConnector.getSettings());
            sourceKeyProviderMethod = (PrivateKeyAuthentication) sourceConnector.getMethod();
            keyProviderMethod.setPrivateKeyFile(sourceKeyProviderMethod.getPrivateKeyFile());
            copyOption(keyProviderMethod.getPassphrase(), sourceKeyProviderMethod.getPassphrase());
            targetConnector.setMethod(keyProviderMethod);
        } else if (sourceConnector.getMethod() instanceof TunnelAuthentication) {
            TunnelAuthentication method = new TunnelAuthentication();
            method.setTunnel(((TunnelAuthentication) sourceConnector.getMethod()).getTunnel());
            targetConnector.setMethod(method);
        }

        targetConnector.setAccepted(true);
    }

    private static void copyOption(PasswordHolder target, PasswordHolder source) {
        // An empty source that is not stored changes nothing, so the target keeps its current
        // value.
        if (!source.hasText() && !source.isStored()) {
            return;
        }

        // A locked store asks for its master password in the active window.
        final ShellTracker shells = SwtThreads.getSharedContext();
        if (!source.loadIfStored(shells != null ? new DefaultHostStore(shells.getActiveHandle()) : ExecutionContext.NONE)) {
            // If loadIfStored reports failure, the merge stops with AssertionFailure before the
            // target is touched.
            throw new AssertionFailure();
        }

        target.setText(source.getText());
        // A stored source makes the target stored too, using ExecutionContext.NONE instead of the
        // window context used for loading.
        if (source.isStored()) {
            target.store(ExecutionContext.NONE);
        }

    }
}
