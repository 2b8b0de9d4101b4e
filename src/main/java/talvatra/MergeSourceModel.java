/*
 * UI-side model for one BlockInfo that exposes its origin, paths and origin sets. It holds the
 * user's current copy-from path and merge kind, and notifies State listeners through a Selection
 * whenever either actually changes. It also keeps a separate set of CandidateNode listeners that
 * callers register and read back.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.Named;
import com.miratra.app.gui.SimpleNamed;
import com.miratra.app.gui.State;

class MergeSourceModel
{
	private final BlockInfo source;
	private final boolean fixedTarget;
	private final Selection changeDispatcher;
	private final Named sourceModel;
	private final Named sourceModelB;
	private final Named sourceModelC;
	private MergeKind mergeKind;
	private RepoPath copyFrom;
	private final Set changeListeners;

	public MergeSourceModel(@NotNull BlockInfo source, boolean fixedTarget)
	{
		changeListeners = new HashSet();
		this.fixedTarget = fixedTarget;
		this.source = source;

		changeDispatcher = new Selection();

		// All three Named models start with the same label built from the block's origin.
		sourceModel = new SimpleNamed("Source " + source.getOrigin());
		sourceModelB = new SimpleNamed("Source " + source.getOrigin());
		sourceModelC = new SimpleNamed("Source " + source.getOrigin());

		// Initial choice: none for a recursive block; otherwise the deleted path, falling back to
		// the copied path.
		if (source.isRecursive())
		{
			copyFrom = null;
		}
		else
		{
			if (source.getDeletedPath() != null)
				copyFrom = source.getDeletedPath();
			else
				copyFrom = source.getCopiedPath();
		}
	}

	public Named getSourceModel()
	{
		return sourceModel;
	}

	public Named getSourceModelB()
	{
		return sourceModelB;
	}

	public Named getSourceModelC()
	{
		return sourceModelC;
	}

	public PathRevision getSourceTarget()
	{
		return source.getOrigin();
	}

	public boolean isFlexible()
	{
		return !fixedTarget;
	}

	public RepoPath getSourceCopyFrom()
	{
		return source.getDeletedPath();
	}

	public RepoPath getSecondaryCopyFrom()
	{
		return source.getCopiedTo();
	}

	public RepoPath getCopyFrom()
	{
		return copyFrom;
	}

	public RepoPath getTargetCopyFrom()
	{
		return source.getCopiedPath();
	}

	/**
	 * Reports a move only when both copy paths are set and the block is processed, as
	 * adjustCopyFromPath leaves it.
	 */
	public boolean isMove()
	{
		return source.getCopiedPath() != null && source.getCopiedTo() != null && source.isProcessed();
	}

	public Set getChangedPaths()
	{
		return source.getAddedOrigins();
	}

	public Set getMergeSourceSet()
	{
		return source.getCopiedFrom();
	}

	public Set getRetainedSources()
	{
		return source.getCopiedFromAll();
	}

	public MergeChangeKind getEditMode()
	{
		return source.getChangeKind();
	}

	public void addChangeListener(State stateListener)
	{
		changeDispatcher.addListener(stateListener);
	}

	public MergeKind getMergeKind()
	{
		return mergeKind;
	}

	public boolean isCopySource()
	{
		return source.isRecursive();
	}

	public boolean isFilter()
	{
		return source.isDirectory();
	}

	public void setCopyFrom(RepoPath copyFrom)
	{
		// Compares references: the argument must be null or the very object returned by
		// getSourceCopyFrom or getTargetCopyFrom, so an equal but distinct RepoPath fails the
		// check.
		Diagnostics.check(copyFrom == null || copyFrom == getSourceCopyFrom() || copyFrom == getTargetCopyFrom());

		if (this.copyFrom == copyFrom)
		{
			return;
		}
		this.copyFrom = copyFrom;
		changeDispatcher.fire(this);
	}

	public void setMergeKind(MergeKind mergeKind)
	{
		if (this.mergeKind == mergeKind)
		{
			return;
		}
		// Without a copiedTo location, any requested kind is stored as null.
		if (source.getCopiedTo() == null)
			mergeKind = null;

		this.mergeKind = mergeKind;
		changeDispatcher.fire(this);
	}

	public void addSourceListener(@NotNull CandidateNode node)
	{
		changeListeners.add(node);
	}

	public Set<CandidateNode> getListeners()
	{
		// Callers get a read-only view backed by the live set.
		return Collections.unmodifiableSet(changeListeners);
	}

}
