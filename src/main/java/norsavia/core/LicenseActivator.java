/*
 * Runs a license activation request against one or more servers and turns the outcome into a
 * LicenseResult for the listener. activate walks a queue of servers, seeded with the caller's host
 * and extended only by a redirect from that host. It moves to the next server on a non-zero
 * response code, on maintenance or server-error codes and on redirects. Other parsed result codes
 * go to handleActivationResponse, which stamps the settings. On success, handleActivationResponse
 * writes the ticket, checks it through LicenseState, saves it and reports the new status. activate
 * returns true only for code 17 or a saved ticket.
 */
package norsavia.core;

import android.util.Base64;

import com.dorrarex.components.utils.StringUtils2;
import com.norsavia.license.LicenseEnvironment;
import com.norsavia.license.LicenseHelper;
import com.norsavia.license.LicenseSettings;
import com.norsavia.licensing.LicenseController;
import com.norsavia.licensing.LicenseEventListener;
import com.norsavia.licensing.LicenseJsonParser;
import com.norsavia.licensing.LicenseResult;
import com.norsavia.licensing.LicenseTask;

import java.nio.charset.Charset;
import java.util.LinkedList;

import org.json.JSONException;

public abstract class LicenseActivator extends LicenseTask
{
    /**
     * Performs each request and afterwards exposes the response code, reason and body of that
     * exchange; built from the license file with an empty password.
     */
    private final UrlCheckSession ticketChecker;
    /**
     * Volatile because cancel may run on another thread while activate is looping; it is read only
     * after a request returns.
     */
    private volatile boolean cancelled;
    protected final LicenseController licenseStore;
    protected LicenseEnvironment license;
    /**
     * Server of the current attempt; stored as user id for code 16 and passed to LicenseFileStore
     * on success, replaced by the device key when empty.
     */
    private String currentServer;
    private static final String TAG= LicenseActivator.class.getSimpleName();
    
    LicenseActivator(LicenseEventListener eventListener, LicenseController controller, LicenseEnvironment environment)
    {
        this.licenseStore = controller;
        listener = eventListener;
        ticketChecker = new UrlCheckSession( LicenseHelper.openLicenseFile( environment ), LicenseHelper.emptyPassword());
        license = environment;
    }
    
    @Override
    public void cancel()
    {
        cancelled = true;
    }

