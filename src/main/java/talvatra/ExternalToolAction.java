/*
 * Runs a configured external tool on the selection of a changes view. The constructor sets
 * selectionOnly from the tool's parameter names, and isApplicable uses the item or list selection
 * to decide whether the action is enabled. Both perform methods go through runWithSelection, which
 * registers a ToolRunner or a FileListToolRunner with CommandWrapper. Those runners call back into
 * addPathArguments and runTool.
 */
package talvatra;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ExternalToolAction extends SingleSelectionAction implements ToolEntry {
    final ExternalToolDefinition tool;
    private final FileActionContext fileActionContext;
    private final boolean selectionOnly;

    /**
     * Returns the parameters this action can fill, in insertion order: file path, file URI,
     * encoding and selection file.
     */
    public static LinkedHashSet defaultParameters() {
        LinkedHashSet<ResourceEntry> result = new LinkedHashSet<ResourceEntry>();
        result.add(ExternalToolDefinition.FILE_PATH);
        result.add(ExternalToolDefinition.FILE_URI);
        result.add(ExternalToolDefinition.ENCODING);
        result.add(SELECTION_FILE_PARAMETER);
        return result;
    }

    public ExternalToolAction(ExternalToolDefinition tool, ChangesView pathsView, ViewContext viewContext, FileActionContext fileActionContext) {
        super(pathsView, viewContext);

        if (fileActionContext == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        this.tool = tool;
        this.fileActionContext = fileActionContext;
        final Set<String> definition = tool.getFileStarter().getParameterNames();
        // True when the tool uses any of the three per-file parameters; such a tool is only ever
        // run for one file.
        this.selectionOnly = definition.contains(ExternalToolDefinition.FILE_PATH.getKey()) ||
                definition.contains(ExternalToolDefinition.FILE_URI.getKey()) ||
                definition.contains(ExternalToolDefinition.ENCODING.getKey());

        setTitle(tool.getName());
        setAccelerator(tool.getKeyStroke());

        pathsView.setAction(this);
    }

    public void dispose() {
        ((ActionSelectionContext)getContext()).removeListener(this);
    }

    public Action getAction() {
        return this;
    }

    @Override
    protected boolean isApplicable(ListSelection listSelection, ItemSelection itemSelection) {
        // A per-file tool applies only to a single selected item, looked up first in the item
        // selection and then in the list selection. The flag passed to matches is false for item
        // nodes and true for list entries.
        if (selectionOnly) {
            final DirectoryNodeStatus file = itemSelection.getSingle();
            if (file != null) {
                return tool.matches(file.getName(), false);
            }

            final FileEntryStatus aRef = listSelection.getSingle();
            if (aRef != null) {
                return tool.matches(aRef.getName(), true);
            }

            return false;
        }

        // Otherwise every selected item must match. A non-empty item selection takes precedence
        // over the list selection, and an empty selection makes the action inapplicable.
        final Set<DirectoryNodeStatus> files = itemSelection.getItems();
        if (files.size() > 0) {
            for (Iterator<DirectoryNodeStatus> fileIt = files.iterator(); fileIt.hasNext();) {
                final DirectoryNodeStatus file = fileIt.next();
                if (!tool.matches(file.getName(), false)) {
                    return false;
                }
            }
            return true;
        }

        final List<FileEntryStatus> refs = listSelection.getItems();
        if (refs.size() > 0) {
            for (Iterator<FileEntryStatus> refIt = refs.iterator(); refIt.hasNext();) {
                final FileEntryStatus ref = refIt.next();
                if (!tool.matches(ref.getName(), true)) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    @Override
    protected void performOnList(ActionSelectionContext context, ListSelection listSelection) {
        runWithSelection(listSelection.getSingle(), listSelection.getItems());
    }

    @Override
    protected void performOnItems(ActionSelectionContext context, ItemSelection itemSelection) {
        runWithSelection(itemSelection.getSingle(), itemSelection.getItems());
    }

    private void runWithSelection(AbstractStatus file, Collection selection) {
        // Per-file tools need a single file, and checkNotNull fails when there is none. Tools that
        // take the selection file get the whole collection through a list file. Any other tool
        // runs once, with path arguments only when a single file exists.
        if (selectionOnly) {
            runForSingleFile(Diagnostics.checkNotNull(file));
        } else if (tool.getFileStarter().getParameterNames().contains(SELECTION_FILE_PARAMETER.getKey())) {
            runBatch(selection);
        } else {
            runForFile(file);
        }
    }

    private void runForFile(AbstractStatus file) {
        final Map parameters = new HashMap();
        if (file != null) {
            addPathArguments(file.getNode(), parameters);
        }

        runWithArguments(parameters);
    }

    private void runForSingleFile(AbstractStatus file) {
        final RepositoryLocation location = file.getNode();
        final Map parameters = new HashMap();
        addPathArguments(location, parameters);
        runWithArguments(parameters);
    }

    void addPathArguments(RepositoryLocation location, Map arguments) {
        // Fills the three per-file parameters for the location: the absolute native path, its
        // ASCII file URI, and the encoding name resolved for the versioned file through the
        // context's string provider.
        final EncodedContentSource versionedFile = VersionedFile.open(location, context.getProvider());
        final PatchOutputFactory format = fileActionContext.getStringProvider().resolve(versionedFile);

        final File nativeFile = location.toFile();
        String fileEncoding = format.getEncodingName();

        ExternalToolDefinition.FILE_PATH.putInto(nativeFile.getAbsolutePath(), arguments);
        ExternalToolDefinition.FILE_URI.putInto(nativeFile.toURI().toASCIIString(), arguments);
        ExternalToolDefinition.ENCODING.putInto(fileEncoding, arguments);
    }

    private void runBatch(final Collection selection) {
        CommandWrapper.register(context, new FileListToolRunner(this, selection));
    }

    private void runWithArguments(final Map arguments) {
        CommandWrapper.register(context, new ToolRunner(this, arguments));
    }

    /**
     * The process is started with the display name "Tool <name>" and with the window and settings
     * of the current context.
     */
    void runTool(Map parameters, File outputFiles) {
        final String qualifiedName = "Tool " + tool.getName();
        tool.getFileStarter().runCommandIn(parameters, false, qualifiedName, outputFiles, this.context.getWindow(), this.context.getSettings());
    }

    /**
     * Key "selectionFile": when a tool's parameters name it, every selected file is passed to the
     * tool through a temporary list file.
     */
    static final ResourceEntry SELECTION_FILE_PARAMETER = new ResourceEntry("selectionFile", "Selection File");
}
