/*
 * Dialog that lets the user copy or move one or more selected repository entries to a target path,
 * with a summary field prefilled from the current choices. The constructor keeps the entries'
 * paths and, when exactly one entry is given, that entry. createContent builds the controls, seeds
 * the target path and wires a SuggestedTextTracker, so getSuggestedText rebuilds the summary
 * whenever the move option or the path field changes. validate checks the path field, and cancel2
 * copies each control's state into plain fields, which the public getters return.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.GuiUtils;

final class CopyOrMovePage extends ExtendedDialog implements TextSupplier, ChangeListener2, DialogListener2 {
	/**
	 * Paths of all selected entries, in the given order; used for the multi-entry summary text.
	 */
	private final List paths;
	/**
	 * The selected entry when the list has exactly one element, otherwise null; single-entry
	 * wording, the directory preset and the same-target check depend on it.
	 */
	private final SelectedEntry sourceItem;
	final RepoPath sourceRoot;
	/**
	 * Source revision; null disables and clears the pin-revision box and drops ", revision N,"
	 * from copy summaries.
	 */
	private final Long revision;
	private final TextPanelFactory controlFactory;
	private final RepoPath target;
	private final boolean moveAllowed;
	private final boolean confirmMove;
	private OptionField moveRadio;
	private OptionField alternativeRadio;
	private PathInputController targetChooser;
	private InputBase targetField;
	private CheckBoxField pinRevisionBox;
	private SingleLineTextField pathField;
	/**
	 * Results copied from the controls in cancel2; until then they keep their defaults, false or
	 * null.
	 */
	private boolean alternativeSelected;
	private RepoPath targetPath;
	private String targetText;
	private boolean pinRevision;
	private boolean moveSelected;

	public CopyOrMovePage(java.util.List list, RepoPath target, RepoPath sourceRoot, Long revision, boolean moveAllowed, boolean confirmMove, TextPanelFactory controlFactory, DialogHost host) {
		// The base title and help text look only at the first entry's directory flag, so a list
		// starting with a directory says "directory" even when it holds several entries.
		super(2160, buildTitle(list), buildHelpText(list), host);
		if(list == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if(sourceRoot == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else if(controlFactory == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		} else if(host == null) {
			throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
		} else {
			this.target = target;
			this.moveAllowed = moveAllowed;
			this.confirmMove = confirmMove;
			this.sourceRoot = sourceRoot;
			this.revision = revision;
			this.controlFactory = controlFactory;
			Diagnostics.check(list.size() > 0);
			this.paths = new ArrayList();
			Iterator iterator = list.iterator();

			while(iterator.hasNext()) {
				SelectedEntry i = (SelectedEntry)iterator.next();
				this.paths.add(i.getPath());
			}

			this.sourceItem = list.size() == 1 ? (SelectedEntry)list.get(0) : null;
			this.setTitle(RenameCopyMoveTexts.getCopyOrMoveTitle());
		}
	}

	public void onChanged(AbstractEditor editor) {
		if(editor == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// A change of the move option switches the primary button between the copy and move
			// texts; a change of the second option only moves focus to the path field.
			if(editor == this.moveRadio) {
				this.updateTitle();
			} else if(editor == this.alternativeRadio) {
				this.pathField.focus();
			}

		}
	}

	/**
	 * Returns null while the path field yields no path. For several entries the chosen path is
	 * shown as entered, while single-entry texts join it with sourceRoot first.
	 */
	public String getSuggestedText() {
		RepoPath chosen = this.targetChooser.getPath();
		if(chosen == null) {
			return null;
		} else {
			RepoPath chosenPath = RepoPath.join(this.sourceRoot, chosen.getRelativePath());
			if(this.moveRadio.isChecked()) {
				StringBuilder builder;
				if(this.sourceItem == null) {
					builder = new StringBuilder();
					builder.append("Moved ");
					this.appendSourceNames(builder);
					builder.append(" to ");
					builder.append(PathUtils.toDisplayPath(chosen));
					builder.append(".");
					return builder.toString();
				} else {
					RepoPath sourcePath = RepoPath.join(this.sourceRoot, this.sourceItem.getPath());
					// A move that keeps the same parent folder is worded as a rename, using only
					// the source and target names.
					if(CompareUtils.equal(sourcePath.getParentOrNull(), chosenPath.getParentOrNull())) {
						// For example, a source a/b.txt and a target a/c.txt share parent a,
						// giving "Renamed b.txt (full source path) to c.txt."; the part in
						// parentheses is left out when the source has no parent.
						builder = new StringBuilder();
						builder.append("Renamed ");
						builder.append(sourcePath.getName());
						if(sourcePath.getParentOrNull() != null) {
							builder.append(" (");
							builder.append(PathUtils.toDisplayPath(sourcePath));
							builder.append(")");
						}

						builder.append(" to ");
						builder.append(chosenPath.getName());
						builder.append(".");
						return builder.toString();
					} else {
						builder = new StringBuilder();
						builder.append("Moved ");
						builder.append(PathUtils.toDisplayPath(sourcePath));
						builder.append(" to ");
						builder.append(PathUtils.toDisplayPath(chosenPath));
						builder.append(".");
						return builder.toString();
					}
				}
			} else if(this.sourceItem == null) {
				StringBuilder builder = new StringBuilder();
				builder.append("Copied ");
				this.appendSourceNames(builder);
				builder.append(" to ");
				builder.append(PathUtils.toDisplayPath(chosen));
				builder.append(".");
				return builder.toString();
			} else {
				// A copy whose target equals the source path names HEAD as the destination, e.g.
				// with revision 42: "Copied <source>, revision 42, to HEAD."
				RepoPath sourcePath = RepoPath.join(this.sourceRoot, this.sourceItem.getPath());
				if(CompareUtils.equal(sourcePath, chosenPath)) {
					StringBuilder builder = new StringBuilder();
					builder.append("Copied ");
					builder.append(PathUtils.toDisplayPath(sourcePath));
					this.appendRevision(builder);
					builder.append(" to HEAD.");
					return builder.toString();
				} else {
					StringBuilder builder = new StringBuilder();
					builder.append("Copied ");
					builder.append(PathUtils.toDisplayPath(sourcePath));
					this.appendRevision(builder);
					builder.append(" to ");
					builder.append(PathUtils.toDisplayPath(chosenPath));
					builder.append(".");
					return builder.toString();
				}
			}
		}
	}

	@Override
	protected Control createContent(Composite parent) {
		if(parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			Composite composite = GuiUtils.createPanel(parent);
			// Moving can be picked only when moveAllowed is set; otherwise the option stays
			// disabled.
			this.moveRadio = OptionField.create((String)null, RepositoryBrowserTexts.getCopyText(), RepositoryBrowserTexts.getMoveText(), false, composite);
			this.moveRadio.setEnabled(this.moveAllowed);
			FormLabel info = FormLabel.create((String)null, composite);
			info.setVisibleWidth(30);
			// Shows the single entry's path or, for several entries, a count such as "3 files".
			info.setText(this.sourceItem != null ? PathUtils.toDisplayPath(this.sourceItem.getPath()) : this.paths.size() + " files");
			this.alternativeRadio = OptionField.create((String)null, RenameCopyMoveTexts.getToLabel(), RenameCopyMoveTexts.getContentsIntoLabel(), false, composite);
			// The second option is disabled here; it is only preset to checked when the single
			// source is a directory.
			this.alternativeRadio.setEnabled(false);
			this.alternativeRadio.setChecked(this.sourceItem != null && this.sourceItem.isDirectory());
			this.pathField = SingleLineTextField.createSingleLine((String)null, composite);
			this.targetChooser = new PathInputController(this.pathField);
			this.pathField.setVisibleWidth(30);
			// With one source and a target, the target is used as is if it already has the
			// source's relative path; otherwise the source name is appended, so target dir and
			// source x.txt give dir/x.txt.
			if(this.target != null && this.sourceItem != null) {
				if(CompareUtils.equal(this.target.getRelativePath(), this.sourceItem.getPath().getRelativePath())) {
					this.targetChooser.setPath(this.target);
				} else {
					this.targetChooser.setPath(RepoPath.join(this.target, this.sourceItem.getPath().getName()));
				}

				this.targetChooser.selectLastName();
			} else {
				// Without a single source the target is set unchanged, and it may be null.
				this.targetChooser.setPath(this.target);
			}

			this.targetField = this.controlFactory.create(Labels.defaultText(), this.getHost(), composite);
			this.pinRevisionBox = new CheckBoxField(RenameCopyMoveTexts.getShowHeadOption(), composite);
			// Pinning is offered, and preset on, only when a revision is known.
			this.pinRevisionBox.setEnabled(this.revision != null);
			this.pinRevisionBox.setChecked(this.revision != null);
			// The tracker recomputes the summary through getSuggestedText while watching the move
			// option and the path field; refresh fills in the first text.
			SuggestedTextTracker ct = new SuggestedTextTracker(this.targetField, this);
			ct.acceptVisitor(this.moveRadio);
			ct.acceptField(this.pathField);
			ct.refresh();
			// Listeners are added after every control exists, since onChanged uses moveRadio and
			// pathField.
			this.moveRadio.addListener(this);
			this.alternativeRadio.addListener(this);
			this.updateTitle();
			this.getFormContext().bind(this.pathField, this);
			BindingContext co = BindingContext.create();
			this.moveRadio.bindTo(co);
			this.alternativeRadio.bindTo(co);
			this.targetField.bindTo(co);
			this.pinRevisionBox.bindTo(co);
			co.update();
			// Even rows 0 to 12 hold controls and odd rows are gaps or padding; row 10, the
			// summary field, is the only resizable row.
			GridBuilder gb = new GridBuilder(composite);
			gb.addColumnResizable();
			gb.addRowFixed();
			gb.addDefaultRowGap();
			gb.addRowFixed();
			gb.addDefaultRowPadding();
			gb.addRowFixed();
			gb.addDefaultRowGap();
			gb.addRowFixed();
			gb.addDefaultRowPadding();
			gb.addRowFixed();
			gb.addDefaultRowGap();
			gb.addRowResizable(30);
			gb.addDefaultRowPadding();
			gb.addRowFixed();
			gb.placeControl(this.moveRadio, 0, 0);
			gb.placeControl(info.getControl(), 2, 0);
			gb.placeControl(this.alternativeRadio, 4, 0);
			gb.placeControl(this.pathField.getControl(), 6, 0);
			gb.placeControl(this.targetField.getLabelControl(), 8, 0, 1, 1, true, true, true, false);
			gb.placeControl(this.targetField.getControl(), 10, 0);
			gb.placeControl(this.pinRevisionBox.getControl(), 12, 0, 1, 1, true, true, true, false);
			if(composite == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return composite;
			}
		}
	}

	public void validate(AbstractEditor component) throws DialogException {
		if(component == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// Only the path field is bound to this validator, so any other component fails the
			// check.
			Diagnostics.check(component == this.pathField);

			RepoPath path;
			try {
				path = this.targetChooser.getValidatedPath(true);
			} catch (InvalidFieldException ex) {
				throw new DialogException(ex.getMessage());
			}

			// A single-entry move to its own relative path is rejected; a copy to the same path
			// passes and is described as a copy to HEAD.
			if(this.sourceItem != null && CompareUtils.equal(this.sourceItem.getPath().getRelativePath(), path.getRelativePath()) && this.moveRadio.isChecked()) {
				throw new DialogException(RenameCopyMoveTexts.getDifferentTargetWarning());
			}
		}
	}

	@Override
	protected void setInitialFocus() {
		this.pathField.focus();
	}

	@Override
	protected void cancel2() {
		// Every value is read before any confirmation is shown, so the getters reflect the last
		// state even if a move is then declined.
		this.alternativeSelected = this.alternativeRadio.isChecked();
		this.targetPath = this.targetChooser.getPath();
		this.targetText = this.targetField.getText();
		this.pinRevision = this.pinRevisionBox.isChecked();
		this.moveSelected = this.moveRadio.isChecked();
		if(this.moveSelected && this.confirmMove) {
			// A move must be confirmed first; the dialog only closes once the user agrees.
			(new ButtonsDialog(RenameCopyMoveTexts.getCopyOrMoveTitle(), RenameCopyMoveTexts.getConfirmMoveQuestion(), RenameCopyMoveTexts.getCopyInsteadHint(), this.getPrimaryPanel().getText(), true, null, this.getHost())).open(new PrimaryChoiceListener() {
				@Override
				protected void onPrimary() {
					CopyOrMovePage.super.cancel2();
				}
			});
		} else {
			super.cancel2();
		}
	}

	public boolean isAlternativeSelected() {
		return this.alternativeSelected;
	}

	public RepoPath getTargetPath() {
		return this.targetPath;
	}

	public String getTargetText() {
		return this.targetText;
	}

	public boolean isPinRevision() {
		return this.pinRevision;
	}

	public boolean isMoveSelected() {
		return this.moveSelected;
	}

	private void appendSourceNames(StringBuilder builder) {
		// Each path is joined with sourceRoot before display; TextUtil decides how the names are
		// separated.
		TextUtil.appendCollectionWith(this.paths, builder, new StringConverter() {
			public String convert(Object repoPath) {
				return this.format((RepoPath)repoPath);
			}

			private String format(RepoPath path) {
				return PathUtils.toDisplayPath(RepoPath.join(sourceRoot, path.getRelativePath()));
			}
		});
	}

	private void updateTitle() {
		this.getPrimaryPanel().setText(this.moveRadio.isChecked()?RenameCopyMoveTexts.getMoveTitle():RenameCopyMoveTexts.getCopyTitle());
	}

	/**
	 * Appends ", revision 42," for revision 42, or nothing when no revision is set, so the caller
	 * can follow it directly with " to ...".
	 */
	private void appendRevision(StringBuilder builder) {
		if(this.revision == null) {
			return;
		} else {
			builder.append(", revision ");
			builder.append(this.revision.longValue());
			builder.append(",");
		}
	}

	private static boolean isDirectory(java.util.List paths) {
		return ((SelectedEntry)paths.get(0)).isDirectory();
	}

	private static String buildTitle(java.util.List paths) {
		return "Copy or move " + describeItemKind(paths);
	}

	/**
	 * One file gives "file", two files give "files", and any list whose first entry is a directory
	 * gives "directory".
	 */
	private static String describeItemKind(java.util.List paths) {
		return isDirectory(paths)?"directory":(paths.size() > 1?"files":"file");
	}

	private static String buildHelpText(java.util.List paths) {
		return "Select whether to copy or move the " + describeItemKind(paths) + " and the target location.";
	}
}
