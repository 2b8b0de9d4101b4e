/*
 * Answers where a path lived at earlier revisions and which merge source corresponds to a target.
 * create fills a MergeTracker by walking the repository log from head back to revision 0,
 * optionally after updating the client at the head URL. The constructor then fixes the single copy
 * chain of the head position. findPositionAt follows that chain to the head location at a given
 * revision. findSource uses it to locate the repository root at the origin revision, then searches
 * for an unambiguous chain from the origin to the target base.
 */
package talvatra;

import lombok.SneakyThrows;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.tmatesoft.svn.core.wc.SVNRevision;

public class MergeRelations {
    private final MergeTracker log;
    private final Logger3 logger;
    private final long headRevision;
    private final LocationRange chain;

    @SneakyThrows
    public static MergeRelations create(RepositoryCache cache, FixedUrlRevision headPosition, boolean deduce, Repository repository, ProgressLog progressLog, ApplyOptions context, Logger3 logger) {
		if (logger == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		}
        logger.debug("Calculating merge relations for " + headPosition + ".");

        // With deduce set, the client is updated at the head URL before the log is read; otherwise
        // the client is used as it is.
        if (deduce) {
            cache.getClient().update(
                    headPosition.getUrl().toUrl(),
                    new RepositoryCache.SessionFactory(repository),
                    new NoOpProgress()
            );
        }

        // The tracker keys everything by path below this resolved root, so it ignores positions
        // outside it.
        RepositoryUrl root = cache.resolveRoot(headPosition.getUrl(), repository);
        MergeTracker log = new MergeTracker(root, logger);
        LogCollector collector = new LogCollector(log, root, ProgressLog.DEFAULT, logger);

        SVNRevision revision0 = SVNRevision.create(0L);
        SVNRevision headRevision = SVNRevision.create(cache.getClient().getLatestRevision());
        long t1 = System.currentTimeMillis();
        // The log runs from head down to revision 0, with head as the peg. Each entry goes to the
        // collector built around the tracker, so the tracker has been fed before the constructor
        // queries it.
        cache.collectLog(
                root.toUrl(), null,
                headRevision, revision0, headRevision,
                false, true, false, collector,
                false, false, repository, progressLog, "Calculating relations for revision", context
        );
        long t2 = System.currentTimeMillis() - t1;

        logger.info("Pure merge-relations calculation took " + t2 + " msecs.");

        return new MergeRelations(log, headPosition, logger);
    }

    private MergeRelations(MergeTracker log, FixedUrlRevision headPosition, Logger3 logger) {
        this.log = log;
        this.logger = logger;
        // With no target base, collectChains returns the head position's whole chain back to its
        // origin, and exactly one such chain is required here.
        Set chains = log.collectChains(headPosition, null, new HashSet());
        Checks.check(chains.size() == 1);
        // The chain lists locations from the head position back toward its origin, as
        // getChainToOrigin builds it; findPositionAt and positionAtRevision scan it in that order.
        this.chain = (LocationRange) chains.iterator().next();
        this.headRevision = headPosition.getRevision();
    }

    @SneakyThrows
    public MergeSource findSource(PathRevision origin, FixedUrlRevision targetBase, boolean full) {
        long revision = origin.getRevision();
        // The root URL valid at the origin's revision is found by tracking the root path from head
        // back to that revision, with full set.
        RepositoryUrl repoRoot = this.findPositionAt(
                new PathRevision(RepoPath.ROOT, this.headRevision),
                revision,
                true
        ).getUrl();

        RepositoryUrl originUrl = repoRoot.resolve(origin.getPath());
        // The search starts at the origin URL and may climb to its parents within the root; null
        // means no single unambiguous chain exists, so no source is returned.
        LocationRange chain = MergeRelations.findUnambiguousChain(new FixedUrlRevision(originUrl, revision), repoRoot,
                targetBase, full, this.log, this.logger);
        if (chain == null) {
            return null;
        }
        // originPath is the part of the origin URL below where the chain starts. For example, a
        // chain found at .../b for origin .../b/x gives x. It is empty when the chain starts at
        // the origin itself.
        RepoPath originPath = originUrl.getRelativePath(chain.getFirst().getUrl());
		Checks.checkNotNull(originPath);
        // The chain's last location, taken relative to the target base, is joined with originPath
        // to give the path under the target that corresponds to the origin.
        RepoPath mergePath = RepoPath.join(chain.getLast().getUrl().getRelativePath(targetBase.getUrl()), originPath);

        // exists is true only when the chain was found for the origin itself rather than for one
        // of its parents.
        return new MergeSource(mergePath, originPath.isEmpty());
    }