    protected boolean activate( String host, String uri, String activationCode)
    {
        // Clears an earlier cancellation so a new attempt starts fresh, then signals the listener
        // before the first request.
        cancelled = false;
        listener.onCancelled();
        // Servers still to try; only the initial host can add entries, so the queue is expanded at
        // most once.
        LinkedList<String> ls = new LinkedList<String>();
        ls.add(host);
        String error = "";
        // net records a 998 or 999 result from some server and online a non-zero response code;
        // after the loop net takes precedence, then online.
        boolean net = false;
        boolean online = false;
        while (!ls.isEmpty())
        {
            currentServer = ls.poll();
            // A false result ends the loop at once and falls through to the summary result below;
            // otherwise the response code and body are examined.
            if (!ticketChecker.isBlocked( currentServer + uri, activationCode))
            {
                break;
            }
            LicenseEventListener eventListener;
            LicenseResult eventArgs = null;                
            // Cancellation is noticed only after a request completes; reporting 2 here stops any
            // further servers from being tried.
            if(cancelled)
            {
                eventListener = listener;
                eventArgs = new LicenseResult(2, null);
            }
            else if (ticketChecker.getResponseCode() == -4)
            {
                // Response code -4 ends the attempt with 602 without trying the remaining servers.
                eventListener = listener;
                eventArgs = new LicenseResult(602, null);
            }
            else 
            {
                // Any other non-zero response code moves on to the next server, keeping its reason
                // for the summary result.
                if (ticketChecker.getResponseCode() != 0)
                {
                    online = true;
                    error = ticketChecker.getReason();
                    continue;
                }
                try
                {
                    ActivationResponseImpl rsp1 = new ActivationResponseImpl(ticketChecker.getBody(), license);
                    switch (rsp1.getResultCode())
                    {
                        case 5:
                            // Only the first server may redirect to other activation centers
                            if(currentServer.equals(host))
                            {
                                // Appends every listed center except the current one, in list
                                // order. Example: host A answering 5 with [A, B, C] queues B, then
                                // C.
                                String[] hostArray = rsp1.getActivationCenters();
                                if (hostArray != null)
                                {
                                    for (String center : hostArray)
                                    {
                                        if(!center.equals(currentServer))
                                        {
                                            ls.add(center);
                                        }
                                    }
                                }
                            }
                            // A code 5 from any later server adds nothing and simply moves on.
                            continue;
                        case 17:
                            // Code 17 counts as success: the check time is stamped and true
                            // returned without writing a ticket.
                            markSettingsChecked(licenseStore.getSettings());
                            LicenseResult result = new LicenseResult(false, 0, null, null);
                            listener.onResult(result);
                            return true;
                        case 998:
                        case 999:
                            // Maintenance or internal server error: remember it and try the next
                            // server.
                            net = true;
                            continue;
                        default:
                            // Every other result code, including 0, is resolved by
                            // handleActivationResponse, which ends the loop with its return value.
                            return handleActivationResponse(currentServer, rsp1);                                
                    }
                }
                catch (JSONException exc)
                {
                    // A body that cannot be parsed reports 5 and abandons the remaining servers.
                    eventListener = listener;
                    eventArgs = new LicenseResult(5, null);
                }
            }
            eventListener.onResult(eventArgs);
            return false;
        }
        // Summary when the queue is exhausted or the loop broke. Example: A redirects to B and C,
        // B answers 998 and C fails with a non-zero response code, so net wins and 8 is sent with
        // C's reason. error is empty when no response code failed.
        LicenseEventListener eventListener;
        LicenseResult eventArgs = null;
        if (cancelled)
        {
            eventListener = listener;
            eventArgs = new LicenseResult(2, null);
        }
        else if (net)
        {
            eventListener = listener;
            eventArgs = new LicenseResult(8, error);
        }
        else if (online)
        {
            eventListener  = listener;
            eventArgs = new LicenseResult(3, error);
        }
        else 
        {
            eventListener = listener;
            eventArgs = new LicenseResult(622, null);
        }
        eventListener.onResult(eventArgs);
        return false;
    }

    /**
     * Settings are stamped first for every code. Most codes send one listener result and return
     * false. Only a saved ticket returns true, and codes not listed return false without notifying
     * the listener.
     */
    public boolean handleActivationResponse(String host, ActivationResponseImpl rsp)
    {
        LicenseEventListener eventListener;
        LicenseResult eventArgs = null;
        int code = 0;
        try
        {
            code = rsp.getResultCode();
        }
        catch (JSONException ignored)
        {
        }
        LicenseSettings settings = licenseStore.getSettings();
        markSettingsChecked(settings);
        switch (code)
        {
            default:
                return false;
            case 14:
                eventListener = listener;
                eventArgs = new LicenseResult(5, null);
                eventListener.onResult(eventArgs);
                return false;
            case 0:
                long time = System.currentTimeMillis();
                // Header and body use the same timestamp, which is also handed to the store on
                // save.
                Ticket ticketHeader = rsp.getTicketHeader(time);
                // The header is written to the license path before the ticket is validated, so it
                // remains on disk even if the checks below fail.
                TicketWriter.writeToFile(ticketHeader, LicenseHelper.buildLicensePath(license));
                Ticket ticketBody = rsp.getTicketBody(time);
                try
                {
                    LicenseJsonParser parser = new LicenseJsonParser(ticketHeader, ticketBody);
                    LicenseState state = new LicenseState(settings, parser);
                    // A ticket that LicenseState does not report as upgradable gives 57005, and
                    // nothing further is saved.
                    if (state.isUpgradable())
                    {
                        if (StringUtils2.isEmpty(currentServer))
                        {
                            currentServer = settings.getDeviceKey();
                        }
                        // A failed save becomes an exception so the catch below reports 5, the
                        // same as a parse failure.
                        if(new LicenseFileStore(license).save( ticketHeader, ticketBody, currentServer, time))
                        {
                            // Clears any user id left by an earlier code 16 response before
                            // reporting success with the new status.
                            settings.setUserId("");
                            settings.save();
                            LicenseStatus2 status = new LicenseStatus2(settings, state);
                            LicenseResult resultArgs = new LicenseResult(true, 0, null, status);
                            listener.onResult(resultArgs);
                            return true;
                        }
                        throw new Exception();
                    }
                    eventListener = listener;
                    eventArgs = new LicenseResult(57005, null);
                    eventListener.onResult(eventArgs);
                    return false;
                }
                catch (Exception result)
                {
                    eventListener = listener;
                    eventArgs = new LicenseResult(5, null);
                    eventListener.onResult(eventArgs);
                    return false;
                }
            case 1:
            case 8:
            case 9:
            case 10:
            case 13:
            case 15:
            case 18:
            case 17:
            case 19:
                eventListener = listener;
                eventArgs = new LicenseResult(5, null);
                eventListener.onResult(eventArgs);
                return false;
            case 12:
            case 11:
                eventListener = listener;
                eventArgs = new LicenseResult(57005, null);
                eventListener.onResult(eventArgs);
                return false;
            case 16:
                // Decodes the Base64 user data form with default flags and the platform default
                // charset and passes the text on with result 7, after storing the current server
                // as user id.
                byte[] decoded  = Base64.decode(rsp.getUserDataForm(), 0);
                String string = new String(decoded, Charset.defaultCharset());
                settings.setUserId(currentServer);
                settings.save();
                eventListener = listener;
                eventArgs = new LicenseResult(7, string);
                eventListener.onResult(eventArgs);
                return false;
            case 6:
            case 7:
                eventListener = listener;
                eventArgs = new LicenseResult(601, null);
                eventListener.onResult(eventArgs);
                return false;
            case 4:
                eventListener = listener;
                eventArgs = new LicenseResult(629, null);
                eventListener.onResult(eventArgs);
                return false;
            case 3:
                eventListener = listener;
                eventArgs = new LicenseResult(6, null);
                eventListener.onResult(eventArgs);
                return false;
            case 2:
                eventListener = listener;
                eventArgs = new LicenseResult(622, null);
                eventListener.onResult(eventArgs);
                return false;
        }
    }

