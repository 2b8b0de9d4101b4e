/*
 * Holds the result of preparing a merge: the model source, the block list, the merge relations,
 * the URL triple, and whether the merge can proceed. Each field is set once in the constructor.
 * DryMergeJob reads isMergeable and getSource to choose between running the merge directly and
 * showing a preview.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MergeOutcome {
	@NotNull
	private final AbstractModelHolder source;
	@NotNull
	private final List<BlockInfo> items;
	@NotNull
	private final MergeRelations mergeContext;
	@NotNull
	private final UrlTriple sourceFactory;
	private final boolean mergeable;

	public MergeOutcome(final AbstractModelHolder source, final List<BlockInfo> items, final MergeRelations mergeContext, final UrlTriple sourceFactory, final boolean mergeable) {
		this.source = source;
		this.items = items;
		this.mergeContext = mergeContext;
		this.sourceFactory = sourceFactory;
		this.mergeable = mergeable;
	}

	public AbstractModelHolder getSource() {
		return source;
	}

	public List<BlockInfo> getItems() {
		return items;
	}

	public MergeRelations getMergeContext() {
		return mergeContext;
	}

	public UrlTriple getSourceFactory() {
		return sourceFactory;
	}

	public boolean isMergeable() {
		return mergeable;
	}
}
