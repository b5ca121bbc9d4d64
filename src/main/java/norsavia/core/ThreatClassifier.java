package norsavia.core;

import android.support.annotation.NonNull;

import com.dorrarex.components.utils.StringUtils2;
import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatType;

import java.util.Locale;

/**
 * Classifies and categorizes threats based on their properties.
 * <p>
 * Analyzes threat names to determine type (malware, adware, riskware)
 * and detects suspicious patterns like banking Trojans or SMS interceptors.
 */
public final class ThreatClassifier {

    /**
     * Keywords for identifying suspicious threat types in threat names.
     */
    private static final String[] keywords = new String[9];
    /**
     * Corresponding suspicious threat type classifications.
     */
    private static final SuspiciousThreatType[] suspiciousTypes = {
            SuspiciousThreatType.BankSms,
            SuspiciousThreatType.ScreenCapture,
            SuspiciousThreatType.ReceiveSms,
            SuspiciousThreatType.ReadSms,
            SuspiciousThreatType.WriteSms,
            SuspiciousThreatType.SendSms,
            SuspiciousThreatType.DeviceAdmin,
            SuspiciousThreatType.CanRootDevice,
            SuspiciousThreatType.ReceiveSmsSamePort
    };

    /**
     * Parses threat name to detect suspicious threat patterns.
     *
     * @param threatName the threat name to analyze
     * @return the suspicious type if detected, null otherwise
     */
    public static SuspiciousThreatType parseSuspiciousType(
            String threatName) {
        if (threatName != null) {
            String lowerName = threatName.toLowerCase(Locale.US);
            String prefix = "heur:safemoney.androidos.";
            int position = lowerName.indexOf(prefix);
            // Returns null when the prefix is absent or nothing follows it.
            if (position < 0 || lowerName.length()
                    <= prefix.length() + position) {
                return null;
            }
            String suffix = lowerName.substring(
                    position + prefix.length());
            // Keywords are tested as prefixes in array order and the first match wins. Index i of
            // keywords pairs with index i of suspiciousTypes, so the two arrays must stay aligned.
            for (int i = 0; i < keywords.length; i++) {
                String keyword = keywords[i];
                if (suffix.length() >= keyword.length()
                        && suffix.substring(0, keyword.length())
                        .equals(keyword)) {
                    return suspiciousTypes[i];
                }
            }

            // the credential marker is matched case-sensitively on the original name
            String stripped = threatName.substring(
                    position + prefix.length());
            if (stripped.startsWith("BC")) {
                return SuspiciousThreatType.BankCredential;
            }
        }
        return null;
    }

    /**
     * Classifies a threat based on its name and properties.
     *
     * @param threat the threat to classify
     * @return the classified threat type
     */
    @NonNull
    public static ThreatType classifyThreat(@NonNull ScanThreatInfo threat) {
        String name = threat.getVirusName();
        ThreatType result;
        if (StringUtils2.isEmpty(name)) {
            result = ThreatType.None;
        } else {
            name = name.toLowerCase(Locale.US);
            if (name.startsWith("not-a-virus:")) {
                String remainder = name.substring("not-a-virus:".length());
                if (remainder.contains("adware.")) {
                    result = ThreatType.Adware;
                } else {
                    result = ThreatType.Riskware;
                }
            } else {
                if (name.contains("trojan-banker.")) {
                    result = ThreatType.TrojanBanker;
                } else {
                    result = ThreatType.Malware;
                }
            }
        }
        // The riskware flag overrides None, Malware and TrojanBanker, but leaves Adware and
        // Riskware unchanged.
        if (threat.riskware && result != ThreatType.Adware
                && result != ThreatType.Riskware) {
            result = ThreatType.Riskware;
        }
        return result;
    }

    static {
        // Order matters because the first prefix match wins in parseSuspiciousType.
        keywords[0] = "sms";
        keywords[1] = "screenshot";
        keywords[2] = "receive_sms";
        keywords[3] = "read_sms";
        keywords[4] = "write_sms";
        keywords[5] = "send_sms";
        keywords[6] = "device_admin";
        keywords[7] = "rooter.a.silent";
        keywords[8] = "data_sms_received";
    }
}
