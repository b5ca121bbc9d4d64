package com.norsavia.urlchecker;

import android.content.Context;

import com.dorrarex.components.financialcategorizer.FinanceCategory;
import com.dorrarex.components.financialcategorizer.FinancialCategorizer;
import com.dorrarex.components.urlchecker.UrlCategory;
import com.dorrarex.components.urlchecker.UrlChecker;
import com.dorrarex.components.urlchecker.UrlCheckerClientEnum;
import com.dorrarex.components.urlchecker.UrlInfo;
import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.featureusagestatistics.EventName;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.license.LicenseChecker;
import com.norsavia.webfilter.PageInfo;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.IOException;
import java.net.URL;

import norsavia.core.StatisticsReporter;
import norsavia.core.FeatureUsageSenderHolder;

/**
 * Entry point for URL checks and bank-page categorisation. A license check runs on construction.
 * Every URL check reports web filter usage before it runs.
 */
@PublicAPI
public final class UrlCheckService {

    @NotObfuscated
    private FinancialCategorizer mFinancialCategorizer;

    @NotObfuscated
    private final UrlChecker mUrlChecker;


    /**
     * Main constructor
     *
     * @param context Application context, e.g., getApplicationContext() from Activity.
     * @throws SdkLicenseViolationException In the case of unlicensed bundle calling
     */
    public UrlCheckService(Context context) throws SdkLicenseViolationException {
        // This runs first so that an unlicensed caller gets the exception before any component is
        // created.
        LicenseChecker.ensureLicensed();
        mFinancialCategorizer = FinancialCategorizer.getInstance();
        // The checker gets a statistics reporter built from the given context and the native
        // handle held by ServiceLocator.
        mUrlChecker = new UrlChecker(StatisticsReporter.getInstance(context),  ServiceLocator.getInstance().nativeHandle);
    }

    /**
     * Usage is reported before the check, so it is recorded even when checkUrlExt throws
     * IOException.
     */
    private UrlInfo recordAndCheckUrlExt(String url, UrlCheckerClientEnum client) throws IOException {
        FeatureUsageSenderHolder.getSender().sendEvent(EventName.IsWebFilterUsed, "true");
        return mUrlChecker.checkUrlExt(url, client);
    }


    /**
     * @param source is the source of the url (not nullable)
     * @return the matching {@link UrlCheckerClientEnum}
     */
    private static UrlCheckerClientEnum toUrlCheckerClient(UrlSourceEnum source) {
        // A null source throws NullPointerException from the switch. Any constant without a case
        // throws AssertionError, so each new UrlSourceEnum value needs its own case here.
        switch (source) {
            case WebClient:
                return UrlCheckerClientEnum.WebClient;
            case SmsClient:
                return UrlCheckerClientEnum.SmsClient;
            default:
                throw new AssertionError("Unknown url source");
        }
    }

    /**
     * Same as recordAndCheckUrlExt but calls checkUrl. Usage is reported even if the check then
     * fails.
     */
    private UrlInfo recordAndCheckUrl(String url, UrlCheckerClientEnum client) throws IOException {
        FeatureUsageSenderHolder.getSender().sendEvent(EventName.IsWebFilterUsed, "true");
        return mUrlChecker.checkUrl(url, client);
    }


    /**
     * The verdict and the extended categories are copied as they are. Only the category bit mask
     * is expanded into an array.
     */
    private static PageInfo toPageInfo(UrlInfo urlInfo) {
        PageInfo pageInfo = new PageInfo();
        pageInfo.mVerdict = urlInfo.mVerdict;
        pageInfo.mCategories = UrlCategory.getCategoriesArrayByMask(urlInfo.mCategories);
        pageInfo.mCategoryExt = urlInfo.mCategoriesExt;
        return pageInfo;
    }

    /**
     * Checks an url-address of a bank page for financial category
     *
     * @param url url-address to check
     * @return {@link FinanceCategory}
     */
    public final FinanceCategory checkBankUrl(String url) {
        // This does not go through recordAndCheckUrl, so bank categorisation is never reported as
        // web filter usage.
        return mFinancialCategorizer.categorize(url);
    }

    /**
     * Checks an url-address of a bank page for financial category
     *
     * @param url url-address to check
     * @return {@link FinanceCategory}
     */
    public final FinanceCategory checkBankUrl(URL url) {
        // A null URL throws NullPointerException from toString before categorisation.
        return mFinancialCategorizer.categorize(url.toString());
    }

    /**
     * Checks an url-address of a web page.
     * Returns verdict about page's security.
     * You need to specify a source of request (WebClient or SmsClient).
     *
     * @param url    url-address to check
     * @param source source of request
     * @return {@link PageInfo}. Provide information about page's security category and it's verdict.
     * @throws IOException In the case of the networking problem or timeout
     */

