/*
 * Stores ordered graph items and the branch links among them. setItems replaces the items and
 * clears all links. linkNodes then adds links and indexes each one under the revision ids it
 * spans, and getLinksFor reads that index for one node. Every public method locks on the instance.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RevisionGraphModel {
	private final List nodes;
	private final MultiValueMap cache;
	private final List items = new ArrayList();

	public RevisionGraphModel() {
		nodes = new ArrayList();
		cache = MultiValueMap.create();
	}

	/**
	 * Must come before linkNodes, because it drops every link and index entry built for earlier
	 * items.
	 */
	public synchronized void setItems(List list) {
		items.clear();
		items.addAll(list);
		cache.clear();
		nodes.clear();
	}

	// Registers each link for every item from its range start on and collects the
	// revisions between range end and target that share the range end's path.
	public synchronized void linkNodes(List list) {
		nodes.addAll(list);
		for (BranchLink link : (List<BranchLink>) list) {
			boolean seenStart = false;
			boolean seenEnd = false;
			Set matching = new HashSet();
			// Example: with items A, B, C, D, E and a link whose start is B, end C and source D,
			// only B, C and D are indexed. C joins the set if its path equals the end's path, and
			// the loop stops after D.
			for (MergeNode node : (List<MergeNode>) items) {
				PathRevision path = node.getRevisionId();
				if (link.getStart().equals(path)) {
					seenStart = true;
				}
				if (!seenStart) {
					continue;
				}
				cache.addValue(path, link);
				if (link.getEnd().equals(path)) {
					seenEnd = true;
				}
				if (!seenEnd) {
					continue;
				}
				if (path.getPath().equals(link.getEnd().getPath())) {
					matching.add(path);
				}
				// Checked only after the end is seen, so a source met earlier does not stop the
				// walk. If the start never appears, nothing is indexed and the set stays empty.
				if (link.getSource().equals(path)) {
					break;
				}
			}

			link.setRelatedRevisions(matching);
		}

	}

	public synchronized List getLinksFor(MergeNode node) {
		// Returns a new sorted list, so callers may change it without touching the index.
		ArrayList list = new ArrayList(cache.getValues(node.getRevisionId()));
		Collections.sort(list, new NodeOrderComparator(this));
		return list;
	}

	public synchronized List getNodes() {
		return Collections.unmodifiableList(nodes);
	}

	public synchronized void removeNodes(Set set) {
		nodes.removeAll(set);
	}
}
