package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Type-to-find for trees: typing selects the first shown node, from the selected one on, whose
 * text matches what was typed. A pause of a second starts a new search.
 */
final class TreeKeys {
	/**
	 * A pause longer than this between keys starts the search text over.
	 */
	private static final long RESET_MILLIS = 1000;

	private TreeKeys() {
	}

	static void setKeyProvider(@NotNull final TreeViewerBase tree, @NotNull final TextProvider provider) {
		final MatcherFactory matchers = provider.createMatcher();
		tree.getTreeControl().addKeyListener(new KeyAdapter() {
			private final StringBuilder typed = new StringBuilder();
			private long lastTyped;

			public void keyPressed(KeyEvent event) {
				// Control characters, Delete and keys held with Ctrl, Alt or Command are left to
				// other handlers.
				if (event.character < ' ' || event.character == SWT.DEL || (event.stateMask & (SWT.CTRL | SWT.ALT | SWT.COMMAND)) != 0) {
					return;
				}
				final long now = System.currentTimeMillis();
				// For example, "a" at 0 ms then "b" at 800 ms searches "ab", but "b" at 1200 ms
				// searches only "b".
				if (now - lastTyped > RESET_MILLIS) {
					typed.setLength(0);
				}
				lastTyped = now;
				typed.append(event.character);

				final ObservableTreeNode found = find(tree, provider, matchers.createFilter(typed.toString()));
				if (found != null) {
					tree.setSelection(found);
					tree.reveal(found);
				}
				// The key is consumed even when nothing matched, so the tree's own key handling
				// does not act on it.
				event.doit = false;
			}
		});
	}

	@Nullable
	private static ObservableTreeNode find(TreeViewerBase tree, TextProvider provider, TextMatcher matcher) {
		final ObservableTreeNode input = tree.getInput();
		if (input == null) {
			return null;
		}
		final List shown = new ArrayList();
		if (tree.isRootVisible()) {
			shown.add(input);
		}
		collectShown(tree, input, shown);

		// The search starts at the selected node itself, so it stays selected while it still
		// matches. With no selection, indexOf gives -1 and the search starts at 0.
		final int start = Math.max(0, shown.indexOf(tree.getSingleSelection()));
		for (int i = 0; i < shown.size(); i++) {
			final ObservableTreeNode node = (ObservableTreeNode) shown.get((start + i) % shown.size());
			final String text = provider.getText(node);
			if (text != null && matcher.matches(text)) {
				return node;
			}
		}
		return null;
	}

	private static void collectShown(TreeViewerBase tree, ObservableTreeNode node, List shown) {
		for (Iterator iterator = node.getChildren().iterator(); iterator.hasNext(); ) {
			final ObservableTreeNode child = (ObservableTreeNode) iterator.next();
			shown.add(child);
			// Only expanded children count as shown; collapsed subtrees are skipped.
			if (child.hasChildren() && tree.isExpanded(child)) {
				collectShown(tree, child, shown);
			}
		}
	}
}
