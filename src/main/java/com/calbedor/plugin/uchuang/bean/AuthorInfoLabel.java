package com.calbedor.plugin.uchuang.bean;

import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

/**
 * One label (tab) of an author, label, rank, rice group, theme or topic page. praramDatas holds
 * the label's extra page parameters as JSON object text; the reply may send them as an object or
 * as a string, and both end up as that text ("" when absent).
 */
public class AuthorInfoLabel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    @JsonAdapter(value = JsonTextAdapter.class, nullSafe = false)
    private String praramDatas = "";

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPraramDatas() {
        return praramDatas;
    }

    /**
     * Reads any JSON value into a String: a string as it is, an object or array as its JSON text,
     * null as "". Writes the text back as a JSON string.
     */
    public static class JsonTextAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonElement element = com.google.gson.JsonParser.parseReader(in);
            if (element == null || element.isJsonNull()) {
                return "";
            }
            return element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }
    }
}