    private void markSettingsChecked(LicenseSettings settings)
    {
        settings.setValidUntil(System.currentTimeMillis());
        settings.save();
    }

    @Override
    public abstract void execute();

    /**
     * Turns a server result code into a readable constant name; unknown codes fall back to their
     * decimal string, so 42 gives "42".
     */
    private String responseCodeName(int code)
    {
        switch (code)
        {
            case 0:
                return "RESPONSE_SUCCESS";
            case 1:
                return "RESPONSE_INVALID_REQUEST";
            case 2:
                return "RESPONSE_INVALID_ACTIVATION_CODE_FORMAT";
            case 3:
                return "RESPONSE_OLD_ACTIVATION_CODE_FORMAT";
            case 4:
                return "RESPONSE_MACHINE_TIME_IS_NOT_SYNCHRONIZED";
            case 5:
                return "RESPONSE_ACTIVATION_CODE_IS_NOT_FOUND";
            case 6:
                return "RESPONSE_ACTIVATION_CODE_IS_BLOCKED";
            case 7:
                return "RESPONSE_LICENSE_TICKET_SEQUENCE_IS_BLOCKED";
            case 8:
                return "RESPONSE_INVALID_ACTIVATION_REGION";
            case 9:
                return "RESPONSE_INVALID_APPLICATION_LOCALIZATION";
            case 10:
                return "RESPONSE_INVALID_APPLICATION_VERSION";
            case 11:
                return "RESPONSE_LICENSE_EXPIRED";
            case 12:
                return "RESPONSE_SUBSCRIPTION_EXPIRED";
            case 13:
                return "RESPONSE_ACTIVATION_COUNT_LIMIT_IS_REACHED";
            case 14:
                return "RESPONSE_INVALID_LICENSE_TICKET_SIGNATURE";
            case 15:
                return "RESPONSE_USER_DATA_GATHERING_IS_REQUIRED";
            case 16:
                return "RESPONSE_USER_DATA_VALIDATION_FAILED";
            case 17:
                return "RESPONSE_TICKET_REFRESHMENT_IS_NOT_REQUIRED";
            case 18:
                return "RESPONSE_INVALID_APPLICATION_ID";
            case 19:
                return "RESPONSE_SUBSCRIPTION_IS_NOT_ACTIVE";
            case 999:
                return "RESPONSE_SERVICE_IS_UNDER_MAINTENANCE";
            case 998:
                return "RESPONSE_INTERNAL_SERVER_ERROR";
            default:
                return Integer.toString(code);
        }
    }
}
