package talvatra;

import com.miratra.app.gui.SwtThreads;
import com.miratra.openapi.talvatra.action.IActionProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The project window's main menu bar and the menu item of every action key of {@link ActionKeys}.
 * An id names its menu by its first word ("modify-update" goes into Modify); the item text is
 * made of the other words, and its image is the one named so where there is one. Open leads the Project menu, and the log cache's rebuild follows it; the output actions are in no menu. The popup menus may hold every action but those of the window, output
 * and help menus.
 */
public final class ActionMenuFactory implements LabelProvider3 {
	/**
	 * The order of the menus on the bar. A null title gives a group no menu of its own: open and
	 * log go into the first titled menu, Project, and so must come after it; output goes into no
	 * menu.
	 */
	private static final String[][] MENUS = {
		{"project", "Project"},
		{"open", null},
		{"log", null},
		{"edit", "Edit"},
		{"view", "View"},
		{"modify", "Modify"},
		{"query", "Query"},
		{"properties", "Properties"},
		{"locks", "Locks"},
		{"tag", "Tag"},
		{"changeset", "Change Set"},
		{"output", null},
		{"window", "Window"},
		{"help", "Help"},
	};
	/**
	 * Actions of these groups never go into popup menus.
	 */
	private static final Set WINDOW_GROUPS = new LinkedHashSet();

	static {
		WINDOW_GROUPS.add("window");
		WINDOW_GROUPS.add("output");
		WINDOW_GROUPS.add("help");
	}

	private final MenuItemRegistry actionRegistry = new MenuItemRegistry();
	private final MenuContributions menuBar = new MenuContributions();
	private final Set popupActions = new LinkedHashSet();

	public ActionMenuFactory(@NotNull TalvaTraServicesImpl services) {
		if (services == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final List keys = allKeys();
		MenuBuilder first = null;
		for (int i = 0; i < MENUS.length; i++) {
			final String group = MENUS[i][0];
			final String title = MENUS[i][1];
			final MenuBuilder menu = title != null ? new MenuBuilder(title) : "open".equals(group) || "log".equals(group) ? first : null;
			for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
				final ActionKey key = (ActionKey) iterator.next();
				if (!group.equals(groupOf(key))) {
					continue;
				}
				// Named after the id without its group, as "modify-update" gives
				// "/images/talvatra/update.png". An id with no dash uses the whole id.
				final String image = "/images/talvatra/" + key.getId().substring(key.getId().indexOf('-') + 1) + ".png";
				// The resource is checked first, so an action without an image file gets a null
				// image.
				actionRegistry.register(key, labelOf(key, group), null).setImage(ActionMenuFactory.class.getResource(image) != null ? SwtThreads.getResources().getImage(image) : null);
				if (menu != null) {
					menu.add(key);
				}
				if (!WINDOW_GROUPS.contains(group)) {
					popupActions.add(key);
				}
			}
			if (title != null) {
				menuBar.addItem(menu);
				if (first == null) {
					first = menu;
				}
			}
		}
		final MenuContainerImpl container = new MenuContainerImpl(menuBar, actionRegistry);
		// Providers change the bar after all built-in items are in place, and the bar is pruned
		// only after they have run.
		for (Iterator iterator = services.getProjectActionProviders().iterator(); iterator.hasNext(); ) {
			((IActionProvider) iterator.next()).modifyMenuBar(container);
		}
		menuBar.pruneItems();
	}

	@NotNull
	public MenuItemRegistry getActionRegistry() {
		return actionRegistry;
	}

	@NotNull
	public MenuContributions getMenuBar() {
		return menuBar;
	}

	@NotNull
	public Set getDirectoryActions() {
		// The directory, file and change set actions are all the same set.
		return Collections.unmodifiableSet(popupActions);
	}

	@NotNull
	public Set getFileActions() {
		return Collections.unmodifiableSet(popupActions);
	}

	@NotNull
	public Set getChangesetActions() {
		return Collections.unmodifiableSet(popupActions);
	}

	/**
	 * The menu path of the key's item, as "Project | Exit".
	 */
	@NotNull
	public String getLabel(@NotNull ActionKey key) {
		final String group = groupOf(key);
		for (int i = 0; i < MENUS.length; i++) {
			// Keys of the untitled groups get no menu path, even those shown in the Project menu.
			if (MENUS[i][0].equals(group) && MENUS[i][1] != null) {
				return MENUS[i][1] + " | " + labelOf(key, group);
			}
		}
		return labelOf(key, group);
	}

	/**
	 * The keys of ActionKeys in the order of their fields.
	 */
	@NotNull
	private static List allKeys() {
		final List keys = new ArrayList();
		// Menu items follow the order getDeclaredFields returns.
		final Field[] fields = ActionKeys.class.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			final Field field = fields[i];
			// Only static fields of type ActionKey become menu items.
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == ActionKey.class) {
				try {
					keys.add(field.get(null));
				}
				catch (IllegalAccessException e) {
					throw new IllegalStateException(field.getName(), e);
				}
			}
		}
		return keys;
	}

	@NotNull
	private static String groupOf(@NotNull ActionKey key) {
		final String id = key.getId();
		final int dash = id.indexOf('-');
		// An id without a dash is its own group.
		return dash < 0 ? id : id.substring(0, dash);
	}

	/**
	 * The words of the id after its menu's, each capitalized; the id's only word where it has no
	 * other.
	 */
	@NotNull
	static String labelOf(@NotNull ActionKey key, @NotNull String group) {
		String rest = key.getId();
		// "modify-update-all" in group "modify" gives "Update All". "exit" has no "exit-" prefix
		// and gives "Exit". Empty words from doubled dashes are skipped.
		if (rest.startsWith(group + "-")) {
			rest = rest.substring(group.length() + 1);
		}
		final StringBuffer label = new StringBuffer();
		final String[] words = rest.split("-");
		for (int i = 0; i < words.length; i++) {
			if (words[i].length() == 0) {
				continue;
			}
			if (label.length() > 0) {
				label.append(' ');
			}
			label.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1));
		}
		return label.toString();
	}
}
