// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth), a sign-in service: one signed-in user per app,
// kept in memory. Custom tokens are exchanged for id tokens at the sign-in server stand-in (TOKEN_SERVER, the local
// stub server); tasks complete before they are handed out.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseNetworkException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    /** Where custom tokens and uids are turned into id tokens. */
    public static String TOKEN_SERVER = "http://localhost:18080/login/firebase/";
    private static final Map<String, FirebaseAuth> INSTANCES = new HashMap<>();

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        FirebaseAuth auth = INSTANCES.get(app.getName());
        if (auth == null) {
            auth = new FirebaseAuth();
            INSTANCES.put(app.getName(), auth);
        }
        return auth;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCustomToken(String customToken) {
        try {
            JSONObject answer = call("signin", customToken);
            currentUser = new FirebaseUser(answer.getString("uid"), answer.getString("idToken"));
            return Task.forResult(new AuthResult(currentUser));
        } catch (Exception e) {
            return Task.forException(e);
        }
    }

    public void signOut() {
        currentUser = null;
    }

    static JSONObject call(String route, String body) throws Exception {
        HttpURLConnection connection;
        int code;
        String text;
        try {
            connection = (HttpURLConnection) new URL(TOKEN_SERVER + route).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new FirebaseNetworkException(e.getMessage());
        }
        if (code == HttpURLConnection.HTTP_NOT_FOUND) {
            throw new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", text);
        }
        if (code != HttpURLConnection.HTTP_OK) {
            throw new FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN", text);
        }
        return new JSONObject(text);
    }
}