    @SneakyThrows
    public FixedUrlRevision findPositionAt(PathRevision position, long revision, boolean full) {
        // Only backward lookups are allowed: the requested revision may not exceed the position's
        // revision.
        Checks.check(position.getRevision() >= revision);
        // The head chain gives the URL the head location had at the position's revision, and the
        // position's path is resolved beneath that URL.
        RepositoryUrl repositoryUrl = this.positionAtRevision(this.chain, position.getRevision()).getUrl();
        Set chains = this.log.collectChains(
                new FixedUrlRevision(repositoryUrl.resolve(position.getPath()), position.getRevision()),
                null,
                new HashSet()
        );
        Checks.check(chains.size() <= 1);
        if (chains.isEmpty()) {
            return null;
        }
        // Example with locations (/trunk,100) then (/old,50): revision 70 returns (/old,70).
        // Revision 30 returns (/old,30) only when full is false, because the last location is then
        // accepted regardless; with full set it yields null.
        for (Iterator i = ((LocationRange) chains.iterator().next()).getLocations().iterator(); i.hasNext();) {
            FixedUrlRevision current = (FixedUrlRevision) i.next();
            if (current.getRevision() <= revision || !i.hasNext() && !full) {
                return new FixedUrlRevision(current.getUrl(), revision);
            }
        }
        return null;
    }

    /**
     * Picks the first location at or before the revision, in the chain's order, and re-stamps its
     * URL with that revision; returns null when every location is newer.
     */
    private FixedUrlRevision positionAtRevision(LocationRange chain, long revision) {
        for (Iterator i = chain.getLocations().iterator(); i.hasNext();) {
            FixedUrlRevision position = (FixedUrlRevision) i.next();
            if (position.getRevision() <= revision) {
                return new FixedUrlRevision(position.getUrl(), revision);
            }
        }
        return null;
    }

    // Tries the position and then its parents until a single chain is found whose reverse chain is unique, too.
    private static LocationRange findUnambiguousChain(FixedUrlRevision position, RepositoryUrl sourceBase, FixedUrlRevision targetBase, boolean full, MergeTracker log, Logger3 logger) {
		if (logger == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
        FixedUrlRevision current = position;
        // The walk stops once it leaves the source base or passes the top of the URL tree, where
        // getParentPosition returns null.
        while (current != null && sourceBase.isAncestorOf(current.getUrl())) {
            Set chains = new HashSet();
            log.collectChains(current, targetBase, chains);
            // Only with full set does an empty result move on to the parent; without it, zero
            // chains fall through to the size test and give null.
            if (chains.size() == 0 && full) {
                logger.debug("Found no chains for " + position + " at " + current);
                current = MergeRelations.getParentPosition(current);
                continue;
            }

            if (logger.isDebugEnabled()) {
                logger.debug("Found the following chains for " + position + " starting at " + current +
                        " (sourceBase=" + sourceBase + ";targetBase=" + targetBase + "): " + chains);
            }
            if (chains.size() != 1) {
                return null;
            }
            LocationRange chain = (LocationRange) chains.iterator().next();
            Set reverseChains = new HashSet();
            // The reverse search goes from the chain's end back to the source base at the chain's
            // start revision. More than one result means the fork is real, so this level is
            // rejected and the parent is tried.
            FixedUrlRevision reverseTargetBase = new FixedUrlRevision(sourceBase,
                    chain.getFirst().getRevision());
            log.collectChains(chain.getLast(), reverseTargetBase, reverseChains);
            if (reverseChains.size() == 0) {
                // Zero reverse chains break an invariant, which is reported through
                // Checks.check(false) with the positions involved.
                Checks.check(false, "No source chains found for " + chain.getLast() +
                        ";basePosition=" + reverseTargetBase + ";chain=" + chain);
            }
            if (reverseChains.size() == 1) {
                return chain;
            }

            logger.debug("Reverse chain from " + chain.getLast() + " to " + chain.getFirst() +
                    " is ambiguous (probably an item has been copied but not removed, so there" +
                    " is a real fork.)");
            current = MergeRelations.getParentPosition(current);
        }
        return null;
    }

    /**
     * Returns null at the top of the URL tree, which ends the caller's loop.
     */
    private static FixedUrlRevision getParentPosition(FixedUrlRevision child) {
        RepositoryUrl parentUrl = child.getUrl().getParent();
        return parentUrl != null ? new FixedUrlRevision(parentUrl, child.getRevision()) : null;
    }
}
