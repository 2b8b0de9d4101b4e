package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The entries of one menu: action keys, actions, submenus, separators, plain texts and named
 * groups that are filled when the menu is built. A builder made with a name is a menu structure
 * that is built later against the registered actions; one made with a shell or a menu builds
 * straight into a popup menu or into that menu.
 */
public final class MenuBuilder implements Visitor {

    public static void register(DefaultRegistry registry) {
        // These names are the persisted type tags, and renaming them breaks reading existing settings.
        registry.registerClassCreator("Menu", MenuBuilder.class, new NodeCreator() {
            public Visitor create() {
                // Created empty; the name and items come from the settings that are read next.
                return new MenuBuilder("");
            }
        });
        registry.registerClassCreator("MenuSeparator", Separator.class, new NodeCreator() {
            public Visitor create() {
                return new Separator();
            }
        });
        registry.registerClassCreator("MenuItem", KeyEntry.class, new NodeCreator() {
            public Visitor create() {
                // The key stays null until the settings are read into it.
                return new KeyEntry(null);
            }
        });
        registry.registerClassCreator("MenuGroup", Group.class, new NodeCreator() {
            public Visitor create() {
                return new Group(null);
            }
        });
    }

    /**
     * A raw list of KeyEntry, Action, MenuBuilder, Separator, Group and Text objects, in menu
     * order.
     */
    private final List items = new ArrayList();
    private final boolean hideDisabled;
    @Nullable
    private final Shell shell;
    @Nullable
    private Menu menu;
    private String name;
    private String id;
    /**
     * Set by end. After that, every insert fails the diagnostics check.
     */
    private boolean ended;
    /**
     * The number of leading items already built into menu. The next build adds only the items
     * after them.
     */
    private int builtCount;

    /**
     * Neither a shell nor a menu is set, so finish adds a separator instead of building.
     */
    public MenuBuilder(@NotNull String name) {
        this.name = name;
        this.hideDisabled = false;
        this.shell = null;
        this.menu = null;
    }

    /**
     * The name stays null here. The popup menu is made on the first build.
     */
    public MenuBuilder(boolean hideDisabled, @NotNull Shell shell) {
        this.hideDisabled = hideDisabled;
        this.shell = shell;
        this.menu = null;
    }

