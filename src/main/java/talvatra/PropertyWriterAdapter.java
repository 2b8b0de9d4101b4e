package talvatra;

import com.miratra.openapi.talvatra.file.gui.SvnFilePropertyWriter;

import org.jetbrains.annotations.NotNull;

/**
 * Lets a plug-in's file column or filter store its values in a row's property writer.
 */
final class PropertyWriterAdapter implements SvnFilePropertyWriter {
    private final PropertyWriter writer;

    public PropertyWriterAdapter(@NotNull PropertyWriter writer) {
        this.writer = writer;
    }

    /**
     * Key and value go to the row's writer unchanged.
     */
    public void put(String key, Object value) {
        writer.put(key, value);
    }
}
