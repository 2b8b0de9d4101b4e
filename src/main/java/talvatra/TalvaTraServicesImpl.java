/*
 * Acts as the registry plug-ins use to contribute behaviour, and as the source of GUI spacings.
 * Each add method appends to its own list, keeping registration order and duplicates. The matching
 * get method returns an unmodifiable view, which also shows later registrations. Commit message
 * source factories are the exception: they are wrapped and added to the shared FactoryRegistry
 * given at construction. Constructing an instance also installs LoggerFactoryImpl through the
 * static LoggerFactory.setLoggerFactory.
 */
package talvatra;

import com.miratra.app.gui.LayoutMetrics;
import com.miratra.openapi.gui.GuiSpacings;
import com.miratra.openapi.log.LoggerFactory;
import com.miratra.openapi.talvatra.TalvaTraServices;
import com.miratra.openapi.talvatra.action.IActionProvider;
import com.miratra.openapi.talvatra.command.commit.ICommitMessageSourceFactory;
import com.miratra.openapi.talvatra.command.commit.ICommitWorkflowFactory;
import com.miratra.openapi.talvatra.command.update.IUpdateWorkflowFactory;
import com.miratra.openapi.talvatra.file.gui.ISvnFileFilter;
import com.miratra.openapi.talvatra.file.gui.ISvnFileTableColumn;
import com.miratra.openapi.talvatra.io.FileServices;
import com.miratra.openapi.talvatra.settings.SettingsServices;
import com.miratra.openapi.talvatra.tagbranch.SvnTagBranchLayouts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Our implementation of {@link TalvaTraServices}.
 */
public final class TalvaTraServicesImpl implements GuiSpacings, TalvaTraServices, WorkspaceRoot {

    /**
     * Built in the constructor from the project directories and application preferences;
     * getSettings and getSettingsServices both return this one instance.
     */
    private final SettingsServicesImpl settings;
    /**
     * Created together with this object and never replaced.
     */
    private final FileServices fileServices = new FileServicesImpl();
    private final TagBranchLayoutsImpl tagBranchLayouts;
    /**
     * All five lists start empty and only grow, since no method removes from them.
     */
    private final List actionProviders = new ArrayList();
    private final List commitWorkflowFactories = new ArrayList();
    private final List updateWorkflowFactories = new ArrayList();
    private final List fileTableColumns = new ArrayList();
    private final List fileFilters = new ArrayList();
    private final FactoryRegistry commitMessageSources;

    public TalvaTraServicesImpl(ProjectDirs projectDirs, AppPreferences appPreferences, LayoutRegistry layoutRegistry,
                                FactoryRegistry commitMessageSources) {
        // Wraps the layout registry once; getTagBranchLayouts always returns this wrapper.
        this.tagBranchLayouts = new TagBranchLayoutsImpl(layoutRegistry);
        this.commitMessageSources = commitMessageSources;
        this.settings = new SettingsServicesImpl(projectDirs, appPreferences);

        // A process-wide side effect of construction: the static logger factory is set to wrap
        // LoggerFactory3 loggers.
        LoggerFactory.setLoggerFactory(new LoggerFactoryImpl());
    }

    // From interface GuiSpacings

    @Override
    public int getXUnrelated() {
        // Each spacing is read from LayoutMetrics.getDefault() at every call; nothing is cached
        // here.
        return LayoutMetrics.getDefault().getButtonSpacing();
    }

    @Override
    public int getXRelated() {
        return LayoutMetrics.getDefault().getRowHeight();
    }

    @Override
    public int getYUnrelated() {
        return LayoutMetrics.getDefault().getLabelGap();
    }

    @Override
    public int getYRelated() {
        return LayoutMetrics.getDefault().getLabelGap();
    }

    @Override
    public int getYSeparator() {
        return LayoutMetrics.getDefault().getColumnWidth();
    }

    // From interface TalvaTraServices

    @Override
	public GuiSpacings getGuiSpacings() {
        // This object implements GuiSpacings itself, so it returns itself.
        return this;
    }

    @Override
	public FileServices getFileServices() {
        return this.fileServices;
    }

    @Override
	public void addProjectActionProvider(@NotNull IActionProvider actionProvider) {
        // Providers are appended in registration order; adding the same one twice lists it twice.
        this.actionProviders.add(actionProvider);
    }

    /**
     * Returns a list of all {@link IActionProvider}s that have been registered.
     *
     * @return the action providers
     */
	public List getProjectActionProviders() {
        // A read-only view over the live list, so callers cannot add to it but do see providers
        // registered later.
        return Collections.unmodifiableList(this.actionProviders);
    }

    @Override
	public void addFileTableColumn(@NotNull ISvnFileTableColumn column) {
        // Kept in registration order.
        this.fileTableColumns.add(column);
    }

    /**
     * Returns a list of all {@link com.miratra.openapi.talvatra.file.gui.ISvnFileTableColumn}s that have been registered.
     *
     * @return the table columns
     */
	public List getFileTableColumns() {
        return Collections.unmodifiableList(this.fileTableColumns);
    }

    @Override
	public void addFileFilter(@NotNull ISvnFileFilter fileFilter) {
        // Kept in registration order.
        this.fileFilters.add(fileFilter);
    }

    /**
     * Returns a list of all {@link ISvnFileFilter}s that have been registered.
     *
     * @return the file filters
     */
	public List getFileFilters() {
        return Collections.unmodifiableList(this.fileFilters);
    }

    @Override
	public void addCommitMessageSourceFactory(@NotNull ICommitMessageSourceFactory factory) {
        // Not stored in a local list. The factory is wrapped in an adapter and added to the shared
        // registry, where all holders of that registry can reach it.
        this.commitMessageSources.addFactory(new CommitMessageSourceFactoryAdapter(factory));
    }

    @Override
	public void addCommitWorkflowFactory(ICommitWorkflowFactory factory) {
        // Unlike the other add methods, the parameter has no @NotNull, and the list accepts null.
        this.commitWorkflowFactories.add(factory);
    }

    /**
     * Returns a list of all {@link ICommitWorkflowFactory}s that have been registered.
     *
     * @return the commit workflow factories
     */
	public List getCommitWorkflowFactories() {
        return Collections.unmodifiableList(this.commitWorkflowFactories);
    }

    @Override
	public void addUpdateWorkflowFactory(IUpdateWorkflowFactory factory) {
        // Same handling as commit workflow factories: appended, no null annotation.
        this.updateWorkflowFactories.add(factory);
    }

    /**
     * Returns a list of all {@link IUpdateWorkflowFactory}s that have been registered.
     *
     * @return the update workflow factories
     */
	public List getUpdateWorkflowFactories() {
        return Collections.unmodifiableList(this.updateWorkflowFactories);
    }

    @Override
    public SettingsServices getSettingsServices() {
        // Delegates to getSettings, so both accessors yield the same settings object.
        return getSettings();
    }

    @Override
    public SvnTagBranchLayouts getTagBranchLayouts() {
        return this.tagBranchLayouts;
    }

    /**
     * Returns the {@link SettingsServicesImpl} instance.
     *
     * @return the settings
     */
    public SettingsServicesImpl getSettings() {
        return this.settings;
    }
}
