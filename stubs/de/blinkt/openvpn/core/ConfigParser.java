package de.blinkt.openvpn.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.blinkt.openvpn.VpnProfile;

/**
 * Stand-in for the OpenVPN library's config parser (ics-openvpn, not served): reads an .ovpn file
 * (options one a line, files inline as &lt;tag&gt;...&lt;/tag&gt;) into a profile. Only the
 * options whose profile fields the VPN client uses are taken over.
 */
public class ConfigParser {
    public static final String CONVERTED_PROFILE = "converted Profile";
    private static final String INLINE_TAG = "[[INLINE]]";

    public static class ConfigParseError extends Exception {
        ConfigParseError(String message) {
            super(message);
        }
    }

    /** Each option's occurrences, each one as its words (the option name first). */
    private final Map<String, List<List<String>>> mOptions = new HashMap<>();

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader in = new BufferedReader(reader);
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            if (line.startsWith("<") && line.endsWith(">") && !line.startsWith("</")) {
                String tag = line.substring(1, line.length() - 1);
                StringBuilder content = new StringBuilder();
                for (String inline; !("</" + tag + ">").equals(inline = in.readLine()); ) {
                    if (inline == null) {
                        throw new ConfigParseError("No closing tag found for <" + tag + ">");
                    }
                    content.append(inline).append('\n');
                }
                add(Arrays.asList(tag, INLINE_TAG + content));
            } else {
                add(Arrays.asList(line.split("\\s+")));
            }
        }
    }

    private void add(List<String> words) {
        String option = words.get(0).startsWith("--") ? words.get(0).substring(2) : words.get(0);
        List<List<String>> occurrences = mOptions.get(option);
        if (occurrences == null) {
            occurrences = new ArrayList<>();
            mOptions.put(option, occurrences);
        }
        occurrences.add(words);
    }

    /** The first argument of the option's last occurrence, or null. */
    private String argument(String option) {
        List<List<String>> occurrences = mOptions.get(option);
        if (occurrences == null) {
            return null;
        }
        List<String> words = occurrences.get(occurrences.size() - 1);
        return words.size() > 1 ? words.get(1) : null;
    }

    public VpnProfile convertProfile() throws ConfigParseError {
        List<List<String>> remotes = mOptions.get("remote");
        if (remotes == null) {
            throw new ConfigParseError("No remote server given");
        }
        VpnProfile profile = new VpnProfile(CONVERTED_PROFILE);
        profile.mConnections = new Connection[remotes.size()];
        for (int i = 0; i < remotes.size(); i++) {
            List<String> remote = remotes.get(i);
            if (remote.size() < 2) {
                throw new ConfigParseError("remote needs a server");
            }
            Connection connection = new Connection();
            connection.mServerName = remote.get(1);
            if (remote.size() > 2) {
                connection.mServerPort = remote.get(2);
            }
            profile.mConnections[i] = connection;
        }
        profile.mServerName = profile.mConnections[0].mServerName;
        profile.mServerPort = profile.mConnections[0].mServerPort;
        profile.mCaFilename = argument("ca");
        profile.mClientCertFilename = argument("cert");
        profile.mClientKeyFilename = argument("key");
        profile.mTLSAuthFilename = argument("tls-auth");
        profile.mPKCS12Filename = argument("pkcs12");
        profile.mCrlFilename = argument("crl-verify");
        profile.mUseLzo = mOptions.containsKey("comp-lzo");
        profile.mUsePull = mOptions.containsKey("client") || mOptions.containsKey("pull");
        return profile;
    }

    /** The auth-user-pass file (or inline block) of the config, or null. */
    public String getAuthUserPassFile() {
        return argument("auth-user-pass");
    }

    /** Takes user name and password from an embedded auth-user-pass block (one a line). */
    public static void useEmbbedUserAuth(VpnProfile profile, String inlineData) {
        String data = inlineData.contains(INLINE_TAG)
                ? inlineData.substring(inlineData.indexOf(INLINE_TAG) + INLINE_TAG.length()) : inlineData;
        String[] lines = data.split("\n");
        if (lines.length >= 2) {
            profile.mUsername = lines[0];
            profile.mPassword = lines[1];
        }
    }
}
