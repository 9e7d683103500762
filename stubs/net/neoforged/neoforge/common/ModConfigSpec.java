// Stand-in for NeoForge's ModConfigSpec: boolean values in [section] tables of a plain key = value file.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ModConfigSpec {
    private final List<BooleanValue> values;

    private ModConfigSpec(List<BooleanValue> values) {
        this.values = values;
    }

    /**
     * Writes the defaults when the file is missing, then reads its values.
     */
    public void load(Path file) {
        try {
            if (Files.notExists(file)) {
                StringBuilder out = new StringBuilder();
                String section = "";
                for (BooleanValue value : values) {
                    if (!value.section.equals(section)) out.append('[').append(section = value.section).append("]\n");
                    if (value.comment != null) out.append("# ").append(value.comment).append('\n');
                    out.append(value.key).append(" = ").append(value.value).append('\n');
                }
                Files.createDirectories(file.toAbsolutePath().getParent());
                Files.writeString(file, out);
            }
            String section = "";
            for (String line : Files.readAllLines(file)) {
                line = line.strip();
                if (line.startsWith("[")) {
                    section = line.substring(1, line.length() - 1).strip();
                } else if (!line.startsWith("#") && line.contains("=")) {
                    String key = line.substring(0, line.indexOf('=')).strip();
                    for (BooleanValue value : values) {
                        if (value.section.equals(section) && value.key.equals(key)) {
                            // Any text other than true, in any case, reads as false here.
                            // NeoForge's spec instead corrects an invalid entry back to its
                            // default.
                            value.value = Boolean.parseBoolean(line.substring(line.indexOf('=') + 1).strip());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<BooleanValue> values = new ArrayList<>();
        private final List<String> path = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            BooleanValue value = new BooleanValue(String.join(".", path), key, comment, defaultValue);
            comment = null;
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class BooleanValue {
        private final String section;
        private final String key;
        private final String comment;
        private boolean value;

        private BooleanValue(String section, String key, String comment, boolean value) {
            this.section = section;
            this.key = key;
            this.comment = comment;
            this.value = value;
        }

        /**
         * Before load runs, this returns the default. NeoForge's config values throw when read
         * before their config is loaded.
         */
        public Boolean get() {
            return value;
        }
    }
}
