package talvatra;

class ObfuscateLogCacheFinish extends ConfirmChoiceListener {
  final ObfuscateLogCachePage page;
  final DialogHost context;

  final ObfuscateLogCacheAction action;

  ObfuscateLogCacheFinish(ObfuscateLogCacheAction action, ObfuscateLogCachePage page, DialogHost context) {
    this.action = action;
    this.page = page;
    this.context = context;
  }

  @Override
  protected void onOk() {
    final LogCacheListEntry entry = page.getSelectedEntry();
    // The selection is set by the page's applyValues; checkNotNull fails instead of passing a null
    // entry on.
    Diagnostics.checkNotNull(entry);

    action.context.getJobQueue().schedule(new ObfuscatedLogCacheExportJob(entry.getUrl(), page.getOutputFile(), page.getMappingFile(), action.context.getProvider(), action.entrySource, context));
  }
}
