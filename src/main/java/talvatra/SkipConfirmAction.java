/*
 * When the user confirms the skip dialog, saves the commit options and hides the page's skip link.
 */
package talvatra;

class SkipConfirmAction extends PrimaryChoiceListener {
    final SkipLinkListener listener;

    SkipConfirmAction(SkipLinkListener skipLinkListener) {
        super();
        listener = skipLinkListener;
    }

    @Override
    protected void onPrimary() {
        listener.page.context.getCommitOptions().saveOptions();
        listener.skipLink.setVisible(false);
    }
}