    public MenuBuilder(boolean hideDisabled, @NotNull Menu menu) {
        this.hideDisabled = hideDisabled;
        this.shell = null;
        this.menu = menu;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    // ---------------------------------------------------------------- adding

    public MenuBuilder add(@NotNull ActionKey key) {
        return insert(items.size(), new KeyEntry(key));
    }

    public MenuBuilder add(int index, @NotNull ActionKey key) {
        return insert(index, new KeyEntry(key));
    }

    /**
     * A null action is ignored, so callers may pass the result of a lookup that can fail.
     */
    public MenuBuilder add(@Nullable Action action) {
        if (action == null) {
            return this;
        }
        return insert(items.size(), action);
    }

    public MenuBuilder add(@NotNull MenuBuilder subMenu) {
        return insert(items.size(), subMenu);
    }

    public MenuBuilder add(int index, @NotNull MenuBuilder subMenu) {
        return insert(index, subMenu);
    }

    public MenuBuilder addAction(@NotNull ActionKey key) {
        return add(key);
    }

    public MenuBuilder addAction(@Nullable Action action) {
        return add(action);
    }

    public MenuBuilder addItem(@NotNull ActionKey key) {
        return add(key);
    }

    public MenuBuilder addItem(@Nullable Action action) {
        return add(action);
    }

    public MenuBuilder addKey(@NotNull ActionKey key) {
        return add(key);
    }

    public MenuBuilder addEntry(@NotNull ActionKey key) {
        return add(key);
    }

    public MenuBuilder addButton(@NotNull ActionKey key) {
        return add(key);
    }

    /**
     * Adds each element: keys, actions, submenus, or null for a separator.
     */
    public MenuBuilder addItems(@NotNull Collection elements) {
        // Any other element is cast to Action and fails when it is not one.
        for (Iterator it = elements.iterator(); it.hasNext(); ) {
            final Object element = it.next();
            if (element == null) {
                addSeparator();
            }
            else if (element instanceof ActionKey) {
                add((ActionKey) element);
            }
            else if (element instanceof MenuBuilder) {
                add((MenuBuilder) element);
            }
            else {
                add((Action) element);
            }
        }
        return this;
    }

    public MenuBuilder addSeparator() {
        return insert(items.size(), new Separator());
    }

    public MenuBuilder addSeparator(int index) {
        return insert(index, new Separator());
    }

    /**
     * Adds a submenu and returns it, so entries go into the submenu.
     */
    @NotNull
    public MenuBuilder addSubmenu(@NotNull String title) {
        final MenuBuilder subMenu = new MenuBuilder(title);
        add(subMenu);
        return subMenu;
    }

    /**
     * A place that the filler registered under the name in the menu context fills when the menu is
     * built.
     */
    public MenuBuilder addGroup(@NotNull String groupName) {
        return insert(items.size(), new Group(groupName));
    }

    public MenuBuilder addMenu(@NotNull String groupName) {
        return addGroup(groupName);
    }

    public MenuBuilder addInfo(@NotNull String text) {
        return insert(items.size(), new Text(text));
    }

    public MenuBuilder addDisabledItem(@NotNull String text) {
        return addInfo(text);
    }

    private MenuBuilder insert(int index, Object item) {
        Diagnostics.check(!ended, "Menu " + name + " is already ended");
        // Inserting among the built items would shift them, so every built item is disposed and
        // the next build refills from the start. Appending after them keeps them.
        if (index < builtCount) {
            disposeBuilt();
        }
        items.add(index, item);
        return this;
    }

    // ---------------------------------------------------------------- structure

    public void end() {
        ended = true;
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * The entry at the index: an ActionKey, an Action, a MenuBuilder or another entry object.
     */
    public Object getItem(int index) {
        final Object item = items.get(index);
        // Key entries are unwrapped, so callers see the ActionKey rather than the wrapper.
        return item instanceof KeyEntry ? ((KeyEntry) item).key : item;
    }

    public int getLastIndex() {
        return items.size() - 1;
    }

    /**
     * The entry at the index as the menu editor shows it.
     */
    @NotNull
    public MenuElement get(int index) {
        return MenuElement.of(getItem(index));
    }

    public MenuBuilder insert(int index, @NotNull MenuElement element) {
        final Object item = element.getItem();
        // A key is wrapped again, so it is saved like any other key entry.
        return insert(index, item instanceof ActionKey ? new KeyEntry((ActionKey) item) : item);
    }

    /**
     * Replaces the entries of the target with those of the source.
     */
    public static void copyContent(@NotNull MenuBuilder target, @NotNull MenuBuilder source) {
        // The source's entry objects are shared, not copied, so submenus become the same builders
        // in both.
        target.items.clear();
        target.items.addAll(source.items);
        // The target's built items no longer match its entries.
        target.disposeBuilt();
    }

    public boolean remove(Object item) {
        for (int i = 0; i < items.size(); i++) {
            final Object entry = items.get(i);
            // Matches by identity, either the entry itself or the key inside a KeyEntry. Only the
            // first match is removed.
            if (entry == item || (entry instanceof KeyEntry && ((KeyEntry) entry).key == item)) {
                if (i < builtCount) {
                    disposeBuilt();
                }
                items.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Drops all entries, and the items already built from them, so that the next build starts anew.
     */
    public void clear() {
        items.clear();
        builtCount = 0;
        if (menu != null) {
            final MenuItem[] built = menu.getItems();
            for (int i = 0; i < built.length; i++) {
                built[i].dispose();
            }
        }
    }

    /**
     * Disposes every item of the menu, including items not added by this builder.
     */
    private void disposeBuilt() {
        builtCount = 0;
        if (menu != null) {
            final MenuItem[] built = menu.getItems();
            for (int i = 0; i < built.length; i++) {
                built[i].dispose();
            }
        }
    }

    /**
     * The first key of this menu or its submenus that is not in the ids, or null when all are.
     */
    @Nullable
    public ActionKey findMissing(@NotNull Set ids) {
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            final Object item = it.next();
            // A key is tested before the search descends into a submenu, so the first missing key
            // in menu order is returned.
            if (item instanceof KeyEntry && !ids.contains(((KeyEntry) item).key)) {
                return ((KeyEntry) item).key;
            }
            if (item instanceof MenuBuilder) {
                final ActionKey missing = ((MenuBuilder) item).findMissing(ids);
                if (missing != null) {
                    return missing;
                }
            }
        }
        return null;
    }

    /**
     * Visits the entries in order: separators as onEnter, then keys, submenus and texts.
     */
    public void accept(@NotNull MenuVisitor visitor) {
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            final Object item = it.next();
            if (item instanceof Separator) {
                visitor.onEnter();
            }
            else if (item instanceof KeyEntry) {
                visitor.visitKey(((KeyEntry) item).key);
            }
            else if (item instanceof MenuBuilder) {
                visitor.visitMenu((MenuBuilder) item);
            }
            else if (item instanceof Text) {
                visitor.visitText(((Text) item).text);
            }
            else if (item instanceof Action) {
                // A plain action is visited only as the text of its label, so visitors never run
                // it. Groups are not visited at all.
                visitor.visitText(String.valueOf(((Action) item).getText()));
            }
        }
    }

    // ---------------------------------------------------------------- building

    /**
     * Builds a popup menu on the builder's shell, or fills the builder's menu. Entries added after
     * a build are added to the menu by the next one.
     */
    @NotNull
    public Menu build() {
        if (menu == null) {
            // The first build on a shell creates the popup; later builds reuse it.
            menu = new Menu(Diagnostics.checkNotNull(shell), SWT.POP_UP);
        }
        // Only items from builtCount on are filled, so a second build appends. No lookup is
        // passed, so key entries add nothing and groups stay unfilled.
        fill(menu, builtCount, null, null, hideDisabled);
        // After a build, every current item counts as built.
        builtCount = items.size();
        return menu;
    }

    @NotNull
    public Menu getContextMenu() {
        return build();
    }

    @NotNull
    public Menu createMenu() {
        return build();
    }

    @NotNull
    public Menu getMenu() {
        return build();
    }

    /**
     * Builds when there is a shell or a menu to build on. A structure-only builder gets a trailing
     * separator instead.
     */
    public void finish() {
        if (shell != null || menu != null) {
            build();
        }
        else {
            addSeparator();
        }
    }

    public void apply() {
        build();
    }

    /**
     * A popup menu whose keys are looked up in the actions; the action is used for a single key
     * that has no action of its own.
     */
    @NotNull
    public Menu build(@NotNull Shell parent, @Nullable ActionLookup actions, boolean hideDisabled) {
        // Makes a fresh popup on every call and leaves this builder's own menu and builtCount
        // untouched.
        final Menu popup = new Menu(parent, SWT.POP_UP);
        fill(popup, actions, null, hideDisabled);
        return popup;
    }

    @NotNull
    public Menu build(@NotNull Shell parent, @NotNull final Action action, boolean hideDisabled) {
        // Every key of this menu and its submenus resolves to the one action.
        return build(parent, new ActionLookup() {
            public Action findAction(@NotNull ActionKey actionId) {
                return action;
            }
        }, hideDisabled);
    }

    /**
     * Adds the items to the menu and keeps the actions' state current each time it is shown. A
     * group is filled by the filler of the same name in the fillers, an ObjectSink given the menu.
     */
    public void fill(@NotNull Menu target, @Nullable ActionLookup actions, @Nullable Map fillers, boolean hideDisabled) {
        fill(target, 0, actions, fillers, hideDisabled);
    }

    private void fill(Menu target, int from, ActionLookup actions, Map fillers, boolean hideDisabled) {
        final List shown = new ArrayList();
        // Each fill call starts with no pending separator, so a separator at the end of one
        // incremental build is not carried into the next.
        boolean separatorPending = false;
        for (Iterator it = items.subList(from, items.size()).iterator(); it.hasNext(); ) {
            final Object item = it.next();
            if (item instanceof Separator) {
                // Consecutive separators collapse into one, and leading or trailing separators are
                // dropped.
                separatorPending = target.getItemCount() > 0;
                continue;
            }
            Action action = null;
            if (item instanceof KeyEntry) {
                final ActionKey key = ((KeyEntry) item).key;
                action = actions != null ? actions.findAction(key) : null;
                // A key without an action adds no item.
                if (action == null) {
                    continue;
                }
                MenuItemRegistry.describe(key, action);
            }
            else if (item instanceof Action) {
                action = (Action) item;
            }
            if (action != null) {
                action.updateState();
                // Invisible actions are skipped, and so are disabled ones when hideDisabled is
                // set.
                if (!action.isVisible() || (hideDisabled && !action.isEnabled())) {
                    continue;
                }
            }
            // The pending separator is drawn before the next entry that gets this far.
            if (separatorPending) {
                new MenuItem(target, SWT.SEPARATOR);
                separatorPending = false;
            }
            if (action != null) {
                action.install(new MenuItem(target, action.getStyle()));
                shown.add(action);
            }
            else if (item instanceof MenuBuilder) {
                final MenuBuilder subMenu = (MenuBuilder) item;
                final MenuItem cascade = new MenuItem(target, SWT.CASCADE);
                cascade.setText(subMenu.getName() != null ? subMenu.getName() : "");
                final Menu dropDown = new Menu(cascade);
                cascade.setMenu(dropDown);
                // The submenu is filled in full with the same lookup, fillers and hideDisabled.
                subMenu.fill(dropDown, actions, fillers, hideDisabled);
                if (dropDown.getItemCount() == 0) {
                    cascade.dispose();
                }
            }
            else if (item instanceof Text) {
                final MenuItem info = new MenuItem(target, SWT.PUSH);
                info.setText(((Text) item).text);
                info.setEnabled(false);
            }
            else if (item instanceof Group && fillers != null) {
                // The filler receives the target menu and adds its items after those already in
                // it.
                final ObjectSink filler = (ObjectSink) fillers.get(((Group) item).name);
                if (filler != null) {
                    filler.accept(target);
                }
            }
        }
        // The actions' state is refreshed each time the menu is shown, so enablement follows the
        // current context. Each fill adds its own listener for the actions it added.
        if (!shown.isEmpty()) {
            target.addListener(SWT.Show, new Listener() {
                public void handleEvent(Event event) {
                    for (Iterator it = shown.iterator(); it.hasNext(); ) {
                        ((Action) it.next()).updateState();
                    }
                }
            });
        }
    }

    // ---------------------------------------------------------------- settings

    public void visit(@NotNull WritableSettings settings) {
        // Only entries that are Visitors are saved. Text entries are always left out.
        final List nodes = new ArrayList();
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            final Object item = it.next();
            if (item instanceof Visitor) {
                nodes.add(item);
            }
        }
        settings.setString("name", name);
        settings.setString("id", id);
        settings.setNodeCollection("items", nodes);
    }

    public void visit(@NotNull ReadableSettings settings) throws SettingsException {
        name = settings.getString("name", name);
        id = settings.getString("id", id);
        // The saved entries are read into the items list itself.
        settings.getObjectCollection("items", items);
    }

    static final class KeyEntry implements Visitor {
        ActionKey key;

        KeyEntry(ActionKey key) {
            this.key = key;
        }

        public void visit(@NotNull WritableSettings settings) {
            // The key is stored under "id".
            key.write("id", settings);
        }

        public void visit(@NotNull ReadableSettings settings) {
            key = ActionKey.read("id", settings);
        }
    }

    static final class Separator implements Visitor {

        public void visit(@NotNull WritableSettings settings) {
            settings.setString("type", "separator");
        }

        public void visit(@NotNull ReadableSettings settings) {
            // A missing type reads as a separator; any other type fails the check.
            Diagnostics.check("separator".equals(settings.getString("type", "separator")));
        }
    }

    static final class Group implements Visitor {
        String name;

        Group(String name) {
            this.name = name;
        }

        public void visit(@NotNull WritableSettings settings) {
            settings.setString("name", name);
        }

        public void visit(@NotNull ReadableSettings settings) {
            name = settings.getString("name", name);
        }
    }

    /**
     * Not a Visitor, so plain texts are never saved with the settings.
     */
    private static final class Text {
        final String text;

        Text(String text) {
            this.text = text;
        }
    }
}
