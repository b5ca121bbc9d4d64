package norsavia.core;

import android.content.Context;

import com.norsavia.internal.wifi.Category;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.wifi.CloudState;
import com.norsavia.wifi.Verdict;
import com.norsavia.wifi.WifiCheckResult;
import com.norsavia.wifi.impl.PacketSenderImpl;
import com.norsavia.wifi.impl.ReputationRequestPacket;
import com.norsavia.wifi.impl.ReputationRequestResult;
import com.norsavia.wifi.impl.StatPacket;

import java.io.IOException;

/**
 * Asks the cloud for the reputation of the connected Wi-Fi. A network failure gives Unknown with
 * CloudState.NotAvailable instead of an exception.
 */
public class WifiReputationChecker extends WifiReputationListenerBase
{

    private static final String TAG = WifiReputationChecker.class.getSimpleName();
    private final ReputationGateway packetSender;
    private final WifiDataProvider wifiInfoProvider;

    public WifiReputationChecker(Context context) throws SdkLicenseViolationException
    {
        this(context, new PacketSenderImpl(), new WifiDataProviderImpl(context));
    }

    /**
     * The gateway and the data provider are parameters, so the public constructor is the only
     * place that picks the implementations.
     */
    private WifiReputationChecker(Context context,
                                  ReputationGateway packetSender,
                                  WifiDataProvider wifiInfoProvider)
                                      throws SdkLicenseViolationException
    {
        super(context);
        this.packetSender = packetSender;
        this.wifiInfoProvider = wifiInfoProvider;
    }

    /**
     * An IOException becomes null, which checkWifi reads as the cloud being unavailable.
     */
    private ReputationRequestResult sendRequest(ReputationRequestPacket request)
    {
        try
        {
            return packetSender.sendReputationRequest(request);
        }
        catch (IOException e)
        {
            return null;
        }
    }

    @Override
    public final WifiCheckResult checkWifi() throws IOException
    {
        WifiSecurityConfig configuredSecurity = wifiInfoProvider.getConfiguredSecurity();
        // The only exception checkWifi raises itself is this one, when no network is connected.
        if (configuredSecurity == null)
        {
            throw new IOException("No wifi network is currently connected");
        }

        ReputationRequestPacket request = new ReputationRequestPacket(wifiInfoProvider);

        ReputationRequestResult response = sendRequest(request);

        WifiCheckResult checkResult;
        if (response == null)
        {
            checkResult = new WifiCheckResultImpl(request.getSsid(),
                                                  request.getBssid(),
                                                  Verdict.Unknown,
                                                  CloudState.NotAvailable);
        }
        else
        {
            Category category = Category.Unknown;
            Verdict verdict = Verdict.Unknown;
            // A silent response leaves verdict and category Unknown, but the cloud still counts as
            // Available.
            if (!response.isSilent())
            {
                // Security code 1 is Safe and 2 is Unsafe; any other value is Unknown.
                switch (response.security)
                {
                    case 1:
                        verdict = Verdict.Safe;
                        break;
                    case 2:
                        verdict = Verdict.Unsafe;
                        break;
                    default:
                        verdict = Verdict.Unknown;
                }

                // Category codes 1 to 4 map to Public, Private, Work and Unclassified; anything
                // else is Unknown.
                switch (response.category)
                {
                    case 1: {
                        category = Category.Public;
                        break;
                    }
                    case 2: {
                        category = Category.Private;
                        break;
                    }
                    case 3: {
                        category = Category.Work;
                        break;
                    }
                    case 4: {
                        category = Category.Unclassified;
                        break;
                    }
                    default: {
                        category = Category.Unknown;
                    }
                }
            }
            checkResult = new WifiCheckResultImpl(request.getSsid(),
                                                  request.getBssid(),
                                                  verdict,
                                                  CloudState.Available);
        }

        // store the verdict in the pending statistics packet of the same network
        WifiDaemon wifiDaemon = WifiDaemon.getInstance();
        // The BSSID match keeps a result from being attached to the packet of a network joined
        // after the request was built.
        String bssid = checkResult.getBssid();
        WifiStatisticsTracker connectionMonitor = wifiDaemon.connectionMonitor;
        StatPacket statPacket = connectionMonitor.getCurrentPacket();
        if (statPacket != null && statPacket.hasSameBssid(bssid))
        {
            statPacket.setProductBasedSecurity(checkResult.getVerdict());
            connectionMonitor.savePacket(statPacket);
        }

        return checkResult;
    }

    @Override
    public final boolean isSafe() throws IOException
    {
        WifiCheckResult result = checkWifi();
        // Throwing is the only way callers can tell "cloud unreachable" apart from a result.
        // Unknown and Unsafe both return false.
        if (result.getCloudState() == CloudState.NotAvailable)
            throw new IOException("Failed to check wifi reputation: can't connect to cloud");
        return result.getVerdict() == Verdict.Safe;
    }
}
