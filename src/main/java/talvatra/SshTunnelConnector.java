/*
 * Connects to svnserve by starting an external tunnel program and using its standard output and
 * input, each wrapped by the repository debug log, as the connection streams. open builds the
 * command from the tool's command followed by its parameter template, expanded with host, port,
 * SSH login and an svnserve command line. Building the command also looks up the svn.username and
 * svn.ssh credentials, and open then acknowledges them as accepted or rejected. The process error
 * stream is gathered in the background into errorOutput, which handleExceptionOnOpen uses to
 * report a failed tunnel.
 */
package talvatra;

import lombok.SneakyThrows;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.BasicAuthenticationManager;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.auth.SVNAuthentication;
import org.tmatesoft.svn.core.internal.io.svn.ISVNConnector;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryImpl;
import org.tmatesoft.svn.core.internal.wc.SVNErrorManager;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.util.SVNLogType;

/**
 * Talks to svnserve through an external SSH tunnel command.
 */
public final class SshTunnelConnector implements ISVNConnector {
    static final Logger3 log = LoggerFactory3.getLogger("talvatra.ssh-tunnel");
    /**
     * Variables the tunnel parameter template can refer to; expandTunnelCommand fills each one.
     */
    public static final ResourceEntry HOST = new ResourceEntry("host", "Host");
    public static final ResourceEntry PORT = new ResourceEntry("port", "Port");
    public static final ResourceEntry USER = new ResourceEntry("user", "SSH Login Name");
    public static final ResourceEntry SVNSERVE_COMMAND = new ResourceEntry("svnserve", "'svnserve' Start Command");
    private final CustomTool tool;
    /**
     * Credentials found while building the command, kept so acknowledge can report the outcome for
     * them.
     */
    private SVNAuthentication usernameAuth;
    private SVNAuthentication sshAuth;
    private OutputStream output;
    private InputStream input;
    private StringBuilder errorOutput;
    private Process process;

    /**
     * Fills the host, port, user and svnserve variables into the tunnel parameter template.
     */
    public static String expandTunnelCommand(String template, String host, int port, String user, String svnserveCommand) throws ParseException {
        HashMap map = new HashMap();
        HOST.putInto(host, map);
        PORT.putInto(String.valueOf(port), map);
        USER.putInto(TextUtil.trimToEmpty(user), map);
        SVNSERVE_COMMAND.putInto(svnserveCommand, map);
        return VariableExpander.expand(template, map);
    }

    public SshTunnelConnector(CustomTool customTool) {
        this.tool = customTool;
    }

    public synchronized void open(SVNRepositoryImpl repository) throws SVNException {
        List command = new ArrayList();
        // The tool command goes first as its string form; each expanded template token follows as
        // a separate argument.
        command.add(String.valueOf(this.tool.getCommand()));
        command.addAll(buildTunnelCommand(repository, this.tool.getParameters()));
        try {
            startProcess(repository, (String[]) command.toArray(new String[command.size()]));
            // Credentials are acknowledged as accepted only after the process has started; on
            // failure they are acknowledged with the error, and the exception is rethrown.
            acknowledge(repository, repository.getLocation(), null);
        } catch (SVNException e) {
            acknowledge(repository, repository.getLocation(), e.getErrorMessage());
            throw e;
        }
    }

    public void handleExceptionOnOpen(SVNRepositoryImpl repository, SVNException exception) throws SVNException {
        // A non-null error buffer means a process was started, so the failure is reported as a
        // tunnel failure carrying the program's error text; otherwise the original exception
        // propagates.
        if (this.errorOutput != null) {
            throw new OfflineException("SSH tunnel " + this.tool.getCommand().getName() + " failed.", this.errorOutput.toString());
        }
        throw exception;
    }

    public InputStream getInputStream() {
        return this.input;
    }

    public OutputStream getOutputStream() {
        return this.output;
    }

    public boolean isConnected(SVNRepositoryImpl repository) {
        return this.input != null;
    }

    public void close(SVNRepositoryImpl repository) throws SVNException {
        // Without a process there is nothing to release, so repeated calls do nothing; the debug
        // logs are flushed before each stream is closed.
        if (this.process != null) {
            if (this.input != null) {
                repository.getDebugLog().flushStream(this.input);
                SVNFileUtil.closeFile(this.input);
            }
            if (this.output != null) {
                repository.getDebugLog().flushStream(this.output);
                SVNFileUtil.closeFile(this.output);
            }
            this.process.destroy();
            this.input = null;
            this.output = null;
            this.process = null;
        }
    }

    public boolean isStale() {
        return false;
    }

