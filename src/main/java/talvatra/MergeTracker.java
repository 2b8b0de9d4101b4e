/*
 * Builds an in-memory copy history of a repository from copy and deletion events, then answers
 * which chains of locations connect a position to its origin or to a target. recordCopy and
 * recordDeletion turn events into lifetime blocks, stored per path in blocksByPath. Every lookup
 * maps URLs to paths below root and finds the block alive at a revision, possibly one inherited
 * from an ancestor path. It then follows copy sources backward or recorded copy targets forward.
 * Answers from collectChains reflect only the events recorded before the call.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

class MergeTracker {
    private final RepositoryUrl root;
    private final Logger3 logger;
    /**
     * Sorted with RepoPathStringComparator, so recordDeletion can find nested paths by scanning
     * forward from a deleted path.
     */
    private final SortedMap blocksByPath;

    public MergeTracker(RepositoryUrl root, Logger3 logger) {
		if (logger == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
        this.root = root;
        this.logger = logger;
        this.blocksByPath = new TreeMap(new RepoPathStringComparator(this));

        // The root gets a block from revision 0 with no copy source and no deletion, so ancestor
        // lookups fall back to it for paths that have no block of their own.
        PathBlocks blocks = new PathBlocks(RepoPath.ROOT, logger);
        blocks.addBlock(0L, null, null);
        this.blocksByPath.put(RepoPath.ROOT, blocks);
    }

    public void recordCopy(FixedUrlRevision position, FixedUrlRevision origin) {
        this.logger.trace("Adding " + position + " copied from " + origin);

        PathRevision targetKey = this.toRevisionKey(position);
        PathRevision originKey = this.toRevisionKey(origin);
        // A target outside root is ignored, and so is a copy whose given source lies outside root;
        // a null origin records a plain addition.
        if (targetKey == null || (originKey == null && origin != null)) {
            return;
        }

        // The target path gets a new block starting at the target revision, with the origin as its
        // copy source; addBlock throws if the new block would overlap an existing live block.
        PathHistoryNode targetBlock =
                this.getPathBlocks(targetKey.getPath()).addBlock(targetKey.getRevision(), originKey, null);
        Checks.check(targetBlock.getDeletionRevision() == null);

        if (originKey != null) {
            // The source path needs its own block to hold the copy target, so one is forked from
            // the nearest ancestor block if the path has none alive at that revision.
            PathHistoryNode sourceBlock = this.createForkBlock(originKey);
            this.logger.trace("  Originating block is " + sourceBlock);
            // The copy target is stamped with the source revision, which collectDescendants
            // compares against the position it is asked about.
            sourceBlock.addCopyTarget(new RevisionLocation(originKey.getRevision(), targetKey));
        }
    }

    public void recordDeletion(FixedUrlRevision position) {
        this.logger.trace("Adding deletion " + position);
        PathRevision deletedKey = this.toRevisionKey(position);
        if (deletedKey == null) {
            return;
        }

        long deletionRevision = position.getRevision();
        // The deletion is recorded on a block for the exact path, forked from an ancestor if
        // needed, so the ancestor itself is not marked deleted.
        PathHistoryNode deletedSourceBlock = this.createForkBlock(deletedKey);
        Checks.check(deletedSourceBlock.getDeletionRevision() == null);
        deletedSourceBlock.setDeletionRevision(deletionRevision);

        RepoPath deletedPath = deletedKey.getPath();
        // tailMap starts at the deleted path, and the scan relies on the comparator placing nested
        // paths right after it.
        for (Iterator i = this.blocksByPath.tailMap(deletedPath).keySet().iterator(); i.hasNext(); ) {
            RepoPath currentPath = (RepoPath) i.next();
            // Ancestor keys are passed over.
            if (currentPath.isAncestorOf(deletedPath)) {
                continue;
            }
            // Once a key no longer starts with the deleted path's string, no further nested paths
            // follow, so the scan stops.
            if (!currentPath.getPathString().startsWith(deletedPath.getPathString())) {
                break;
            }
            // A shared string prefix is not enough: deleting /a/b must not touch /a/bc, and this
            // test filters such keys out.
            if (!deletedPath.isAncestorOf(currentPath)) {
                continue;
            }

            PathBlocks nestedBlocks = (PathBlocks) this.blocksByPath.get(currentPath);
            // Only a nested block alive at the deletion revision is marked; paths already gone or
            // not yet added are left unchanged.
            PathHistoryNode nestedSourceBlock = nestedBlocks.findBlockAt(deletionRevision, true);
            if (nestedSourceBlock == null) {
                continue;
            }
            this.logger.trace("  Deleting child " + nestedSourceBlock.getLocation());
            nestedSourceBlock.setDeletionRevision(deletionRevision);
        }
    }

    /**
     * Adds results to the given set and returns it. Null comes back only when the start, or a
     * given successor base, lies outside root.
     */
    public Set collectChains(FixedUrlRevision position, FixedUrlRevision successorBase, Set chains) {
        this.logger.trace("Collecting chains for " + position + " (targetBase=" + successorBase + ")");

		Checks.checkNotNull(position);
        PathRevision startKey = this.toRevisionKey(position);
        PathRevision targetKey = this.toRevisionKey(successorBase);
        if (startKey == null || (targetKey == null && successorBase != null)) {
            return null;
        }

        List chain = this.getChainToOrigin(startKey);
        this.logger.trace("  Chain to origin is " + chain);
        // An unknown or deleted start leaves the set unchanged.
        if (chain == null) {
            return chains;
        }
        // Without a successor base, the whole chain back to the origin is the single result.
        if (targetKey == null) {
            chains.add(new LocationRange(this.toPositions(chain)));
            return chains;
        }

        // First look for the earliest element of the backward chain that lies under the successor
        // base and is alive at its revision. If one is found, the chain cut after it is the
        // answer. Example: the chain /b/x@9, /trunk/x@5 with base /trunk@7 stops at the second
        // element, provided the block for /trunk/x started by r7.
        for (int i = 0; i < chain.size(); i++) {
            PathRevision current = (PathRevision) chain.get(i);
            if (this.isOnChainTo(current, targetKey)) {
                LocationRange subchain = new LocationRange(this.toPositions(chain.subList(0, i + 1)));
                this.logger.trace("  Sub-chain " + subchain + " ends in target base");
                chains.add(subchain);
                return chains;
            }
        }

        // Otherwise, search forward breadth-first from the chain's origin through recorded copies,
        // collecting each descendant that lies on the way to the successor base.
        List descendants = new ArrayList();
        PathRevision chainOrigin = (PathRevision) chain.get(chain.size() - 1);
        descendants.add(chainOrigin);
        while (!descendants.isEmpty()) {
            this.logger.trace("  Descendants are " + descendants);

            PathRevision descendant = (PathRevision) descendants.remove(0);
            if (this.isOnChainTo(descendant, targetKey)) {
                List toOriginList = this.getChainToOrigin(descendant);
                if (toOriginList == null) {
                    continue;
                }
                // A descendant's chain must end at the same origin path as the start's chain; any
                // other end breaks an invariant and throws with the current state.
                if (!((PathRevision) toOriginList.get(toOriginList.size() - 1)).getPath().equals(chainOrigin.getPath())) {
                    throw new Checks("Descendants: " + descendants + "\nChain: " + toOriginList + "\nOrigin: " + chainOrigin);
                }
                // The shared origin is dropped and the rest is reversed, so the result runs from
                // the start back to the origin and then forward to the descendant without listing
                // the origin twice.
                toOriginList.remove(toOriginList.size() - 1);
                ArrayList toOriginCopy = new ArrayList(toOriginList);
                Collections.reverse(toOriginCopy);
                List downChain = new ArrayList();
                downChain.addAll(chain);
                downChain.addAll(toOriginCopy);

                chains.add(new LocationRange(this.toPositions(downChain)));
            }

            Set newDescendants = this.collectDescendants(descendant);
            this.logger.trace("  Collected new descendants " + newDescendants + " for " + descendant);
            // Only descendants whose own chain ends at exactly the same origin are queued; unknown
            // or different origins are logged and dropped.
            for (Iterator i = newDescendants.iterator(); i.hasNext(); ) {
                PathRevision newDescendant = (PathRevision) i.next();
                List toDescendantOriginList = this.getChainToOrigin(newDescendant);
                if (toDescendantOriginList == null) {
                    this.logger.trace("  Descendant " + newDescendant + " has unknown origin.");
                } else {
                    PathRevision descendantOrigin = (PathRevision) toDescendantOriginList.get(toDescendantOriginList.size() - 1);
                    if (!descendantOrigin.equals(chainOrigin)) {
                        this.logger.trace("  Descendant " + newDescendant + " has origin " + descendantOrigin + ", but origin " + chainOrigin + " is expected.");
                    } else {
                        descendants.add(newDescendant);
                    }
                }
            }
        }

        return chains;
    }

    /**
     * Maps a URL to its path below root, keeping the revision; returns null for a null position or
     * one outside root.
     */
    private PathRevision toRevisionKey(FixedUrlRevision position) {
        if (position == null) {
            return null;
        }

        RepoPath path = position.getUrl().getRelativePath(this.root);
        if (path == null) {
            this.logger.trace(" Position " + position + " not below log root " + this.root + ".");
            return null;
        }
        return new PathRevision(path, position.getRevision());
    }

    private List toPositions(List keys) {
        List result = new ArrayList();
        for (Iterator i = keys.iterator(); i.hasNext();) {
            PathRevision key = (PathRevision) i.next();
            result.add(this.toPosition(key));
        }
        return result;
    }

    private FixedUrlRevision toPosition(PathRevision key) {
        return new FixedUrlRevision(this.root.withPath(key.getPath()), key.getRevision());
    }

    /**
     * Walks backward through copy sources, recording one location per block visited. Returns null
     * when a step meets a missing or deleted block, or an ancestor block with no copy source.
     */
    private List getChainToOrigin(PathRevision position) {
        List chain = new ArrayList();
        while (position != null) {
            PathHistoryNode sourceBlock = this.findBlock(position);
            if (sourceBlock == null) {
                return null;
            }

            // The block may belong to an ancestor path, so its location is extended by the
            // position's path below the block's path; for example, block /b@9 for position /b/x
            // gives /b/x@9.
            PathRevision block = MergeTracker.rebaseOrigin(sourceBlock.getPath(), position.getPath(), sourceBlock.getLocation());
            // Consecutive equal entries are collapsed, so a location never appears twice in a row.
            if (chain.isEmpty() || !((PathRevision) chain.get(chain.size() - 1)).equals(block)) {
                chain.add(block);
            }

            Long deletionRevision = sourceBlock.getDeletionRevision();
            // A position at or after its block's deletion has no history.
            if (deletionRevision != null && position.getRevision() >= deletionRevision.longValue()) {
                return null;
            }

            PathRevision origin = sourceBlock.getCopySource();
            if (origin == null) {
                // With no copy source, the block counts as the origin only if it belongs to the
                // position's own path; otherwise the path had no block of its own and the chain is
                // unknown.
                return sourceBlock.getPath().equals(position.getPath()) ? chain : null;
            }
            // The walk continues from the copy source, carrying over the position's path below the
            // block; for example, block /b copied from /trunk@5 maps /b/x to /trunk/x@5.
            position = MergeTracker.rebaseOrigin(sourceBlock.getPath(), position.getPath(), origin);
        }

        return chain;
    }

    /**
     * True when the successor's path contains the position's path and the position's block has
     * started by the successor revision and is not yet deleted at it.
     */
    private boolean isOnChainTo(PathRevision position, PathRevision successor) {
        if (!successor.getPath().isAncestorOf(position.getPath())) {
            return false;
        }
        PathHistoryNode currentSource = this.findBlock(position);
        if (currentSource == null) {
            return false;
        }
        long successorRevision = successor.getRevision();
        Long deletionRevision = currentSource.getDeletionRevision();
        return currentSource.getRevision() <= successorRevision && (deletionRevision == null || successorRevision < deletionRevision.longValue());
    }

    /**
     * Finds locations copied from the position at or after its revision and before its block's
     * deletion. It looks at copy targets recorded on the block's path and on each ancestor path.
     */
    private Set collectDescendants(PathRevision position) {
        Set descendants = new HashSet();
        PathHistoryNode sourceBlock = this.findBlock(position);
        if (sourceBlock == null || (sourceBlock.getDeletionRevision() != null && sourceBlock.getDeletionRevision().longValue() <= position.getRevision())) {
            return descendants;
        }
        Checks.check(sourceBlock.getPath().isAncestorOf(position.getPath()));

        // Starting from the block's own location, each step takes the exact block at that path or
        // above, then moves to the parent path.
        PathRevision current = sourceBlock.getLocation();
        while (current != null) {
            PathHistoryNode block = this.findBlockInPath(current, true);
            if (block == null) {
                break;
            }
            for (Iterator i = block.getCopyTargets().iterator(); i.hasNext();) {
                RevisionLocation copyTarget = (RevisionLocation) i.next();
                long revision = copyTarget.getRevision();
                // Example: for position /trunk/x@5 with a copy from /trunk@8 to /b@9 and no
                // deletion, 8 is at least 5, so /b/x@9 becomes a descendant.
                if (revision >= position.getRevision() && (sourceBlock.getDeletionRevision() == null || revision < sourceBlock.getDeletionRevision().longValue())) {
                    descendants.add(MergeTracker.rebaseOrigin(block.getPath(), position.getPath(), copyTarget.getLocation()));
                }
            }
            current = MergeTracker.getParentPosition(current);
        }

        return descendants;
    }

    // Moves up to the enclosing paths while the found block is already deleted at the requested revision.
    private PathHistoryNode findBlock(PathRevision position) {
        long revision = position.getRevision();
        PathHistoryNode lastOutermostBlock = null;
        PathHistoryNode currentBlock = this.findBlockInPath(position, false);
        while (currentBlock != null) {
            // findBlockInPath without exactMatch never returns a block that starts after the
            // revision, which this check asserts.
            Checks.check(currentBlock.getRevision() <= revision);
            if (currentBlock.getDeletionRevision() == null || currentBlock.getDeletionRevision() > revision) {
                // A deleted inner block wins only if its deletion came after the live ancestor's
                // start, meaning the path was removed while the ancestor still existed; callers
                // then see that block as deleted.
                if (lastOutermostBlock == null || lastOutermostBlock.getDeletionRevision() <= currentBlock.getRevision()) {
                    return currentBlock;
                }
                return lastOutermostBlock;
            }

            lastOutermostBlock = currentBlock;
            currentBlock = currentBlock.getPath().getParent() != null
                    ? this.findBlockInPath(new PathRevision(currentBlock.getPath().getParent(), position.getRevision()), false)
                    : null;
        }
        return null;
    }

    /**
     * Searches the path and then each parent for a block at the revision. With exactMatch, only a
     * block whose lifetime covers the revision counts; otherwise an already deleted block may be
     * returned as well.
     */
    private PathHistoryNode findBlockInPath(PathRevision position, boolean exactMatch) {
        long revision = position.getRevision();
        RepoPath path = position.getPath();
        while (path != null) {
            PathBlocks blocks = (PathBlocks) this.blocksByPath.get(path);
            if (blocks != null) {
                PathHistoryNode result = blocks.findBlockAt(revision, exactMatch);
				if (result != null) {
					return result;
				}
            }
            path = path.getParent();
        }
        return null;
    }

    /**
     * Creates the per-path container on first use.
     */
    private PathBlocks getPathBlocks(RepoPath path) {
        PathBlocks blocks = (PathBlocks) this.blocksByPath.get(path);
        if (blocks == null) {
            blocks = new PathBlocks(path, this.logger);
            this.blocksByPath.put(path, blocks);
        }
        return blocks;
    }

    /**
     * Returns the exact path's live block at the revision. Failing that, it copies the nearest
     * ancestor's live block onto this path, keeping its start and deletion revisions and rebasing
     * its copy source. With no live ancestor block it throws.
     */
    private PathHistoryNode createForkBlock(PathRevision position) {
        RepoPath path = position.getPath();
        PathBlocks blocks = this.getPathBlocks(path);
        long revision = position.getRevision();

        PathHistoryNode exactBlock = blocks.findBlockAt(revision, true);
        if (exactBlock != null) {
            return exactBlock;
        }

        RepoPath parent = path.getParent();
        while (parent != null) {
            PathBlocks parentBlocks = (PathBlocks) this.blocksByPath.get(parent);
            if (parentBlocks != null) {
                PathHistoryNode oldBlock = parentBlocks.findBlockAt(revision, true);
                if (oldBlock != null) {
                    PathRevision copySource = oldBlock.getCopySource();
                    // Example: parent /b added at r9 from /trunk@5 gives /b/x a block from r9,
                    // copied from /trunk/x@5.
                    PathHistoryNode newBlock = blocks.addBlock(oldBlock.getRevision(), MergeTracker.rebaseOrigin(parent, path, copySource), oldBlock.getDeletionRevision());
                    this.logger.trace("  Forked new block " + newBlock + " from " + oldBlock);
                    return newBlock;
                }
            }

            parent = parent.getParent();
        }

        throw new Checks(position.toString());
    }

    // Applies the path of newBasePath relative to oldBasePath on top of the origin's path.
    private static PathRevision rebaseOrigin(RepoPath oldBasePath, RepoPath newBasePath, PathRevision potentialOrigin) {
        if (potentialOrigin == null) {
            return null;
        }

        // Example: old base /b, new base /b/x and origin /trunk@5 give /trunk/x@5.
        RepoPath newOriginPath = RepoPath.join(potentialOrigin.getPath(), newBasePath.relativeTo(oldBasePath));
        return new PathRevision(newOriginPath, potentialOrigin.getRevision());
    }

    private static PathRevision getParentPosition(PathRevision child) {
        RepoPath parent = child.getPath().getParent();
        return parent != null ? new PathRevision(parent, child.getRevision()) : null;
    }

}
