package br.com.fs.core.utils;

import com.google.gson.Gson;

/**
 * One Gson instance shared by the app's JSON reading and writing.
 */
public final class GsonProvider {

    private static final GsonProvider INSTANCE = new GsonProvider();

    private final Gson gson = new Gson();

    private GsonProvider() {
    }

    public static GsonProvider getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }
}
