package talvatra;

/**
 * Dialog button that stores its fixed checked value as the owner's replaceEnabled and closes
 * the owner as its primary button does.
 */
class OptionToggle extends Command2 {
    final boolean checked;
    final AbstractMergeDialog owner;

    OptionToggle(final AbstractMergeDialog owner, final String s, final boolean checked) {
        super(s);
        this.owner = owner;
        this.checked = checked;
    }

    @Override
    protected void execute() {
        this.owner.replaceEnabled = this.checked;
        this.owner.cancel2();
    }
}
