/*
 * When executed, opens a ConfigurePage for the transaction model, titled with the translated
 * "transactions.configure" text. It passes the page a ConfigureDoneListener that reads this
 * action's repository to run a forced refresh on confirm.
 */
package talvatra;

import com.miratra.app.gui.Translator;

final class ConfigureAction extends Action {

    /**
     * Package-visible so ConfigureDoneListener can reach it and refresh it after the page is
     * confirmed.
     */
    final RevisionPanelModel repository;
    private final ServiceContext2 settings;
    private final TransactionFrameStore transactionsModel;
    private final Translator messages;

    private final DialogHost frame;

    public ConfigureAction(RevisionPanelModel repository, ServiceContext2 settings, TransactionFrameStore transactionsModel, Translator messages, DialogHost frame)
    {
        this.repository = repository;
        this.settings = settings;
        this.transactionsModel = transactionsModel;
        this.messages = messages;
        this.frame = frame;
    }

@Override
protected void execute()
    {
        ConfigurePage page = new ConfigurePage(this.transactionsModel, messages.translate("transactions.configure"), this.settings, this.frame);

        page.open(new ConfigureDoneListener(this)
        );
    }
}
