package com.dorrarex.components.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.dorrarex.components.io.IoUtils;
import com.dorrarex.components.io.StreamUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonFileReader {
    private JsonFileReader() {
    }

    /**
     * Reads the whole file as UTF-8 text and parses it as one JSON object. The stream is closed
     * even when parsing throws.
     */
    public static JSONObject readJson(File file) throws IOException, JSONException {
        InputStream sizeReader = null;
        JSONObject jsonObject;
        try {
            sizeReader = new FileInputStream(file);
            jsonObject = new JSONObject(new String(StreamUtils.readBytes(sizeReader), "UTF-8"));
        } finally {
            IoUtils.closeQuietly(sizeReader);
        }
        return jsonObject;
    }
}
