/*
 * Sends packets to the cloud as HTTP requests with JSON bodies. Both packet kinds become a JSON
 * object holding their five arrays and are posted to a path under CLOUD_URL. A reputation request
 * reads category, security and flags from the answer and fails with IOException. A statistics
 * submission reports only true or false.
 */
package com.norsavia.wifi.impl;

import android.util.Base64;

import com.dorrarex.components.io.StreamUtils;
import com.dorrarex.components.statistics.StatisticsUploader;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import norsavia.core.ReputationGateway;

public class PacketSenderImpl implements ReputationGateway {

    /** Where the reputation cloud stand-in answers (the engine's cloud endpoint, pointed at this machine). */
    static final String CLOUD_URL = "http://localhost:18080/sdk/wifi/";

    // Java body of the engine call: the packet goes to the cloud as JSON, the answer carries category, security and flags.
    private ReputationRequestResult sendRequest(long nativeLocator,
                                                boolean[] booleans,
                                                int[] ints,
                                                long[] longs,
                                                String[] strings,
                                                byte[][] bytes) throws IOException {
        // optInt gives 0 for a missing key, so an empty response body yields category 0, security
        // 0 and flags 0, which prints as Unknown, Unknown and live.
        JSONObject answer = post("reputation", booleans, ints, longs, strings, bytes);
        return new ReputationRequestResult(answer.optInt("category"), answer.optInt("security"), answer.optInt("flags"));
    }

    /**
     * Builds the body from the five arrays, posts it to CLOUD_URL plus path, and returns the
     * parsed answer; the connection is disconnected on every path out.
     */
    private static JSONObject post(String path, boolean[] booleans, int[] ints, long[] longs, String[] strings,
                                   byte[][] bytes) throws IOException {
        try {
            JSONObject packet = new JSONObject();
            packet.put("booleans", toArray(booleans));
            packet.put("ints", toArray(ints));
            packet.put("longs", toArray(longs));
            packet.put("strings", toArray(strings));
            JSONArray byteFields = new JSONArray();
            for (byte[] field : bytes) {
                // A null byte field becomes an empty string; the others become Base64 text without
                // line breaks.
                byteFields.put(field == null ? "" : Base64.encodeToString(field, Base64.NO_WRAP));
            }
            packet.put("bytes", byteFields);
            HttpURLConnection connection = StatisticsUploader.send(CLOUD_URL + path, packet);
            try {
                // Any status other than 200 becomes an IOException before the body is read.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("Cloud answered " + connection.getResponseCode());
                }
                InputStream in = connection.getInputStream();
                String text = new String(StreamUtils.readBytes(in), "UTF-8");
                in.close();
                return text.isEmpty() ? new JSONObject() : new JSONObject(text);
            } finally {
                connection.disconnect();
            }
        } catch (JSONException e) {
            // JSON errors, while building the body or parsing the answer, are turned into
            // IOException, so callers handle a single failure type.
            throw new IOException(e);
        }
    }

    /**
     * Works through reflection, so one method serves boolean, int, long and String arrays; a null
     * array gives an empty JSON array and null elements become JSONObject.NULL.
     */
    private static JSONArray toArray(Object values) throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; values != null && i < Array.getLength(values); i++) {
            Object value = Array.get(values, i);
            array.put(value == null ? JSONObject.NULL : value);
        }
        return array;
    }

    @Override
    public final ReputationRequestResult sendReputationRequest(ReputationRequestPacket packet)
            throws IOException {

        ServiceLocator locator = ServiceLocator.getInstance();

        return sendRequest(locator.nativeHandle,
                packet.getBooleanData(), packet.getIntData(), packet.getLongData(), packet.getStringData(), packet.getByteData());
    }

    // Java body of the engine call: the statistics packet goes to the cloud; true once it is taken.
    private boolean sendStatistics(long nativeLocator,
                                   boolean[] booleans,
                                   int[] ints,
                                   long[] longs,
                                   String[] strings,
                                   byte[][] bytes) {
        try {
            // The answer body is ignored; any IOException, including a non-200 status or an
            // unparsable answer, gives false.
            post("statistics", booleans, ints, longs, strings, bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public final boolean submitStat(StatPacket packet) {
        ServiceLocator locator = ServiceLocator.getInstance();

        return sendStatistics(
                locator.nativeHandle,
                packet.getBooleanData(),
                packet.getIntData(),
                packet.getLongData(),
                packet.getStringData(),
                packet.getByteData());
    }
}
