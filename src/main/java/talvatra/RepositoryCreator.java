/*
 * Wizard task that creates a local SVN repository with svnadmin, prepares it for svnserve and
 * registers a matching svnserve profile. execute runs svnadmin create in the directory chosen in
 * the wizard, adds the user to conf/passwd and rewrites conf/svnserve.conf. It then finds or adds
 * a localhost profile that holds the user name and password, and returns a CreateRepositoryAction
 * for the caller to run afterwards. Each configuration file is edited through a temporary copy
 * next to it, which replaces the original only when every expected setting was written.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RepositoryCreator implements TaskRunner2 {
    final SshAuthenticationWizard wizard;
    private final String username;
    private final String password;
    private final SvnserveSettings repositoryDir;
    private final DialogHost context;

    public RepositoryCreator(SshAuthenticationWizard wizard, String username, String password, SvnserveSettings repositoryDir, DialogHost context) {
        this.wizard = wizard;
        this.username = username;
        this.password = password;
        this.repositoryDir = repositoryDir;
        this.context = context;
    }

    @Nullable
    public ResourceConsumer execute(@NotNull ProgressLog progressMonitor, @NotNull ApplyOptions options) {
        File svnadmin = this.repositoryDir.getSvnadminExecutable();

        try {
            // The directory is the one NewRepositoryPage stored with setPrivateKeyFile. The
            // wizard's repository context is passed as the logger for svnadmin's output.
            createRepository(svnadmin, this.wizard.getPrivateKeyFile(), this.username, this.password, this.wizard.getRepositoryContext(), this.context);
        } catch (IOException e) {
            DialogHelper.showMessage(WizardStrings.repositoryErrorTitle(), e.getMessage(), null, false, this.context);
            return null;
        } catch (InterruptedException e) {
            DialogHelper.showMessage(WizardStrings.repositoryErrorTitle(), e.getMessage(), null, false, this.context);
            return null;
        }

        SvnServeProfile repository = configureRemoteLocation(this.wizard.getAuthenticationRegistry(), this.password, this.username);
        return new CreateRepositoryAction(this, repository);
    }

    private static File getConfFile(File repositoryDir) {
        return new File(repositoryDir, "conf/svnserve.conf");
    }

    private static SvnServeProfile configureRemoteLocation(RepositoryProfiles registry, String password, String username) {
        // A localhost profile for path / is built first only to look up an existing one for the
        // same repository. If none exists it is added, and Diagnostics.check asserts that the add
        // succeeded.
        SvnServeProfile profile = new SvnServeProfile(registry.getOptions(), "localhost", "/", null, null);
        SvnServeProfile existing = (SvnServeProfile) registry.findProfile(profile.getRepository());
        SvnServeProfile svnServeProfile;
        if (existing != null) {
            svnServeProfile = existing;
        } else {
            svnServeProfile = profile;
            Diagnostics.check(registry.addProfile(svnServeProfile));
        }

        // The profile, whether reused or new, gets the entered credentials and is saved.
        svnServeProfile.markKept();
        svnServeProfile.setUsername(username);
        svnServeProfile.getPassword().setText(password);
        svnServeProfile.save();
        return svnServeProfile;
    }

    private static void createRepository(File svnadmin, File repositoryDir, String username, String password, Logger4 logger, DialogHost context) throws IOException, InterruptedException {
        // The command is passed as an argument array with absolute paths, so paths containing
        // spaces need no quoting.
        Process p = Runtime.getRuntime().exec(new String[]{svnadmin.getAbsolutePath(), "create", repositoryDir.getAbsolutePath()});
        ByteArrayOutputStream errorBuffer = new ByteArrayOutputStream();
        ProcessStreams.pipeOutput(p, errorBuffer, logger);
        p.waitFor();
        // Any non-blank text captured in errorBuffer counts as a failure.
        String errorText = TextUtil.trimToNull(new String(errorBuffer.toByteArray()));
        if (errorText != null) {
            throw new IOException("The repository could not be created, because svnadmin failed with:\n" + errorText);
        } else if (!getConfFile(repositoryDir).isFile()) {
            throw new IOException("The repository structure has not been created as expected.");
        } else {
            File passwd = new File(repositoryDir, "conf/passwd");
            // At this point the repository already exists, so a file that cannot be edited only
            // warns and the task goes on.
            if (!addUser(passwd, username, password)) {
                DialogHelper.showWarning(WizardStrings.repositoryErrorTitle(), "File \'" + passwd + "\' could not be configured. Please add username/password yourself.", null, false, context);
            }

            File svnserveConf = getConfFile(repositoryDir);
            if (!configureAccess(svnserveConf)) {
                DialogHelper.showWarning(WizardStrings.repositoryErrorTitle(), "File \'" + svnserveConf + "\' could not be configured. Please configure access yourself.", null, false, context);
            }

        }
    }

    /**
     * Copies passwd line by line into a temp file and writes "username = password" right after
     * each line that trims to [users]. A line already equal to that pair, compared after trimming
     * both sides of "=", is dropped, so a second run does not duplicate it. With no [users] line
     * the copy is deleted and false is returned. A missing passwd is an IOException instead.
     */
    private static boolean addUser(File passwd, String username, String password) throws IOException {
        if (!passwd.isFile()) {
            throw new IOException("File \'" + passwd + "\' does not exist, as expected.");
        } else {
            File tempFile = File.createTempFile("passwd", null, passwd.getParentFile());
            PrintWriter writer = new PrintWriter(new FileWriter(tempFile));
            boolean done = false;

            try {
                BufferedReader reader = new BufferedReader(new FileReader(passwd));

                try {
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        if (!matchesSetting(line, username, password)) {
                            writer.println(line);
                            if (line.trim().equals("[users]")) {
                                writer.println(username + " = " + password);
                                done = true;
                            }
                        }
                    }
                } finally {
                    reader.close();
                }
            } finally {
                writer.close();
            }

            if (!done) {
                FileUtils2.forceDelete(tempFile);
                return false;
            } else {
                // The original is deleted first so the rename does not meet an existing file.
                FileUtils2.forceDelete(passwd);
                FileUtils2.renameWithFallback(tempFile, passwd);
                return true;
            }
        }
    }

    /**
     * Rewrites svnserve.conf so that its [general] section sets anon-access = read, auth-access =
     * write and password-db = passwd. A commented-out [general] header such as "### [general]" is
     * uncommented once. Inside the section, commented or active lines holding exactly those
     * name/value pairs are written uncommented, while an option set to another value is copied
     * unchanged and counts as not found. The file is replaced only when all three were found.
     */
    private static boolean configureAccess(File svnserveConf) throws IOException {
        if (!svnserveConf.isFile()) {
            throw new IOException("File \'" + svnserveConf + "\' does not exist, as expected.");
        } else {
            boolean anonFound = false;
            boolean authFound = false;
            boolean passwordDbFound = false;
            File tempFile = File.createTempFile("passwd", null, svnserveConf.getParentFile());
            PrintWriter writer = new PrintWriter(new FileWriter(tempFile));

            try {
                BufferedReader reader = new BufferedReader(new FileReader(svnserveConf));

                try {
                    // True while the copied lines belong to [general]. Any other section header
                    // ends it.
                    boolean generalFound = false;

                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        if (isCommentedLine(line, "[general]") && !generalFound) {
                            writer.println("[general]");
                            generalFound = true;
                        } else {
                            if (line.trim().equals("[general]")) {
                                generalFound = true;
                            } else if (line.trim().startsWith("[")) {
                                generalFound = false;
                            }

                            // Only the first anon-access line in [general] is rewritten, and later
                            // ones are copied as they are. Matching auth-access and password-db
                            // lines are rewritten every time.
                            if (!generalFound || !isOptionLine(line, "anon-access", "read") || anonFound) {
                                if (generalFound && isOptionLine(line, "auth-access", "write")) {
                                    writer.println("auth-access = write");
                                    authFound = true;
                                    continue;
                                }

                                if (generalFound && isOptionLine(line, "password-db", "passwd")) {
                                    writer.println("password-db = passwd");
                                    passwordDbFound = true;
                                    continue;
                                }

                                writer.println(line);
                                continue;
                            }

                            writer.println("anon-access = read");
                            anonFound = true;
                        }
                    }
                } finally {
                    reader.close();
                }
            } finally {
                writer.close();
            }

            if (anonFound && authFound && passwordDbFound) {
                FileUtils2.forceDelete(svnserveConf);
                FileUtils2.renameWithFallback(tempFile, svnserveConf);
                return true;
            }

            FileUtils2.forceDelete(tempFile);
            return false;
        }
    }

    /**
     * Strips every leading '#' and tests whether the trimmed rest starts with data, so "###
     * [general]" matches "[general]". A line whose '#' comes after leading spaces is not seen as
     * commented.
     */
    private static boolean isCommentedLine(String line, String data) {
        if (!line.startsWith("#")) {
            return false;
        } else {
            while (line.startsWith("#")) {
                line = line.substring(1);
            }

            return line.trim().startsWith(data);
        }
    }

    /**
     * Uses the same '#' stripping as isCommentedLine, so "# anon-access = read" matches
     * anon-access and read. A line without a leading '#' is matched as it is.
     */
    private static boolean isOptionLine(String line, String optionName, String optionValue) {
        if (!line.startsWith("#")) {
            return matchesSetting(line, optionName, optionValue);
        } else {
            while (line.startsWith("#")) {
                line = line.substring(1);
            }

            return matchesSetting(line.trim(), optionName, optionValue);
        }
    }

    /**
     * Requires exactly two parts around '='. Name and value are compared exactly and
     * case-sensitively after trimming.
     */
    private static boolean matchesSetting(String line, String optionName, String optionValue) {
        List pair = TextUtil.split(line, "=", false);
        if (pair.size() != 2) {
            return false;
        } else {
            String name = ((String) pair.get(0)).trim();
            String value = ((String) pair.get(1)).trim();
            return name.equals(optionName) && value.equals(optionValue);
        }
    }
}
