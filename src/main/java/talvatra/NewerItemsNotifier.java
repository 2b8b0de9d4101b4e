/*
 * Compares update-check results with the owner's settings and preferences, and passes each new
 * item to the owner's listener. The items checked are a newer build, a new major version, each
 * release info not yet known, and a survey not yet known. If none qualifies, it logs that for the
 * key and schedules a reset task on the SWT thread.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import com.miratra.app.gui.SwtThreads;

class NewerItemsNotifier implements Runnable {

    final NodeChange newerVersion;
    final ReleaseInfo2 majorVersion;
    final List infos;
    final BundleDescriptor survey;
    final String key;
    final UpdateCheck owner;

    NewerItemsNotifier(UpdateCheck owner, NodeChange newerVersion, ReleaseInfo2 majorVersion,
                       List infos, BundleDescriptor survey, String key) {
        this.owner = owner;
        this.newerVersion = newerVersion;
        this.majorVersion = majorVersion;
        this.infos = infos;
        this.survey = survey;
        this.key = key;
    }

    public void run() {
        boolean hasNewerItems = false;

        Integer currentVersion = owner.settings.getBuildNumber();

        // A build counts only if its number is above both the installed build and the highest
        // build already known. For example, 120 with installed 118 and known 119 is reported,
        // while known 120 suppresses it. A null installed build skips this check.
        if (newerVersion != null && currentVersion != null && newerVersion.getNumber() > currentVersion.intValue() && newerVersion.getNumber() > owner.preferences.getKnownLatestBuild()) {
            UpdateCheck.log.info("Newer version " + newerVersion.getName() + " found.");
            owner.listener.handle(newerVersion);
            hasNewerItems = true;
        }

        // A major version is reported when its name differs from the current product name and its
        // release date is after the last known major version date.
        if (majorVersion != null && !majorVersion.getName().equals(owner.settings.getProductName()) && majorVersion.getReleaseDate().after(owner.preferences.getKnownLatestMajorVersion())) {
            UpdateCheck.log.info("New major version " + majorVersion.getName() + " found.");
            owner.listener.handle(majorVersion);
            hasNewerItems = true;
        }

        for (Iterator<?> it = infos.iterator(); it.hasNext(); ) {
            ReleaseInfo info = (ReleaseInfo) it.next();
            String name = info.getName();
            // Each unknown info is reported on its own, so several can be handled in one run.
            if (!owner.preferences.hasKnownInfo(name)) {
                UpdateCheck.log.info("New info " + name + " found.");
                owner.listener.handle(info);
                hasNewerItems = true;
            }
        }

        if (survey != null && !owner.preferences.hasKnownSurvey(survey.getName())) {
            UpdateCheck.log.info("New survey '" + survey.getName() + "' found.");
            owner.listener.handle(survey);
            hasNewerItems = true;
        }

        // The reset runs only when nothing at all was reported.
        if (!hasNewerItems) {
            UpdateCheck.log.info("No newer versions found for key " + key + ".");
            SwtThreads.runInSwtThread(new UpdateListenerResetTask(this));
        }
    }
}
