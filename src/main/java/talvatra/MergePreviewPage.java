/*
 * Builds and drives the preview pane where the user picks, for each unresolved merge source, how
 * it is resolved. The choices are default merge, skip, apply the source copy-from, copy the target
 * copy-from (optionally adapting its copy-from), or merge the secondary copy-from into the target.
 * createControl must run first, because it creates the table and every option widget the other
 * methods read. Each table update calls refreshButtons, which mirrors the selected items into the
 * options; applyChoices writes the chosen option back onto the selected items. createPane turns
 * every row's decision into a set of scheduled commands for a MergeTargetCallback.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.ComponentFactory;
import com.miratra.app.gui.RadioGroup;
import com.miratra.app.gui.WidgetFactory;

final class MergePreviewPage implements MergePaneFactory {
	@NotNull
	private final MergeRelations relations;
	/**
	 * The second URL is the base for the secondary copy-from URLs built in createPane.
	 */
	@NotNull
	private final UrlTriple urls;
	/**
	 * Passed to shouldSkipPreview as the force flag; when true, the page always uses the layout
	 * without the warning panel.
	 */
	private final boolean showPreview;
	@NotNull
	private final List<MergeSourceModel> items;
	@NotNull
	private final RepositoryUrlFormatter labelProvider;
	/**
	 * Read to decide whether the warning panel is shown, and handed to the warning link's
	 * listener.
	 */
	@NotNull
	private final MergeSettings previewSettings;
	@NotNull
	private final LicenseType license;

	/**
	 * Assigned only in createControl; every method that reads it assumes that has already run.
	 */
	@NotNull
	TableController table;
	/**
	 * All five CheckBoxField2 options share one RadioGroup. mergeRadio and skipRadio both clear
	 * the copy-from in applyChoices; only their enabling differs.
	 */
	private CheckBoxField2 mergeRadio;
	private CheckBoxField2 skipRadio;
	private CheckBoxField2 sourceRadio;
	private SingleLineTextField sourceText;
	/**
	 * resolutionText1 shows the target copy-from, and resolutionText2 shows the secondary
	 * copy-from that acceptCheck would adopt.
	 */
	private CheckBoxField2 resolutionRadio;
	private SingleLineTextField resolutionText1;
	private CheckBoxField acceptCheck;
	private SingleLineTextField resolutionText2;
	/**
	 * targetText1 holds the secondary copy-from and targetText2 holds the target, so the row reads
	 * "merge first to second".
	 */
	private CheckBoxField2 targetRadio;
	private SingleLineTextField targetText1;
	private SingleLineTextField targetText2;

	public MergePreviewPage(final List<MergeSourceModel> items, @NotNull final MergeRelations relations, @NotNull final UrlTriple urls, final RepositoryUrlFormatter labelProvider, final MergeSettings previewSettings, final LicenseType license, final boolean showPreview) {
		this.items = items;
		this.labelProvider = labelProvider;
		this.previewSettings = previewSettings;
		this.license = license;
		this.relations = relations;
		this.urls = urls;
		this.showPreview = showPreview;
	}

	/**
	 * Walks every table row, not only the selected ones. It returns null when no row has a
	 * copy-from, and throws when the product is unlicensed.
	 */
	@Nullable
	public MergeTargetCallback createPane(final DialogHost context) throws InvalidFieldException {
		boolean hasDecisions = false;
		final Set<ScheduledCommand> schedule = new HashSet<ScheduledCommand>();
		for (final MergeSourceModel item : (List<MergeSourceModel>) table.getRows()) {
			final RepoPath copyFrom = item.getCopyFrom();
			// The secondary copy-from counts only when a merge kind is set; otherwise it is
			// treated as absent both for the URL and for the move check below.
			final RepoPath secondaryCopyFrom =
					item.getMergeKind() != null
							? item.getSecondaryCopyFrom()
							: null;
			// Sorting a copy fixes which path comes first, and only the first path gets the full
			// command.
			final List<PathRevision> affectedPaths = new ArrayList<PathRevision>(item.getChangedPaths());
			Collections.sort(affectedPaths, PathRevisionComparator.INSTANCE);

			// Rows without a copy-from (default merge or skip) add nothing to the schedule and do
			// not count as decisions.
			if (copyFrom == null) {
				for (final PathRevision path : affectedPaths) {
					ScheduledCommand.of(path);
				}
				continue;
			}

			hasDecisions = true;

			RepositoryUrl secondaryCopyFromUrl = secondaryCopyFrom != null ? urls.getSecond().withPath(secondaryCopyFrom) : null;

			// The first sorted path, matched by identity, gets the full command with the secondary
			// URL, the move flag and whether the kind is MERGE; the other paths only pair path and
			// copy-from. Example: paths a@5 and b@7, copy-from X, kind MERGE, secondary Y give
			// of(a@5, X, second URL with Y, isMove, true) and of(b@7, X).
			for (final PathRevision path : affectedPaths) {
				if (path == affectedPaths.get(0)) {
					schedule.add(ScheduledCommand.of(path, copyFrom, secondaryCopyFromUrl, item.isMove(), item.getMergeKind() == MergeKind.MERGE));
				} else {
					schedule.add(ScheduledCommand.of(path, copyFrom));
				}
			}

			final Set<PathRevision> sources = new HashSet<PathRevision>(item.getMergeSourceSet());

			// For a move onto the target copy-from with no secondary copy-from, the retained
			// sources get no command. copyFrom is compared by reference identity.
			if (copyFrom == item.getTargetCopyFrom() && secondaryCopyFrom == null && item.isMove()) {
				sources.removeAll(item.getRetainedSources());
			}

			// Each remaining merge source gets a single-path command; because schedule is a
			// HashSet, a command equal to one already added is stored once.
			for (final PathRevision source : sources) {
				final ScheduledCommand deleteMergedSource = ScheduledCommand.of(source);
				schedule.add(deleteMergedSource);
			}
		}

		// With no copy-from decisions there is nothing for the callback to do, so no callback is
		// returned.
		if (!hasDecisions) {
			return null;
		}

		// Unlicensed use stops here. The warning names default merge and skip as the ways to
		// proceed, and the thrown exception aborts pane creation.
		if (license != LicenseType.LICENSED) {
			DialogHelper.showWarning(MergePreviewTexts.mergeResolutionsTitle(), "xMerge must be licensed to proceed.",
				"This preview shows how the merge result would look like when processed by xMerge. You may proceed with the " +
				"merge by selecting either '" + MergePreviewTexts.defaultMergeDescription() + "' or '" + MergePreviewTexts.skipFileLabel() +
				"' for all unresolved sources.\n\nTo disable the xMerge preview, you may deselect '" + MergeTexts.getEnableXMergeLabel() + "' in the Merge dialog.",
				false, context);
			throw InvalidFieldException.create();
		}

		Diagnostics.check(license == LicenseType.LICENSED); // only licensed product uses the preview (=extended merge)

		return new MergeTargetCallback(schedule, relations, LoggerFactory3.getLogger("talvatra.merge.extended"));
	}

	@Nullable
	public Control getControl() {
		return table.getTableControl();
	}

	/**
	 * Returns the table's selected element, or null. MergePreviewTask reads it in its
	 * unresolved-sources mode.
	 */
	@Nullable
	public MergeSourceModel getSelectedItem() {
		return (MergeSourceModel) table.getSelectedElement();
	}

	/**
	 * Creates the whole pane. The three sub-panels must exist before registerListeners and
	 * refreshButtons run, because both dereference the widgets those panels create.
	 */
	public Control createControl(final Composite parent) {
		final Composite controlPanel = WidgetFactory.createPanel(parent);

		// groupA and groupB are passed to all three sub-panels so that their option column and
		// first text column line up.
		final TrackGroup groupA = new TrackGroup();
		final TrackGroup groupB = new TrackGroup();

		table = new TableController(true, controlPanel);
		table.addColumn(new SourceColumn());
		table.addColumn(new ResolutionColumn());
		table.addColumn(new TargetColumn());
		table.addColumn(new CopyFromRenderer(urls, labelProvider));
		table.setSize(new Point(300, 120));
		table.applyColumnWidths(new Column[]{new Column("Source", false)});
		// Every table update reruns refreshButtons, keeping the options in step with the
		// selection.
		table.addUpdateListener(new RefreshOnChange(this));
		final Control tableControl = table.getControl();

		final RadioGroup radioGroup = new RadioGroup();

		// manual merge or skip
		mergeRadio = new CheckBoxField2(MergePreviewTexts.defaultMergeDescription(), radioGroup, controlPanel);
		skipRadio = new CheckBoxField2(MergePreviewTexts.skipFileLabel(), radioGroup, controlPanel);

		final Control sourcePanel = createSourcePanel(radioGroup, groupA, groupB, controlPanel);
		final Control resolutionPanel = createResolutionPanel(radioGroup, groupA, groupB, controlPanel);
		final Control targetPanel = createTargetPanel(radioGroup, groupA, groupB, controlPanel);

		registerListeners();
		// This runs before setRows, so the empty selection first disables every option and clears
		// the texts; updateAcceptState then sets acceptCheck from that state.
		refreshButtons();
		updateAcceptState();

		// One listener shared by all items redraws the row of whichever item changed.
		final ItemSelectionListener selectionListener = new ItemSelectionListener(this);
		for (final MergeSourceModel item : items) {
			item.addChangeListener(selectionListener);
		}
		table.setRows(items);
		table.selectFirst();

		// Normal layout: column 0 is fixed and column 1 resizable. The resizable row 0 holds the
		// table across both columns, the options sit on even rows 2 to 10, and odd rows are gaps.
		if (!shouldSkipPreview(items, previewSettings, showPreview)) {
			final GridBuilder gridBuilder = new GridBuilder(controlPanel);
			gridBuilder.addColumnFixed(2);
			gridBuilder.addColumnResizable();
			gridBuilder.addRowResizable();
			gridBuilder.addDefaultRowGap();
			gridBuilder.addRowFixed();
			gridBuilder.addDefaultRowGap();
			gridBuilder.addRowFixed();
			gridBuilder.addDefaultRowGap();
			gridBuilder.addRowFixed();
			gridBuilder.addDefaultRowGap();
			gridBuilder.addRowFixed();
			gridBuilder.addDefaultRowGap();
			gridBuilder.addRowFixed();

			gridBuilder.placeControl(tableControl, 0, 0, 1, 2);
			gridBuilder.placeControl(mergeRadio.getControl(), 2, 1, 1, 1, true, true, true, false);
			gridBuilder.placeControl(skipRadio.getControl(), 4, 1, 1, 1, true, true, true, false);
			gridBuilder.placeControl(sourcePanel, 6, 1);
			gridBuilder.placeControl(resolutionPanel, 8, 1);
			gridBuilder.placeControl(targetPanel, 10, 1);
			return controlPanel;
		}

		// Reached only when every item is a copy source and neither the setting nor showPreview
		// overrides. The grid is the same but gains a padded row 12 that holds the warning across
		// both columns.
		final Control warning = createWarningPanel(previewSettings, controlPanel);
		final GridBuilder gridBuilder = new GridBuilder(controlPanel);
		gridBuilder.addColumnFixed(2);
		gridBuilder.addColumnResizable();
		gridBuilder.addRowResizable();
		gridBuilder.addDefaultRowGap();
		gridBuilder.addRowFixed();
		gridBuilder.addDefaultRowGap();
		gridBuilder.addRowFixed();
		gridBuilder.addDefaultRowGap();
		gridBuilder.addRowFixed();
		gridBuilder.addDefaultRowGap();
		gridBuilder.addRowFixed();
		gridBuilder.addDefaultRowGap();
		gridBuilder.addRowFixed();
		gridBuilder.addDefaultRowPadding();
		gridBuilder.addRowFixed();

		gridBuilder.placeControl(tableControl, 0, 0, 1, 2);
		gridBuilder.placeControl(mergeRadio.getControl(), 2, 1, 1, 1, true, true, true, false);
		gridBuilder.placeControl(skipRadio.getControl(), 4, 1, 1, 1, true, true, true, false);
		gridBuilder.placeControl(sourcePanel, 6, 1);
		gridBuilder.placeControl(resolutionPanel, 8, 1);
		gridBuilder.placeControl(targetPanel, 10, 1);
		gridBuilder.placeControl(warning, 12, 0, 1, 2);
		return controlPanel;
	}

	/**
	 * One MergePreviewFieldListener watches all five options and acceptCheck; the text fields get
	 * no listener.
	 */
	private void registerListeners() {
		final MergePreviewFieldListener handler = new MergePreviewFieldListener(this);
		mergeRadio.addListener(handler);
		skipRadio.addListener(handler);

		sourceRadio.addListener(handler);

		resolutionRadio.addListener(handler);
		acceptCheck.addListener(handler);

		targetRadio.addListener(handler);
	}

	/**
	 * Branches on selection size. With no selection it disables the options and clears the texts,
	 * one selected row is mirrored by updateItem, and several rows enable everything except skip.
	 */
	final void refreshButtons() {
		final List<MergeSourceModel> selectedRows = table.getSelectedRows();
		if (selectedRows.isEmpty()) {
			mergeRadio.setEnabled(false);
			skipRadio.setEnabled(false);

			sourceRadio.setEnabled(false);
			sourceText.setText((String) null);

			resolutionRadio.setEnabled(false);
			resolutionText1.setText((String) null);
			resolutionText2.setText((String) null);

			targetRadio.setEnabled(false);
			targetText1.setText((String) null);
			targetText2.setText((String) null);

			return;
		}

		if (selectedRows.size() == 1) {
			updateItem(selectedRows.get(0));
		} else {
			applyMultipleSelection();
		}
	}

	/**
	 * Mirrors one item. It enables the options that the item's copy-froms allow, fills their
	 * texts, then selects the option that matches the current copyFrom.
	 */
	private void updateItem(final MergeSourceModel item) {
		// Exactly one of merge and skip is enabled, depending on whether the item is a copy
		// source.
		mergeRadio.setEnabled(item.isCopySource());
		skipRadio.setEnabled(!item.isCopySource());

		final RepoPath sourceCopyFrom = item.getSourceCopyFrom();
		if (sourceCopyFrom != null) {
			sourceRadio.setEnabled(true);
			sourceText.setText(PathUtils.toDisplayString(sourceCopyFrom));
		} else {
			sourceRadio.setEnabled(false);
			sourceText.setText((String) null);
		}

		final RepoPath targetCopyFrom = item.getTargetCopyFrom();
		if (targetCopyFrom != null) {
			resolutionRadio.setEnabled(true);
			resolutionText1.setText(PathUtils.toDisplayString(targetCopyFrom));
		} else {
			resolutionRadio.setEnabled(false);
			resolutionText1.setText((String) null);
		}

		final RepoPath secondaryCopyFrom = item.getSecondaryCopyFrom();
		// The merge-with option needs both copy-froms. Its texts show the secondary copy-from
		// first and the target second, around the "to" label.
		if (targetCopyFrom != null && secondaryCopyFrom != null) {
			resolutionText2.setText(PathUtils.toDisplayString(secondaryCopyFrom));

			targetRadio.setEnabled(true);
			targetText2.setText(PathUtils.toDisplayString(targetCopyFrom));
			targetText1.setText(PathUtils.toDisplayString(secondaryCopyFrom));
		} else {
			acceptCheck.setEnabled(false);
			acceptCheck.setSelected(false);
			resolutionText2.setText((String) null);

			targetRadio.setEnabled(false);
			targetText2.setText((String) null);
			targetText1.setText((String) null);
		}

		final RepoPath copyFrom = item.getCopyFrom();
		// Matching is by identity and checks, in order, no copy-from, then the source copy-from,
		// then the target copy-from; if the source and target copy-from are the same object, the
		// source option wins. Example: copyFrom is the target copy-from with kind ADAPT_COPY_FROM,
		// so resolutionRadio is selected and acceptCheck is ticked.
		if (copyFrom == null) {
			if (item.isCopySource()) {
				Diagnostics.check(mergeRadio.isEnabled());
				mergeRadio.select();
			} else {
				Diagnostics.check(skipRadio.isEnabled());
				skipRadio.select();
			}
		} else if (copyFrom == sourceCopyFrom) {
			Diagnostics.check(sourceRadio.isEnabled());
			sourceRadio.select();
		} else if (copyFrom == targetCopyFrom) {
			final MergeKind mergeKind = item.getMergeKind();
			if (mergeKind == MergeKind.MERGE) {
				Diagnostics.check(targetRadio.isEnabled());
				targetRadio.select();
			} else {
				Diagnostics.check(resolutionRadio.isEnabled());
				resolutionRadio.select();
				if (mergeKind == MergeKind.ADAPT_COPY_FROM) {
					Diagnostics.check(acceptCheck.isEnabled());
					acceptCheck.setSelected(true);
				} else {
					acceptCheck.setSelected(false);
				}
			}
		} else {
			throw new AssertionFailure();
		}

		// This runs last because whether acceptCheck is enabled depends on the option just
		// selected.
		updateAcceptState();
	}

	/**
	 * Selected rows may differ, so every option except skip is enabled, and applyChoices leaves
	 * alone any row that lacks the chosen path. The texts and the current selection are not
	 * changed here.
	 */
	private void applyMultipleSelection() {
		mergeRadio.setEnabled(true);
		skipRadio.setEnabled(false);
		sourceRadio.setEnabled(true);
		resolutionRadio.setEnabled(true);
		acceptCheck.setEnabled(true);
		targetRadio.setEnabled(true);
	}

	/**
	 * acceptCheck is usable only while the copy option is selected and at least one row is
	 * selected; with a single row it also needs a secondary copy-from.
	 */
	final void updateAcceptState() {
		if (!resolutionRadio.isSelected()) {
			acceptCheck.setEnabled(false);
			return;
		}

		final List<MergeSourceModel> selectedRows = table.getSelectedRows();
		if (selectedRows.isEmpty()) {
			acceptCheck.setEnabled(false);
			return;
		}

		if (selectedRows.size() > 1) {
			// for multiple selection we ALWAYS allow adapting the copy-from
			acceptCheck.setEnabled(true);
		} else {
			final MergeSourceModel item = selectedRows.get(0);
			acceptCheck.setEnabled(item.getSecondaryCopyFrom() != null);
		}
	}

	/**
	 * Writes the selected option onto each selected row. A row that lacks the copy-from the option
	 * needs is left unchanged. If no option is selected, it throws AssertionFailure.
	 */
	final void applyChoices() {
		for (final MergeSourceModel item : (List<MergeSourceModel>) table.getSelectedRows()) {
			if (mergeRadio.isSelected() || skipRadio.isSelected()) {
				item.setCopyFrom((RepoPath) null);
				continue;
			}

			if (sourceRadio.isSelected()) {
				final RepoPath path = item.getSourceCopyFrom();
				if (path != null) {
					item.setCopyFrom(path);
				}
				continue;
			}

			if (resolutionRadio.isSelected()) {
				final RepoPath path = item.getTargetCopyFrom();
				if (path != null) {
					item.setCopyFrom(path);
					// Adapting is stored only when acceptCheck is both enabled and ticked;
					// otherwise the merge kind is cleared to null.
					item.setMergeKind(acceptCheck.isEnabled() && acceptCheck.isSelected() ? MergeKind.ADAPT_COPY_FROM : null);
				}
				continue;
			}

			if (targetRadio.isSelected()) {
				final RepoPath path = item.getTargetCopyFrom();
				if (path != null) {
					item.setCopyFrom(path);
					item.setMergeKind(MergeKind.MERGE);
				}
				continue;
			}

			throw new AssertionFailure();
		}
	}

	/**
	 * One-row panel: the radio sits in column 0 (groupA), padding in column 1, and the source
	 * copy-from text in column 2 (groupB).
	 */
	private Control createSourcePanel(final RadioGroup radioGroup, final TrackGroup groupA, final TrackGroup groupB, final Composite controlPanel) {
		final Composite panel = WidgetFactory.createPanel(controlPanel);
		sourceRadio = new CheckBoxField2(Labels.create(MergePreviewTexts.applySourceChangesLabel()), radioGroup, panel);
		sourceText = SingleLineTextField.create((String) null, panel);
		sourceText.setVisibleLength(10);

		final GridBuilder gridBuilder = new GridBuilder(panel);
		gridBuilder.addColumnFixed(0, groupA);
		gridBuilder.addDefaultColumnPadding();
		gridBuilder.addColumnResizable(0, groupB);
		gridBuilder.addRowFixed();
		gridBuilder.placeControl(sourceRadio.getControl(), 0, 0);
		gridBuilder.placeControl(sourceText.getControl(), 0, 2);
		return panel;
	}

	/**
	 * Uses the same first three columns as the source panel, then padding, acceptCheck in column
	 * 4, and the secondary copy-from text in column 6.
	 */
	private Control createResolutionPanel(final RadioGroup radioGroup, final TrackGroup groupA, final TrackGroup groupB, final Composite controlPanel) {
		final Composite panel = WidgetFactory.createPanel(controlPanel);
		resolutionRadio = new CheckBoxField2(Labels.create(MergePreviewTexts.copySourceFileLabel()), radioGroup, panel);
		resolutionText1 = SingleLineTextField.create((String) null, panel);
		resolutionText1.setVisibleLength(10);
		acceptCheck = new CheckBoxField(Labels.create(MergePreviewTexts.copyFromLabel()), panel);
		resolutionText2 = SingleLineTextField.create((String) null, panel);
		resolutionText2.setVisibleLength(10);

		final GridBuilder gridBuilder = new GridBuilder(panel);
		gridBuilder.addColumnFixed(0, groupA);
		gridBuilder.addDefaultColumnPadding();
		gridBuilder.addColumnResizable(0, groupB);
		gridBuilder.addDefaultColumnPadding();
		gridBuilder.addColumnFixedDefault();
		gridBuilder.addDefaultColumnPadding();
		gridBuilder.addColumnResizable();
		gridBuilder.addRowFixed();

		gridBuilder.placeControl(resolutionRadio.getControl(), 0, 0);
		gridBuilder.placeControl(resolutionText1.getControl(), 0, 2);
		gridBuilder.placeControl(acceptCheck.getControl(), 0, 4);
		gridBuilder.placeControl(resolutionText2.getControl(), 0, 6);

		return panel;
	}

	/**
	 * Uses the same columns as the resolution panel, with a "to" label in column 4 between the
	 * secondary text (column 2) and the target text (column 6).
	 */
	private Control createTargetPanel(final RadioGroup radioGroup, final TrackGroup groupA, final TrackGroup groupB, final Composite controlPanel) {
		final Composite panel = WidgetFactory.createPanel(controlPanel);
		targetRadio = new CheckBoxField2(Labels.create(MergePreviewTexts.mergeSourceWithLabel()), radioGroup, panel);
		targetText1 = SingleLineTextField.create((String) null, panel);
		targetText1.setVisibleLength(10);
		targetText2 = SingleLineTextField.create((String) null, panel);
		targetText2.setVisibleLength(10);

		final GridBuilder gridBuilder = new GridBuilder(panel);
		gridBuilder.addColumnFixed(0, groupA);
		gridBuilder.addDefaultColumnPadding();
		gridBuilder.addColumnResizable(0, groupB);
		gridBuilder.addDefaultColumnPadding();
		gridBuilder.addColumnFixedDefault();
		gridBuilder.addDefaultColumnPadding();
		gridBuilder.addColumnResizable();
		gridBuilder.addRowFixed();

		gridBuilder.placeControl(targetRadio.getControl(), 0, 0);
		gridBuilder.placeControl(targetText1.getControl(), 0, 2);
		gridBuilder.placeControl(WidgetFactory.createWrappingLabel(MergePreviewTexts.toLabel(), panel), 0, 4);
		gridBuilder.placeControl(targetText2.getControl(), 0, 6);
		return panel;
	}

	/**
	 * Returns true only when there are items, preview is not forced, the warning is not
	 * suppressed, and every item is a copy source; a true result makes createControl add the
	 * warning panel. Example: three copy-source items with neither flag set give true, while a
	 * single non-copy-source item gives false.
	 */
	private static boolean shouldSkipPreview(List<MergeSourceModel> items, MergeSettings mergeSettings, boolean forcePreview) {
		if (items.isEmpty() || forcePreview || mergeSettings.isSkipIgnoreSimpleCopiesWarning()) {
			return false;
		}

		for (final MergeSourceModel item : items) {
			if (!item.isCopySource()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Shows a warning icon next to a link whose two anchors offer to skip future previews or only
	 * this warning. MergePreviewSkipLinkListener receives the settings and the link.
	 */
	private static Control createWarningPanel(final MergeSettings previewSettings, final Composite parent) {
		final Composite controlPanel = WidgetFactory.createPanel(parent);

		final Link link = new Link(controlPanel, SWT.NONE);
		// The href values must match the strings tested in MergePreviewSkipLinkListener.
		link.setText("All files can be merged by default SVN merge. Click <a href=\"skip-preview\">here</a> to skip the Preview for similar merges in the future or <a href=\"skip-warning\">here</a> to skip this warning (you may also configure the behavior on the 'Advanced' page of the merge dialog).");
		link.addSelectionListener(new MergePreviewSkipLinkListener(previewSettings, link));

		final GridBuilder gridBuilder = new GridBuilder(controlPanel);
		gridBuilder.addColumnFixedDefault();
		gridBuilder.addDefaultColumnGap();
		gridBuilder.addColumnResizable();
		gridBuilder.addRowFixed();
		gridBuilder.addRowResizable();

		gridBuilder.placeControl(ComponentFactory.createImageLabel(Icons.getOutputWarningIcon(), controlPanel), 0, 0);
		gridBuilder.placeControl(link, 0, 2, 2, 1);

		return controlPanel;
	}
}