    public final PageInfo checkPage(String url, UrlSourceEnum source) throws IOException {
        // The checkPage forms convert the result to PageInfo. The checkUrl forms return the raw
        // UrlInfo.
        final UrlInfo pageInfo = recordAndCheckUrl(url, toUrlCheckerClient(source));
        return toPageInfo(pageInfo);
    }

    /**
     * Checks an url-address of a web page.
     * Returns verdict about page's security.
     * You need to specify a source of request (WebClient or SmsClient).
     *
     * @param url    url-address to check
     * @param source source of request
     * @return {@link PageInfo}. Provide information about page's security category and it's verdict.
     * @throws IOException In the case of the networking problem or timeout
     */
    public final PageInfo checkPage(URL url, UrlSourceEnum source) throws IOException {
        final UrlInfo pageInfo = recordAndCheckUrl(url.toString(), toUrlCheckerClient(source));
        return toPageInfo(pageInfo);
    }

    /**
     * Checks an url-address of a web page.
     * Returns verdict about page's security.
     * You need to specify a source of request (WebClient or SmsClient).
     *
     * @param url    url-address to check
     * @param source source of request
     * @return {@link UrlInfo}. Provide information about page's security category and it's verdict.
     * @throws IOException In the case of the networking problem or timeout
     */
    public final UrlInfo checkUrl(String url, UrlSourceEnum source) throws IOException {
        return recordAndCheckUrl(url, toUrlCheckerClient(source));
    }

    /**
     * Checks an url-address of a web page.
     * Returns verdict about page's security.
     * You need to specify a source of request (WebClient or SmsClient).
     *
     * @param url    url-address to check
     * @param source source of request
     * @return {@link UrlInfo}. Provide information about page's security category and it's verdict.
     * @throws IOException In the case of the networking problem or timeout
     */
    public final UrlInfo checkUrl(URL url, UrlSourceEnum source) throws IOException {
        return recordAndCheckUrl(url.toString(), toUrlCheckerClient(source));
    }

    /**
     * @param url to be checked
     * @return {@link UrlInfo}
     * @throws IOException in the case of a problem with a network
     */
    public final UrlInfo checkUrl(String url) throws IOException {
        // The overloads without a source always check as WebClient.
        return recordAndCheckUrl(url, toUrlCheckerClient(UrlSourceEnum.WebClient));
    }

    /**
     * @param url to be checked
     * @return {@link UrlInfo}
     * @throws IOException in the case of a problem with a network
     */
    public final UrlInfo checkUrl(URL url) throws IOException {
        return recordAndCheckUrl(url.toString(), toUrlCheckerClient(UrlSourceEnum.WebClient));
    }

    /**
     * Checks an url-address of a web page.
     * Returns verdict about page's security.
     * You need to specify a source of request (WebClient or SmsClient).
     *
     * @param url    url-address to check
     * @param source source of request
     * @return {@link UrlInfo}. Provide information about page's security category and it's verdict.
     * @throws IOException In the case of the networking problem or timeout
     */
    public final UrlInfo checkUrlExt(String url, UrlSourceEnum source) throws IOException {
        return recordAndCheckUrlExt(url, toUrlCheckerClient(source));
    }

    /**
     * Checks an url-address of a web page.
     * Returns verdict about page's security.
     * You need to specify a source of request (WebClient or SmsClient).
     *
     * @param url    url-address to check
     * @param source source of request
     * @return {@link UrlInfo}. Provide information about page's security category and it's verdict.
     * @throws IOException In the case of the networking problem or timeout
     */
    public final UrlInfo checkUrlExt(URL url, UrlSourceEnum source) throws IOException {
        return recordAndCheckUrlExt(url.toString(), toUrlCheckerClient(source));
    }

    /**
     * @param url to be checked
     * @return {@link UrlInfo}
     * @throws IOException in the case of a problem with a network
     */
    public final UrlInfo checkUrlExt(String url) throws IOException {
        // The Ext forms differ from checkUrl only in calling checkUrlExt on the checker.
        return recordAndCheckUrlExt(url, toUrlCheckerClient(UrlSourceEnum.WebClient));
    }

    /**
     * @param url to be checked
     * @return {@link UrlInfo}
     * @throws IOException in the case of a problem with a network
     */
    public final UrlInfo checkUrlExt(URL url) throws IOException {
        return recordAndCheckUrlExt(url.toString(), toUrlCheckerClient(UrlSourceEnum.WebClient));
    }

    /**
     * @return timeout used by the url checker.
     */
    public final int getTimeout() {
        // All checks made through this instance share the single mUrlChecker, so they all use this
        // timeout.
        return mUrlChecker.getTimeout();
    }

    /**
     * @param timeout timeout used by the url checker.
     */
    public final void setTimeout(int timeout) {
        // This affects every later check on this instance, including checks already made from
        // other threads.
        mUrlChecker.setTimeout(timeout);
    }
}
