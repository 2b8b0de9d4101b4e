/*
 * Dialog page that edits a single externals mapping through a local path field, a URL editor and a
 * revision selector. It checks input by formatting it as an externals definition and parsing it
 * back. createControl builds and lays out the widgets and must run before validate, load, save and
 * focus, since these use the fields it assigns. The inherited IterableTask drives loadObject,
 * processItem and saveObject, which cast each item to ExternalMapping and delegate to loadMapping,
 * validateMapping and saveMapping. Loading and saving treat a missing peg revision as equal to the
 * revision.
 */
package talvatra;

import java.util.Collections;

import com.miratra.app.gui.GuiFactory;
import lombok.SneakyThrows;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.tmatesoft.svn.core.SVNException;

/**
 * Dialog for one externals entry. The local path field feeds the mapping's getLocalPath and
 * the URL editor feeds its getRepositoryUrl; load and save must keep both directions matched.
 */
final class ExternalsEditor extends IterableTask implements SelectionSource, DialogListener2 {
	private final ServiceContext2 repository;
	private final ServiceContext3 context;
	private final ExternalDefinitionResolver parent;
	private RevisionSelector revisionEditor;
	private PathInputController localPathSelection;
	private ExternalDefinitionEditor urlEditor;
	private SingleLineTextField localPathText;

	public ExternalsEditor(String dialogTitle, String dialogDescription, ServiceContext2 repository, ServiceContext3 context, ExternalDefinitionResolver parent, DialogHost dialogHost) {
		super(dialogTitle, "Select the repository location with revision and provide the local path for which the external should be created.", dialogDescription, dialogHost);

		this.repository = repository;
		this.context = context;
		this.parent = parent;
	}

