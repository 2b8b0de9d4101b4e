/*
 * Selected-item action that moves to the next or previous change in the owning compare panel.
 * Applicability and execution depend only on the panel and the flag, not on the item.
 */
package talvatra;

public class ConditionAction extends SelectedItemAction {
    private final ComparePanelBase owner;
    private final boolean flag;

    public ConditionAction(ComparePanelBase owner, boolean flag) {
        super(owner);
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    protected boolean isApplicable(Item item) {
        return this.owner.canMoveChange(this.flag);
    }

    @Override
    protected void execute(Item item) {
        this.owner.moveChange(this.flag);
    }
}
