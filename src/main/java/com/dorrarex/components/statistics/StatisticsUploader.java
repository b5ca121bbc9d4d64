package com.dorrarex.components.statistics;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Java body of the engine's statistics channel: a report goes as JSON to the statistics cloud
 * (the engine's endpoint, pointed at this machine).
 */
public final class StatisticsUploader {
    /** Where the statistics cloud stand-in takes reports. */
    public static final String STATISTICS_URL = "http://localhost:18080/sdk/statistics/";

    private StatisticsUploader() {
    }

    /**
     * Posts the report under its kind; true once the cloud has taken it.
     */
    public static boolean post(String kind, JSONObject report) {
        try {
            HttpURLConnection connection = send(STATISTICS_URL + kind, report);
            try {
                return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens a connection to the URL and writes the JSON body to it; the caller reads the answer and disconnects.
     */
    public static HttpURLConnection send(String url, JSONObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        return connection;
    }

    /** Hex text of a hash (empty for none). */
    public static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; bytes != null && i < bytes.length; i++) {
            builder.append(String.format("%02x", bytes[i] & 0xff));
        }
        return builder.toString();
    }
}
