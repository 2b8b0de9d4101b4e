/*
 * Mutable holder for report export options, persisted through the two Visitor methods: report only
 * changed revisions, output file, format and style sheet. The write visitor stores each field
 * under a fixed key. The read visitor loads the same keys and uses the current field values as
 * defaults, so a missing key leaves its field unchanged.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class ReportExportSettings implements Visitor {
    /**
     * Stays true until a setter or a read visit changes it.
     */
    private boolean reportOnlyChanged = true;
    private File outputFile;
    private ExportFormat exportFormat;
    private File styleSheetFile;

    public boolean isReportOnlyChanged() {
        return this.reportOnlyChanged;
    }

    public void setReportOnlyChanged(boolean flag) {
        this.reportOnlyChanged = flag;
    }

    public File getOutputFile() {
        return this.outputFile;
    }

    public void setOutputFile(File file) {
        this.outputFile = file;
    }

    public ExportFormat getExportFormat() {
        return this.exportFormat;
    }

    public void setExportFormat(ExportFormat format) {
        this.exportFormat = format;
    }

    public File getStyleSheetFile() {
        return this.styleSheetFile;
    }

    public void setStyleSheetFile(File file) {
        this.styleSheetFile = file;
    }

    public void visit(@NotNull WritableSettings out) {
        out.setBoolean("reportOnlyActuallyChangedRevisions", this.reportOnlyChanged);
        SettingsHelper.setFile(out, "exportOutputFile", this.outputFile);
        SettingsHelper.setType(out, "exportFormat", this.exportFormat);
        SettingsHelper.setFile(out, "exportStyleSheetFile", this.styleSheetFile);
    }

    /**
     * The keys must match those written above; for example, a settings store without
     * "exportFormat" keeps the format already held.
     */
    public void visit(@NotNull ReadableSettings in) throws SettingsException {
        this.reportOnlyChanged = in.getBoolean("reportOnlyActuallyChangedRevisions", this.reportOnlyChanged);
        this.outputFile = SettingsHelper.getFile(in, "exportOutputFile", this.outputFile);
        this.exportFormat = (ExportFormat) SettingsHelper.getType(in, "exportFormat", this.exportFormat, ExportFormat.class);
        this.styleSheetFile = SettingsHelper.getFile(in, "exportStyleSheetFile", this.styleSheetFile);
    }
}
