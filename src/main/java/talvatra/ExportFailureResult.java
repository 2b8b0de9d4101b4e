package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

class ExportFailureResult implements ResourceConsumer {
  final IOException error;
  final ObfuscatedLogCacheExportJob job;

  ExportFailureResult(ObfuscatedLogCacheExportJob job, IOException error) {
    this.job = job;
    this.error = error;
  }

  public void accept(@NotNull DialogHost context) {
    // The error is routed through the job's own error handler and logged under the shared task
    // log.
    CommandErrorHandler.handleIOErrorMessage(error, job.getErrorHandler(), SvnTask.LOG);
  }
}
