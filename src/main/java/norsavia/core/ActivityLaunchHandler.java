package norsavia.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorrarex.components.io.IoUtils;
import com.dorrarex.components.io.StreamUtils;
import com.dorrarex.components.utils.HashUtils;
import com.dorrarex.components.utils.StringUtils2;
import com.dorrarex.components.webfilter.Request;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityLaunchHandler implements ProxyRequestHandler
{
    public static final String requestPath = StringUtils2.encode(HashUtils.hash(StringDecoder.decode(""), StringDecoder.decode("")));

    private static final LinkedHashSet<String> recentUuids = new LinkedHashSet<String>();

    private final Context context;


    public ActivityLaunchHandler(Context context)
    {
        this.context = context;
    }

    // Replaces every placeholder line token with a fresh UUID that is remembered for later validation.
    public static InputStream replaceTokens(InputStream input)
    {
        BufferedReader reader = null;
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            reader = new BufferedReader(new InputStreamReader(input, Charset.defaultCharset()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.indexOf(StringDecoder.decode("")) != -1) {
                    String uuid = UUID.randomUUID().toString();
                    rememberUuid(uuid);
                    line = line.replace(StringDecoder.decode(""), uuid);
                }
                output.write(line.getBytes(Charset.defaultCharset()));
            }
            return new ByteArrayInputStream(output.toByteArray());
        } catch (IOException e) {
            return input;
        } finally {
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(output);
        }
    }

    // Keeps only the 10 most recently issued UUIDs.
    private static void rememberUuid(String uuid)
    {
        synchronized (recentUuids) {
            recentUuids.add(uuid);
            if (recentUuids.size() > 10) {
                int c = recentUuids.size() - 10;
                for (Iterator<String> it = recentUuids.iterator(); c-- > 0 && it.hasNext(); ) {
                    it.next();
                    it.remove();
                }
            }
        }
    }

    private boolean launchFromJson(String json)
    {
        try {
            JSONObject object = new JSONObject(json);
            String uuid = object.getString(StringDecoder.decode(""));
            synchronized (recentUuids) {
                if (!recentUuids.remove(uuid)) {
                    return false;
                }
            }

            String category = object.getString(StringDecoder.decode(""));
            String action = object.getString(StringDecoder.decode(""));
            String packageName = object.getString(StringDecoder.decode(""));
            int flags = object.getInt(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(action) && !TextUtils.isEmpty(packageName)) {
                Intent intent = new Intent(action);
                intent.addCategory(category);
                intent.putExtra(StringDecoder.decode(""), packageName);
                if (object.has(StringDecoder.decode(""))) {
                    String componentClassName = object.getString(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(componentClassName)) {
                        intent.putExtra(StringDecoder.decode(""), componentClassName);
                    }
                }
                if (object.has(StringDecoder.decode(""))) {
                    String data = object.getString(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(data)) {
                        intent.putExtra(StringDecoder.decode(""), data);
                    }
                }
                intent.setFlags(flags);
                context.startActivity(intent);
            } else {
                return false;
            }
        } catch (JSONException ignored) {
            return false;
        }

        return true;
    }

    @Override
    public int handleRequest(Request request, OutputStream output)
    {
        String path = request.requestLine.uri.path;
        if (request.requestLine.method != Request.Method.POST || TextUtils.isEmpty(path) || !path.substring(1).equalsIgnoreCase(requestPath)) {
            return 2;
        }

        try {
            boolean success = launchFromJson(new String(request.body, Charset.defaultCharset()));
            if (success) {
                recentUuids.remove(path.substring(1));
                output.write(StringDecoder.decode("").getBytes(Charset.defaultCharset()));
            } else {
                output.write(StringDecoder.decode("").getBytes(Charset.defaultCharset()));
            }
        } catch (IOException ignored) {

        }
        return 1;
    }

    public boolean processStream(InputStream input)
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            StreamUtils.copy(input, output);
            return launchFromJson(new String(output.toByteArray(), Charset.defaultCharset()));
        } catch (IOException e) {
            return false;
        }
    }
}