    private void startProcess(SVNRepositoryImpl repository, String[] command) throws SVNException {
        try {
            this.process = Runtime.getRuntime().exec(command);
            this.input = repository.getDebugLog().createLogStream(SVNLogType.NETWORK, this.process.getInputStream());
            this.output = repository.getDebugLog().createLogStream(SVNLogType.NETWORK, this.process.getOutputStream());
            this.errorOutput = new StringBuilder();
            new ErrorStreamReader(this.process.getErrorStream(), this.errorOutput).start();
        } catch (IOException e) {
            try {
                // Releases anything opened before the failure, ignoring a close error so that the
                // original I/O error is the one raised, as an SVNException with the
                // EXTERNAL_PROGRAM code.
                close(repository);
            } catch (SVNException unused) {
            }
            SVNErrorManager.error(SVNErrorMessage.create(SVNErrorCode.EXTERNAL_PROGRAM, "Cannot create tunnel: ''{0}''", e.getMessage()), e, SVNLogType.NETWORK);
        }
    }

    @SneakyThrows
    private void acknowledge(SVNRepositoryImpl repository, SVNURL url, SVNErrorMessage errorMessage) {
        // SneakyThrows lets checked exceptions from the acknowledgement escape without a throws
        // clause; success is reported when no error message is given.
        if (this.usernameAuth != null) {
            BasicAuthenticationManager.acknowledgeAuthentication(errorMessage == null, "svn.username", url.getHost(), errorMessage, this.usernameAuth, url, repository.getAuthenticationManager());
        }
        if (this.sshAuth != null) {
            BasicAuthenticationManager.acknowledgeAuthentication(errorMessage == null, "svn.ssh", url.getHost(), errorMessage, this.sshAuth, url, repository.getAuthenticationManager());
        }
    }

    private List buildTunnelCommand(SVNRepository repository, String parameters) throws SVNException {
        SVNURL location = repository.getLocation();
        String host = location.getHost();
        int port = location.getPort();
        // The SSH login comes from the svn.ssh credential and otherwise from the user part of the
        // URL.
        String sshUserName = findSshUserName(location, repository.getAuthenticationManager());
        if (sshUserName == null) {
            sshUserName = location.getUserInfo();
        }
        // A host or login that starts with a dash could be taken for an option by the tunnel
        // program, so it is rejected before any command is built.
        if ((host != null && host.startsWith("-")) || (sshUserName != null && sshUserName.startsWith("-"))) {
            throw new OfflineException("Invalid SSH host or login name.");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("svnserve -t");
        // With svn user u this yields svnserve -t --tunnel-user u; without a user it stays
        // svnserve -t.
        String userName = findUserName(location, repository.getAuthenticationManager());
        if (userName != null) {
            sb.append(" --tunnel-user");
            sb.append(" ");
            sb.append(userName);
        }
        // The external user name is cleared when there is no svn user, the user is empty or it
        // matches the SSH login. For example, SSH login s with svn user u sets u, while u for both
        // sets an empty name.
        if (userName == null || "".equals(userName) || userName.equals(sshUserName)) {
            ((SVNRepositoryImpl) repository).setExternalUserName("");
        } else {
            ((SVNRepositoryImpl) repository).setExternalUserName(userName);
        }
        try {
            return expandTunnelArguments(parameters, host, port, sshUserName, sb.toString());
        } catch (ParseException e) {
            throw new OfflineException("Tunnel definition could not be parse: " + e.getMessage());
        }
    }

    /**
     * The template is split on whitespace before expansion, so the svnserve command line becomes
     * one argument even though it holds spaces. Tokens that expand to null or empty are dropped,
     * and a null template gives no arguments.
     */
    private static List expandTunnelArguments(String template, String host, int port, String user, String svnserveCommand) throws ParseException {
        List arguments = new ArrayList();
        if (template == null) {
            return arguments;
        }
        StringTokenizer tokenizer = new StringTokenizer(template);
        while (tokenizer.hasMoreTokens()) {
            String argument = expandTunnelCommand(tokenizer.nextToken(), host, port, user, svnserveCommand);
            if (argument != null && argument.length() > 0) {
                arguments.add(argument);
            }
        }
        return arguments;
    }

    @SneakyThrows
    private String findUserName(SVNURL url, ISVNAuthenticationManager authManager) {
        if (authManager == null) {
            return null;
        }
        // Stores the credential in usernameAuth as a side effect, for acknowledge to use after the
        // start.
        this.usernameAuth = authManager.getFirstAuthentication("svn.username", url.getHost(), url);
        if (this.usernameAuth == null) {
            return null;
        }
        return this.usernameAuth.getUserName();
    }

    @SneakyThrows
    private String findSshUserName(SVNURL url, ISVNAuthenticationManager authManager) {
        if (authManager == null) {
            return null;
        }
        this.sshAuth = authManager.getFirstAuthentication("svn.ssh", url.getHost(), url);
        if (this.sshAuth == null) {
            return null;
        }
        return this.sshAuth.getUserName();
    }
}
