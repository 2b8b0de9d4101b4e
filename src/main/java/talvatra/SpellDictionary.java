/*
 * Settings entry for one dictionary: a display name and a file, persisted through WritableSettings
 * and ReadableSettings.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.miratra.app.gui.Named;

public final class SpellDictionary implements Named, Visitor {
    private File file;
    private String name;

    /**
     * Returns the name trimmed by TextUtil; toString shows the raw name instead.
     */
    public String getValue() {
        return TextUtil.trimToEmpty(this.name);
    }

    @Override
    public String toString() {
        return this.name + " (" + this.file + ")";
    }

    public String getName() {
        return this.name;
    }

    public void setName(String str) {
        this.name = str;
    }

    public File getFile() {
        return this.file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Valid only when the trimmed name is non-null and the file exists as a regular file.
     */
    public boolean isValid() {
        return TextUtil.trimToNull(this.name) != null && this.file != null && this.file.isFile();
    }

    public void visit(WritableSettings writer) {
        if (writer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        writer.setString("name", this.name);
        SettingsHelper.setFile(writer, "file", this.file);
    }

    public void visit(ReadableSettings reader) {
        if (reader == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // A missing name key keeps the current name, but a missing file key resets the file to
        // null.
        this.name = reader.getString("name", this.name);
        this.file = SettingsHelper.getFile(reader, "file", (File) null);
        List list = new ArrayList();
        reader.getStringCollection("officialFiles", list);
        // A non-empty officialFiles list overrides the file with its first element. For example,
        // ["a.dic", "b.dic"] sets the file to a.dic.
        if (list.size() > 0) {
            this.file = new File((String) list.get(0));
        }
    }
}
