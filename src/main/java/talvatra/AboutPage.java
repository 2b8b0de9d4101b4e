/*
 * Supplies the content of the About page by overriding the hooks of AbstractAboutPage: the logo,
 * the path of the license text resource, a one-line license summary, the list of libraries, the
 * colors, the version info and the licensee panel.
 */
package talvatra;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.tmatesoft.svn.util.Version;

final class AboutPage extends AbstractAboutPage {
    public AboutPage(License project, ProjectDirs settings, Logger4 server, DialogHost host) {
        super(settings, project, server, LicenseePanel.DEFAULT, host);
        if (server == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (host == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        setDialogTitle(AboutStrings.getAboutMenuLabel());
    }

    @Override
    protected Image getLogo() {
        return Icons.getSplashIcon();
    }

    @Override
    protected String getLicenseText() {
        return "/talvatra/license.html";
    }

    @Override
    protected String formatLicense(License project, DateFormat dateFormat) {
        final StringBuilder edition = new StringBuilder();
        edition.append("License: ");
        if (project.isDemoWithName()) {
            edition.append("Personalized Demo until ");
            edition.append(dateFormat.format(project.getDemoUntil()));
        } else if (project.isDemo()) {
            edition.append("Demo until ");
            edition.append(dateFormat.format(project.getDemoUntil()));
        } else if (project.isEnterprise()) {
            edition.append(project.getDisplayName(false));
            // For enterprise licenses, a count of 0 or less leaves out the user suffix.
            if (project.getLicenseCount() > 0) {
                edition.append(" (");
                edition.append(project.getLicenseCount());
                edition.append(" Users)");
            }
        } else if (project.hasAnyDate()) {
            edition.append("Professional (");
            // Only counts above one are written as a number; a count of one or less reads as
            // Single User.
            if (project.getLicenseCount() > 1) {
                edition.append(project.getLicenseCount());
                edition.append(" Users");
            } else {
                edition.append("Single User");
            }
            edition.append(")");
        } else {
            edition.append("Foundation");
        }
        return edition.toString();
    }

    @Override
    protected List getFeatures() {
        final List features = new ArrayList();
        features.add("Powered by several 3rd party libraries, most notable:");
        // This entry is added only when Platform2 reports Linux.
        if (Platform2.isLinux()) {
            features.add("   IntelliJ IDEA (fsNotifier), \u00a9 by JetBrains s.r.o.");
        }
        features.add("   JNA, \u00a9 by Morgan Example");

        features.add("   Log4J, \u00a9 by Apache Software Foundation");
        // The version text comes from getSvnKitVersion and is empty when it can't be parsed,
        // leaving the bare name.
        features.add("   SVNKit" + getSvnKitVersion() + ", \u00a9 by TMate Software");
        features.add("   SWT/JFace, \u00a9 by eclipse.org");
        features.add("   Trilead SSH, \u00a9 by Trilead AG");

        return features;
    }

    @Override
    protected int[] getColors() {
        return new int[]{16, 1};
    }

    @Override
    protected VersionInfo getVersionInfo() {
        return AppContext3.getVersionInfo();
    }

    @Override
    protected void createLicenseePage(License project, DateFormat dateFormat, Composite composite) {
        new LicenseePanel(project, false).create(composite);
    }

    /**
     * Takes the text after "SVNKit/" up to the next space, then optionally the text after "SVN/"
     * up to its next space. Example: "SVNKit/1.2.3 SVN/1.6.0 r1" yields " 1.2.3 (compatible to SVN
     * 1.6.0)". A marker whose value is not followed by a space counts as missing, so without the
     * SVNKit part the result is "".
     */
    private static String getSvnKitVersion() {
        final String versionMessage = Version.getVersionString();
        final String svnKitSubstring = "SVNKit/";
        final int svnKitStart = versionMessage.indexOf(svnKitSubstring);
        final int svnKitEnd = svnKitStart < 0 ? -1 : versionMessage.indexOf(' ', svnKitStart);
        if (svnKitStart >= 0 && svnKitEnd >= 0) {
            final StringBuilder result = new StringBuilder();
            // The leading space separates the version from the library name in the feature line.
            result.append(' ');
            result.append(versionMessage.substring(svnKitStart + svnKitSubstring.length(), svnKitEnd));

            final String svnSubstring = "SVN/";
            final int svnStart = versionMessage.indexOf(svnSubstring);
            final int svnEnd = svnStart < 0 ? -1 : versionMessage.indexOf(' ', svnStart);
            if (svnStart >= 0 && svnEnd > 0) {
                result.append(" (compatible to SVN ");
                result.append(versionMessage.substring(svnStart + svnSubstring.length(), svnEnd));
                result.append(")");
            }
            return result.toString();
        } else {
            return "";
        }
    }
}
