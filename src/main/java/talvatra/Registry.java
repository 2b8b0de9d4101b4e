/*
 * Stored state of the automatic update check. It holds the mode, the latest known build and
 * major-version date, the names of infos and surveys already seen, and the times of the previous
 * and next checks. The state is written and read through the two visit methods under fixed keys.
 * createDefaultSettings registers the class under "UpdateAutoCheckSettings" with a DefaultFactory.
 * getMode and getKnownLatestMajorVersion replace a null with DOWNLOAD or time zero.
 */
package talvatra;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class Registry implements Visitor {
    public static SettingsTypeRegistry createDefaultSettings() {
        DefaultRegistry registry = new DefaultRegistry();

        registry.registerClassCreator("UpdateAutoCheckSettings", Registry.class, new DefaultFactory());
        
        return registry;
    }

    private final Set knownInfos;
    private final Set knownSurveys;
    private int knownLatestBuild;
    private Date prevCheckTime;
    private long nextCheckTime;
    private UpdateCheckMode mode;
    private Date knownLatestMajorVersion;

    public Registry() {
        this.knownInfos = new HashSet();
        this.knownSurveys = new HashSet();
        this.mode = UpdateCheckMode.DOWNLOAD;
    }

    @NotNull
    public UpdateCheckMode getMode() {
        // setMode accepts null, so a null mode is turned into DOWNLOAD here on first read.
        if (this.mode == null) {
            this.mode = UpdateCheckMode.DOWNLOAD;
        }

        return this.mode;
    }

    /**
     * The update check is on unless its mode is NONE.
     */
    public boolean isEnabled() {
        return getMode() != UpdateCheckMode.NONE;
    }

    public void setMode(UpdateCheckMode mode) {
        this.mode = mode;
    }

    public int getKnownLatestBuild() {
        return this.knownLatestBuild;
    }

    public Date getKnownLatestMajorVersion() {
        if (this.knownLatestMajorVersion == null) {
            // Defaults to time zero in milliseconds, so any date that was actually stored compares
            // later.
            this.knownLatestMajorVersion = new Date(0l);
        }

        return this.knownLatestMajorVersion;
    }

    public void addKnownInfo(String name) {
        this.knownInfos.add(name);
    }

    public boolean hasKnownInfo(String name) {
        return this.knownInfos.contains(name);
    }

    public void addKnownSurvey(String name) {
        this.knownSurveys.add(name);
    }

    public boolean hasKnownSurvey(String name) {
        return this.knownSurveys.contains(name);
    }

    public long getNextCheckTime() {
        return this.nextCheckTime;
    }

    public Date getPrevCheckTime() {
        return this.prevCheckTime;
    }

    public void postponeCheck(int hours) {
        this.prevCheckTime = new Date();
        // The next check time is the current time plus the given hours in milliseconds, and the
        // long literals keep the product from overflowing int. For example, 24 hours puts the next
        // check 86,400,000 ms after prevCheckTime.
        this.nextCheckTime = prevCheckTime.getTime() + hours * 3600l * 1000l;
    }

    @Override
    public void visit(@NotNull WritableSettings settings) {
        SettingsHelper.setType(settings, "mode", this.mode);

        settings.setInteger("knownLatestBuild", this.knownLatestBuild);
        SettingsHelper.setDate(settings, "knownLatestMajorVersion", this.knownLatestMajorVersion);
        settings.setStringCollection("knownInfos", this.knownInfos);
        settings.setStringCollection("knownSurveys", this.knownSurveys);

        SettingsHelper.setDate(settings, "prevCheckTime", this.prevCheckTime);
        settings.setLong("nextCheckTime", this.nextCheckTime);
    }

    @Override
    public void visit(@NotNull ReadableSettings settings) throws SettingsException {
        // When no "mode" key is stored, the default comes from the boolean "enabled" key: true
        // gives DOWNLOAD, while false or a missing key gives NONE.
        this.mode = (UpdateCheckMode) SettingsHelper.getType(settings, "mode", settings.getBoolean("enabled", false) ? UpdateCheckMode.DOWNLOAD : UpdateCheckMode.NONE, UpdateCheckMode.class);

        this.knownLatestBuild = settings.getInteger("knownLatestBuild", knownLatestBuild);
        this.knownLatestMajorVersion = SettingsHelper.getDate(settings, "knownLatestMajorVersion", this.knownLatestMajorVersion);
        // Both sets are passed in to be filled rather than replaced, which is why those fields can
        // stay final.
        settings.getStringCollection("knownInfos", this.knownInfos);
        settings.getStringCollection("knownSurveys", this.knownSurveys);

        // Each value falls back to the field's current value, so a key absent from the settings
        // leaves its field unchanged.
        this.prevCheckTime = SettingsHelper.getDate(settings, "prevCheckTime", this.prevCheckTime);
        this.nextCheckTime = settings.getLong("nextCheckTime", nextCheckTime);
    }
}