	@Override
	public Control createControl(Composite parentComp) {
		if (parentComp == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Composite panel = GuiFactory.createPanel(parentComp);

		this.localPathText = SingleLineTextField.createSingleLine(ExternalsStrings.getLocalPathLabel(), panel);
		this.localPathSelection = new PathInputController(this.localPathText);

		this.urlEditor = new ExternalDefinitionEditor(ExternalsStrings.getUrlLabel(), panel, this.repository, getDialogHost(), true, this.parent);

		Control urlComp = this.urlEditor.createControl(panel);
		this.urlEditor.setRootUrl(this.repository.getContext().getTree());

		LogBrowser browser = LogBrowser.createEmbedded(this, this.context, getDialogHost(), null);
		this.revisionEditor = RevisionSelector.create(ExternalsStrings.getRevisionLabel(), browser, panel, null);

		// Couples the revision selector with the revision binding of the URL model, so both
		// editors work on the same revision.
		BidirectionalBinder.link(new RevisionSettingsAdapter(this.revisionEditor), new RevisionSelectionAdapter(this.urlEditor, this.urlEditor.getUrlModel().getRevisionBinding()), true);

		// attach registers controls assigned just above, so it has to follow their creation;
		// called earlier, it would hand null fields to the registry.
		attach(getBindingRegistry());

		BindingContext bindingContext = BindingContext.create();

		this.localPathText.attachTo(bindingContext);
		this.urlEditor.attachTo(bindingContext);
		this.revisionEditor.attachTo(bindingContext);

		bindingContext.activate();

		GridBuilder grid = new GridBuilder(panel);
		grid.addColumnFixed();
		grid.addDefaultColumnPadding();
		grid.addColumnResizable();
		grid.addDefaultColumnPadding();
		grid.addColumnFixed();

		// Rows 1 and 3 are gaps, so the three fields sit in rows 0, 2 and 4; likewise columns 1
		// and 3 are padding.
		grid.addRowFixed();
		grid.addDefaultRowGap();
		grid.addRowFixed();
		grid.addDefaultRowGap();
		grid.addRowFixed();

		grid.placeControl(this.localPathText, 0, 0, 1, 3);

		grid.placeControl(this.urlEditor.getLabel(), 2, 0);
		grid.placeControl(urlComp, 2, 4);

		grid.placeControl(this.revisionEditor, 4, 0, 1, 3);

		if (panel == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return panel;
	}

	@SneakyThrows
	public void validate(AbstractEditor editor) {
		if (editor == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (editor == this.localPathText) {
			this.localPathSelection.checkValidPath(false);
			// The processItem override below runs validateMapping, which rejects an existing
			// mapping with the same local path.
			processItems();
			try {
				RepoPath path = this.localPathSelection.getPath();
				// Round trip through the externals format: forPath pairs the path with a
				// placeholder URL, so a parse error concerns the path alone. The SVNException
				// message is shown as a DialogException.
				if (path != null) {
					String src = ExternalsUtil.formatExternals(Collections.singletonList(ExternalMapping.forPath(path)));
					ExternalsUtil.parseExternals(src, false);
				}
			} catch (SVNException e) {
				throw new DialogException(e.getMessage());
			}
		} else if (this.urlEditor.containsEditor(editor, false)) {
			String url = this.urlEditor.getDefinition();
			try {
				// Same round trip for the URL, which forUrl pairs with a placeholder path.
				String src = ExternalsUtil.formatExternals(Collections.singletonList(ExternalMapping.forUrl(url)));
				ExternalsUtil.parseExternals(src, false);
			} catch (SVNException e) {
				throw new DialogException(e.getMessage());
			}
		}
	}

	/**
	 * Rejects an item whose getLocalPath equals the entered path. Nothing is checked while
	 * getPath returns null.
	 */
	protected void validateMapping(ExternalMapping mapping) throws DialogException {
		if (mapping == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		RepoPath path = this.localPathSelection.getPath();
		if (path == null) {
			return;
		}
		if (mapping.getLocalPath().equals(path)) {
			throw new DialogException("There already exists a mapping for '" + path.getDisplayPath() + "'.");
		}
	}

	@Override
	protected void focusFirstField() {
		this.localPathText.requestFocus();
	}

	protected void loadMapping(ExternalMapping mapping) {
		if (mapping == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.localPathSelection.setPath(mapping.getLocalPath());

		this.urlEditor.setDefinition(mapping.getRepositoryUrl());

		// A peg revision is shown only when it differs from the revision. Revision 5 with peg 5
		// clears the peg field, while revision 5 with peg 7 shows 7.
		if (!CompareUtils.equal(mapping.getRevision(), mapping.getPegRevision())) {
			this.urlEditor.setPegRevision(PegRevision.of(mapping.getPegRevision()));
		} else {
			this.urlEditor.setPegRevision(null);
		}
		this.urlEditor.setRevision(mapping.getRevision());

		this.revisionEditor.setRevision(mapping.getRevision());
	}

	protected void saveMapping(ExternalMapping mapping, ObjectSink sink) {
		if (mapping == null) {
			// A null mapping means a new entry, so a fresh object is filled and handed to the
			// sink.
			mapping = new ExternalMapping();
		}
		mapping.setLocalPath(this.localPathSelection.getPath());
		mapping.setRepositoryUrl(this.urlEditor.getDefinition());

		PegRevision pegRevision = this.urlEditor.getPegRevision();
		Long revision = this.revisionEditor.getRevision();

		// Without an explicit peg, the peg is set to the revision, matching loadMapping. An empty
		// peg field with revision 12 saves as revision 12 and peg 12.
		if (pegRevision != null) {
			mapping.setPegRevision(PegRevision.valueOrDefault(pegRevision, null));
		} else {
			mapping.setPegRevision(revision);
		}
		mapping.setRevision(revision);

		// The mapping is updated before this check, so a passed-in mapping keeps the new values
		// even when parsing fails with IllegalColumnException and the sink is not called.
		try {
			ExternalsUtil.parseExternals(ExternalsUtil.formatExternals(Collections.singletonList(mapping)), false);
		} catch (SVNException e) {
			throw new IllegalColumnException(e);
		}
		sink.accept(mapping);
	}

	public UrlRevision getCurrentRevision() {
		try {
			// A URL field that does not parse yields null instead of an exception, and getUrl
			// passes that null on.
			return this.urlEditor.parseUrlRevision(false);
		} catch (InvalidFieldException e) {}
		return null;
	}

	public RepositoryUrl getUrl() {
		UrlRevision rev = getCurrentRevision();
		return rev != null ? rev.getUrl() : null;
	}

	public RepositoryUrlFormatter getUrlFormatter() {
		return RepositoryLabels.INSTANCE;
	}

	public LogLineSink getMessageWriter() {
		return new PlainLogWriter();
	}

	public LayoutPaths lookupNode(RepositoryUrl url) {
		// Returns null when no tag or branch layout matches the URL.
		TagBranchLayout layout = this.context.getRepository().getTagBranchLayouts().findLayout(url, true);
		return layout != null ? layout.getMatcher() : null;
	}

	private void attach(BindingRegistry reg) {
		reg.register(this.localPathText, this);
		this.urlEditor.bindTo(reg, this);
		this.revisionEditor.bindTo(reg);
	}

	@Override
	protected void processItem(Object item) throws DialogException {
		// Items must be ExternalMapping instances; any other type fails the cast here and in the
		// two overrides below.
		validateMapping((ExternalMapping)item);
	}

	@Override
	protected void saveObject(Object item, ObjectSink sink) {
		saveMapping((ExternalMapping)item, sink);
	}

	@Override
	protected void loadObject(Object item) {
		loadMapping((ExternalMapping)item);
	}
}
