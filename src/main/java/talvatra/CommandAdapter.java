/*
 * An AcceleratorEditor whose messages are shown through the owning AcceleratorPage; all other
 * behaviour comes from the superclass.
 */
package talvatra;

class CommandAdapter extends AcceleratorEditor {
    final AcceleratorPage owner;

    CommandAdapter(AcceleratorPage owner, MenuContributions menuContributions, MenuItemRegistry menuItemRegistry, DialogHost dialogHost) {
        super(menuContributions, menuItemRegistry, dialogHost);
        this.owner = owner;
    }

    @Override
    protected void showMessage(String message) {
        this.owner.showMessage(message);
    }
}
