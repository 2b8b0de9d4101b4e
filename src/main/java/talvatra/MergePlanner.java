/*
 * Collects merge entries and turns them into a list of BlockInfo descriptions of where each change
 * should be merged from. addEntry must be called for every entry before determineTargets.
 * determineTargets rejects conflicting entries for the same path and resolves each entry to a
 * MergeSource through MergeRelations, skipping entries with none. It then builds one BlockInfo per
 * entry in reverse comparator order and folds each later block into an earlier one whose deleted
 * path matches the later target's path. The helper methods adjust copy paths when the entry's path
 * lived at a different repository URL at the source revision than at its own revision.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.internal.wc.SVNEditorAction;
import org.tmatesoft.svn.util.SVNLogType;

public class MergePlanner
{
	/**
	 * The second URL anchors target-revision lookups; the first appears only in the addEntry
	 * failure message.
	 */
	private final UrlTriple sourceContext;
	/**
	 * Entries in insertion order; nothing clears the list, so each determineTargets call sees
	 * every entry added so far.
	 */
	private final List entries;

	public MergePlanner(UrlTriple sourceContext)
	{
		this.sourceContext = sourceContext;
		entries = new ArrayList();
	}

	public void addEntry(PathRevision toPath, long sourceRevisionExcl, long targetRevision, SVNEditorAction action, boolean process)
	{
		// Requires sourceRevisionExcl + 1 <= path revision, or <= path revision + 1 for DELETE.
		// For a path at revision 10, a non-delete entry may start at most at 9, a delete at most
		// at 10; otherwise Checks is thrown.
		Checks.check(sourceRevisionExcl + 1L <= (action == SVNEditorAction.DELETE ? toPath.getRevision() + 1L : toPath.getRevision()), toPath + " " + sourceContext.getFirst());
		entries.add(new MergeEntry(toPath, sourceRevisionExcl, targetRevision, action, process));
	}

	public List determineTargets(MergeRelations repository)
	{
		LogDispatcher.getInstance().logFine(SVNLogType.WC, "=======================================================");
		LogDispatcher.getInstance().logFine(SVNLogType.WC, "Determining targets");
		Map mergeEntries = new HashMap();
		Map targetInfos = new HashMap();
		Iterator result = entries.iterator();

		while (result.hasNext())
		{
			MergeEntry entry = (MergeEntry) result.next();
			// put returns the earlier entry for the same path. The only accepted repeat is an ADD
			// or MODIFY followed by a DELETE with a larger sourceRevisionExcl; any other pair
			// throws.
			MergeEntry source = (MergeEntry) targetInfos.put(entry.getPath(), entry);
			if (source != null)
			{
				if (source.getAction() != SVNEditorAction.ADD && source.getAction() != SVNEditorAction.MODIFY)
				{
					throw new Checks("Existing entry: " + source + "\nNew entry: " + entry);
				}
				if (entry.getAction() != SVNEditorAction.DELETE)
				{
					throw new Checks("Existing entry: " + source + "\nNew entry: " + entry);
				}
				if (source.getSourceRevisionExcl() >= entry.getSourceRevisionExcl())
				{
					throw new Checks("Existing entry: " + source + "\nNew entry: " + entry);
				}
			}
			// A null target means no source was found; the entry is left out of mergeEntries and
			// produces no block.
			MergeSource mergeTarget = resolveMergeTarget(sourceContext, repository, entry);
			LogDispatcher.getInstance().logFine(SVNLogType.WC, "  Merge target for " + entry.getPath() + " is " + mergeTarget);
			if (mergeTarget != null)
			{
				mergeEntries.put(entry, mergeTarget);
			}
		}
		List sortedEntries = new ArrayList(mergeEntries.keySet());
		// Sorting and then reversing processes entries in descending comparator order, which
		// decides which block is built first and absorbs later ones.
		Collections.sort(sortedEntries, new MergeEntryComparator(this));
		Collections.reverse(sortedEntries);
		List combinedSources = new ArrayList();
		Map sourcesByPath = new HashMap();
		Iterator iterator = sortedEntries.iterator();

		while (iterator.hasNext())
		{
			MergeEntry entry = (MergeEntry) iterator.next();
			MergeSource mergeTarget = (MergeSource) mergeEntries.get(entry);
			// sourcesByPath is keyed by the deleted path of blocks already kept, so a later entry
			// whose target path equals that deleted path is merged into that block instead of
			// becoming a new one.
			BlockInfo existing = (BlockInfo) sourcesByPath.get(mergeTarget.getPath());
			BlockInfo built = buildMergeSource(entry, mergeTarget, repository, sourceContext);
			if (existing != null)
			{
				combineSources(existing, built);
			}
			else
			{
				// A block whose deleted path is the entry's own path records no deleted path, so
				// it is neither registered for combining nor kept on that basis alone.
				RepoPath del = built.getDeletedPath();
				if (del != null && CompareUtils.equal(del, entry.getPath().getPath()))
				{
					built.setDeletedPath((RepoPath) null);
				}
				del = built.getDeletedPath();
				// Blocks with neither a deleted nor a copied path are dropped; only blocks with a
				// deleted path can absorb later entries.
				if (del != null || built.getCopiedPath() != null)
				{
					combinedSources.add(built);
					if (del != null)
					{
						sourcesByPath.put(del, built);
					}
				}
			}
		}
		LogDispatcher.getInstance().logFine(SVNLogType.WC, "Combined sources");
		iterator = combinedSources.iterator();
		while (iterator.hasNext())
		{
			BlockInfo info = (BlockInfo) iterator.next();
			LogDispatcher.getInstance().logFine(SVNLogType.WC, String.valueOf(info.getOrigin()));
			RepoPath del = info.getDeletedPath();
			RepoPath addPath = info.getCopiedPath();
			if (del != null)
			{
				LogDispatcher.getInstance().logFine(SVNLogType.WC, "  " + del + "  " + info.getChangeKind() + " ");
			}
			if (addPath != null)
			{
				LogDispatcher.getInstance().logFine(SVNLogType.WC, "  Add " + addPath + " with copy-from set to " + info.getCopiedTo() + " (move=" + info.isProcessed() + ")");
			}
		}
		return combinedSources;
	}

	private static MergeSource resolveMergeTarget(UrlTriple sourceContext, MergeRelations repository, MergeEntry entry)
	{
		PathRevision publisher = entry.getPath();
		long revision = entry.getTargetRevision();
		SVNEditorAction action = entry.getAction();
		// findSource is asked for an added node only when the entry is an ADD.
		return repository.findSource(publisher, new FixedUrlRevision(sourceContext.getSecond(), revision), action == SVNEditorAction.ADD);
	}

	/**
	 * Returns the path's position at revision - 1 when the repository root maps to the same URL
	 * there as at the path's own revision, otherwise at revision itself. For revision 6, an
	 * unchanged root URL at 5 means the path is looked up at 5.
	 */
	private static FixedUrlRevision resolveRevision(PathRevision path, MergeRelations repository, long revision)
	{
		long previousRevision = revision - 1L;
		FixedUrlRevision current = repository.findPositionAt(new PathRevision(RepoPath.ROOT, path.getRevision()), path.getRevision(), true);
		FixedUrlRevision previous = repository.findPositionAt(new PathRevision(RepoPath.ROOT, path.getRevision()), previousRevision, true);
		long resolvedRevision;
		if (previous != null && current.getUrl().equals(previous.getUrl()))
		{
			resolvedRevision = previousRevision;
		}
		else
		{
			resolvedRevision = revision;
		}
		return repository.findPositionAt(path, resolvedRevision, true);
	}

	/**
	 * DELETE sets kind DELETE with the source as deleted path. ADD or MODIFY with an existing
	 * source sets kind MODIFY with the source as deleted path, then adjusts copy-from. Without an
	 * existing source, it records the source as copied path, then adjusts copy-to. Other actions
	 * leave the block with no kind or paths.
	 */
	private static BlockInfo buildMergeSource(MergeEntry entry, MergeSource source, MergeRelations repository, UrlTriple sourceContext)
	{
		PathRevision path = entry.getPath();
		long sourceRevisionExcl = entry.getSourceRevisionExcl();
		SVNEditorAction action = entry.getAction();
		RepoPath copyFrom = source.getPath();
		BlockInfo result = new BlockInfo(path, source.isExisting(), entry.isProcessibleByDefaultMerge());
		if (action != SVNEditorAction.ADD && action != SVNEditorAction.MODIFY)
		{
			if (action == SVNEditorAction.DELETE)
			{
				result.setChangeKind(MergeChangeKind.DELETE);
				result.setDeletedPath(copyFrom);
			}
		}
		else
		{
			if (source.isExisting())
			{
				result.setChangeKind(MergeChangeKind.MODIFY);
				result.setDeletedPath(copyFrom);
			}
			if (!source.isExisting())
			{
				result.setCopiedPath(copyFrom);
			}
			if (source.isExisting())
			{
				// The position passed is the first revision of the range, one past the exclusive
				// start.
				adjustCopyFromPath(path, copyFrom, result, repository, sourceRevisionExcl + 1L);
			}
			else
			{
				long revision = entry.getTargetRevision();
				adjustCopyToPath(path, new FixedUrlRevision(sourceContext.getSecond(), revision), result, repository, sourceRevisionExcl + 1L);
			}
		}
		// A copy onto the entry's own path with no second location carries no information and is
		// cleared.
		if (result.getCopiedPath() != null && result.getCopiedTo() == null && CompareUtils.equal(result.getCopiedPath(), path.getPath()))
		{
			result.setCopiedPath(null);
		}
		return result;
	}

	/**
	 * When the path had a different URL at position than at its own revision, rebases copyFrom
	 * onto the old location. It then records the rebased path as copied path, copyFrom as copiedTo
	 * and marks the block processed. Each early return leaves the block unchanged.
	 */
	private static void adjustCopyFromPath(PathRevision path, RepoPath copyFrom, BlockInfo result, MergeRelations repository, long position)
	{
		FixedUrlRevision currentPosition = repository.findPositionAt(path, path.getRevision(), true);
		Checks.checkNotNull(currentPosition);
		FixedUrlRevision resolved = resolveRevision(path, repository, position);
		if (resolved == null || resolved.getUrl().equals(currentPosition.getUrl()))
		{
			return;
		}
		FixedUrlRevision root = repository.findPositionAt(new PathRevision(RepoPath.ROOT, path.getRevision()), resolved.getRevision(), true);
		Checks.checkNotNull(root);
		// No relative path under the root URL at that revision means the old location cannot be
		// expressed as a repository path.
		RepoPath relativePath = resolved.getUrl().getRelativePath(root.getUrl());
		if (relativePath == null)
		{
			return;
		}
		RepoPath pos = copyFrom;
		RepoPath common = PathUtils.getCommonAncestor(path.getPath(), relativePath);
		// walk copyFrom up as many levels as the path lies below the common ancestor
		for (RepoPath current = path.getPath(); !common.equals(current); pos = pos.getParent())
		{
			current = current.getParent();
			// If copyFrom runs out of parents before reaching the common ancestor's depth, no
			// rebase is possible.
			if (pos.getParent() == null)
			{
				return;
			}
		}
		// Example: path /a/b/c, old location /a/x/y, common ancestor /a; copyFrom /t/b/c is walked
		// up twice to /t, giving /t/x/y.
		RepoPath rebasedPath = RepoPath.join(pos, relativePath.relativeTo(common));
		if (rebasedPath.equals(copyFrom))
		{
			return;
		}
		result.setCopiedPath(rebasedPath);
		result.setCopiedTo(copyFrom);
		result.setProcessed(true);
	}

	/**
	 * Precondition: the copied path is already set, which the non-existing branch of
	 * buildMergeSource does before calling. If the path had another URL at sourceRevisionExcl, the
	 * source of that older location in the target is recorded as copiedTo when it differs from the
	 * copied path, and processed is reset to false.
	 */
	private static void adjustCopyToPath(PathRevision path, FixedUrlRevision target, BlockInfo result, MergeRelations repository, long sourceRevisionExcl)
	{
		RepoPath copiedFrom = result.getCopiedPath();
		Checks.check(copiedFrom != null);
		FixedUrlRevision from = repository.findPositionAt(path, path.getRevision(), true);
		Checks.checkNotNull(from);
		FixedUrlRevision to = repository.findPositionAt(path, sourceRevisionExcl, true);
		if (to != null && !to.getUrl().equals(from.getUrl()))
		{
			FixedUrlRevision toRoot = repository.findPositionAt(new PathRevision(RepoPath.ROOT, path.getRevision()), to.getRevision(), true);
			Checks.checkNotNull(toRoot);
			RepoPath relativePath = to.getUrl().getRelativePath(toRoot.getUrl());
			if (relativePath == null)
			{
				return;
			}
			MergeSource src = repository.findSource(new PathRevision(relativePath, to.getRevision()), target, true);
			if (src == null)
			{
				return;
			}
			RepoPath srcPath = src.getPath();
			if (!srcPath.equals(copiedFrom))
			{
				result.setCopiedTo(srcPath);
				result.setProcessed(false);
			}
		}
	}

	/**
	 * A DELETE block only adds its origin as a copy-from entry of the target. Otherwise, the
	 * target adopts the other's copy information when both share deleted path and kind and the
	 * target has no copy yet. Failing that, it chains: if the target's copiedTo equals the other's
	 * copied path, the target takes the other's copiedTo.
	 */
	private static void combineSources(BlockInfo target, BlockInfo other)
	{
		if (other == null)
			return;

		if (other.getChangeKind() == MergeChangeKind.DELETE)
		{
			target.addCopyFrom(other.getOrigin(), true);
			return;
		}
		target.addOrigin(other.getOrigin());
		if (CompareUtils.equal(target.getDeletedPath(), other.getDeletedPath()) && CompareUtils.equal(target.getChangeKind(), other.getChangeKind()) && target.getCopiedPath() == null)
		{
			target.setCopiedPath(other.getCopiedPath());
			target.setCopiedTo(other.getCopiedTo());
			target.setProcessed(other.isProcessed());
		}
		else
		{
			if (CompareUtils.equal(target.getCopiedTo(), other.getCopiedPath()))
			{
				target.setCopiedTo(other.getCopiedTo());
			}
		}
	}
}
