package com.norsavia.wifi.impl;

import android.util.Base64;

import com.evvania.ksn.locator.ServiceLocator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import norsavia.core.ReputationGateway;

/**
 * Passes a packet's five arrays unchanged to native code, together with the native handle of the
 * ServiceLocator instance. Array positions are the wire contract.
 */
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
        JSONObject answer = post("reputation", booleans, ints, longs, strings, bytes);
        return new ReputationRequestResult(answer.optInt("category"), answer.optInt("security"), answer.optInt("flags"));
    }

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
                byteFields.put(field == null ? "" : Base64.encodeToString(field, Base64.NO_WRAP));
            }
            packet.put("bytes", byteFields);
            HttpURLConnection connection = (HttpURLConnection) new URL(CLOUD_URL + path).openConnection();
            try {
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(packet.toString().getBytes("UTF-8"));
                out.close();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("Cloud answered " + connection.getResponseCode());
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
                String text = body.toString("UTF-8");
                return text.isEmpty() ? new JSONObject() : new JSONObject(text);
            } finally {
                connection.disconnect();
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONArray toArray(Object values) throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; values != null && i < Array.getLength(values); i++) {
            Object value = Array.get(values, i);
            array.put(value == null ? JSONObject.NULL : value);
        }
        return array;
    }

    @Override
    public final ReputationRequestResult sendRequest2(ReputationRequestPacket packet)
            throws IOException {

        ServiceLocator locator = ServiceLocator.getInstance();

        ReputationRequestResult result = sendRequest(locator.nativeHandle,
                packet.getBooleanData(), packet.getIntData(), packet.getLongData(), packet.getStringData(), packet.getByteData());

        return result;
    }

    // Java body of the engine call: the statistics packet goes to the cloud; true once it is taken.
    private boolean sendStatistics(long nativeLocator,
                                   boolean[] booleans,
                                   int[] ints,
                                   long[] longs,
                                   String[] strings,
                                   byte[][] bytes) {
        try {
            post("statistics", booleans, ints, longs, strings, bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public final boolean submitStat(StatPacket packet) {
        ServiceLocator locator = ServiceLocator.getInstance();

        // Returns the native outcome directly; nothing here retries.
        return sendStatistics(
                locator.nativeHandle,
                packet.getBooleanData(),
                packet.getIntData(),
                packet.getLongData(),
                packet.getStringData(),
                packet.getByteData());
    }
}
