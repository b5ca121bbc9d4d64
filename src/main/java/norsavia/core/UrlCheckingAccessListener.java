package norsavia.core;

import com.dorrarex.components.urlchecker.UrlCheckerClientEnum;
import com.dorrarex.components.urlchecker.UrlInfo;
import com.dorrarex.components.urlfilter.UrlFilterHandler;
import com.dorrarex.components.urlfilter.WebAccessEvent;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

/**
 * Default listener: checks the URL, records blocked authorities in recentBlocks and attaches block
 * page data.
 */
final class UrlCheckingAccessListener implements WebAccessListener {
    private WebFilterEngine filter;
    private final UrlFilterHandler handler;

    UrlCheckingAccessListener(WebFilterEngine filter, UrlFilterHandler handler) {
        this.filter = filter;
        this.handler = handler;
    }

    @Override
    public final void onWebAccess(WebAccessEvent webAccessEvent) throws IOException {
        UrlInfo urlInfo;
        String url = webAccessEvent.url;
        if (this.filter.extendedCheck) {
            urlInfo = this.filter.urlChecker.checkUrlExtSafe(url, UrlCheckerClientEnum.WebClient);
        } else {
            urlInfo = this.filter.urlChecker.checkUrlSafe(url, UrlCheckerClientEnum.WebClient);
        }
        // Verdict 2 records the authority (host and port) so handleRequest can answer icon
        // requests for it. A malformed URL is stored whole.
        if (urlInfo.mVerdict == 2) {
            String authority = url;
            try {
                authority = new URL(url).getAuthority();
            } catch (MalformedURLException e) {
            }
            if (this.filter.recentBlocks.isEmpty()) {
                this.filter.recentBlocks.add(new RecentUrlEntry(authority, System.currentTimeMillis()));
            } else {
                long currentTimeMillis = System.currentTimeMillis();
                Iterator<RecentUrlEntry> it = this.filter.recentBlocks.iterator();
                while (it.hasNext()) {
                    // Entries older than 5000 ms are dropped before the duplicate check. An
                    // authority starting with a kept entry is not added again.
                    if (currentTimeMillis - it.next().timestamp > 5000) {
                        it.remove();
                    }
                }
                boolean alreadyListed = false;
                if (!this.filter.recentBlocks.isEmpty()) {
                    Iterator<RecentUrlEntry> kept = this.filter.recentBlocks.iterator();
                    while (true) {
                        if (!kept.hasNext()) {
                            break;
                        } else if (authority.startsWith(kept.next().url)) {
                            alreadyListed = true;
                            break;
                        }
                    }
                }
                if (!alreadyListed) {
                    this.filter.recentBlocks.add(new RecentUrlEntry(authority, currentTimeMillis));
                }
            }
        }
        if (this.filter.isBlockedUrl(urlInfo)) {
            webAccessEvent.block(this.handler.getBlockPageData(url, urlInfo));
        }
    }
}
