/*
 * Shows the FAQ settings screen either as a web page or as an expandable list. After binding views
 * and setting up the toolbar, onViewCreated takes one of two paths. For the VivoB2B flavor it
 * hides the RecyclerView and loads the FAQ URL in a WebView. Otherwise loadFaqs reads a bundled
 * JSON asset chosen by device language and hands the parsed questions to FaqsAdapter. The Unbinder
 * kept from binding is released in onDestroyView.
 */
package br.com.oblavo.ui.settings.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.fs.core.constants.Constants;
import br.com.fs.core.extensions.ViewExtKt;
import br.com.fs.core.utils.Logger;
import br.com.oblavo.R;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.models.Faq;
import br.com.oblavo.ui.settings.adapter.FaqsAdapter;
import br.com.oblavo.ui.support.layout.ExpandableLayoutManager;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.utils.FlavorsUtil;
import br.com.oblavo.utils.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FaqsFragment extends AbstractFragment {

    private static final String TAG = "FaqsFragment";

    @BindView(R.id.toolbar_title_prim)
    GothamTextView mToolBarTitle;

    @BindView(R.id.default_toolbar)
    Toolbar toolbar;

    @BindView(R.id.rv_faq)
    RecyclerView mRvFaq;

    @BindView(R.id.web_view)
    WebView webView;

    /**
     * Kept so onDestroyView can clear the bindings; it is null before binding and after release.
     */
    private Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_faqs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        mToolBarTitle.setText(getString(R.string.title_faq_details));
        toolbar.setNavigationIcon(UiUtils.getBackArrow(getContext()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentActivity() != null) {
                    getCurrentActivity().onBackPressed();
                }
            }
        });

        if (FlavorsUtil.Companion.isVivoB2B()) {
            // The list is hidden and the web view shown before loading, so only one of the two
            // fills the screen.
            ViewExtKt.invisible(mRvFaq, false);
            ViewExtKt.show(webView);
            setupWebView();
        } else {
            loadFaqs();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Nulling after unbind makes a repeated onDestroyView skip this block instead of
            // unbinding twice, which would throw.
            unbinder.unbind();
            unbinder = null;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);


        // Returning WebViewClient's default lets the WebView load navigated URLs itself instead of
        // handing them elsewhere.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        webView.loadUrl(getString(R.string.url_faq));
    }

    private void loadFaqs() {
        StringBuilder buf = new StringBuilder();
        InputStream json;
        try {
            // An empty language code returns early and leaves the list unset. Portuguese picks the
            // pt asset, and any other language picks the en asset.
            String lang = Locale.getDefault().getLanguage();

            if (TextUtils.isEmpty(lang)) {
                return;
            }

            if (lang.equalsIgnoreCase(Constants.Android.LANGUAGE_PORTUGUESE)) {
                json = getContext().getAssets().open("faq/vivo_pt.json");
            } else {
                json = getContext().getAssets().open("faq/vivo_en.json");
            }
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(json, "UTF-8"));
            String line;

            // Lines are joined without separators, which is harmless for JSON because newlines
            // there are only whitespace.
            while ((line = in.readLine()) != null) {
                buf.append(line);
            }

            in.close();

            JSONObject faqsJson = new JSONObject(buf.toString());
            // Expected shape is an object whose data array holds, at index 0, the array of
            // question and answer objects. Later elements of data are ignored.
            JSONArray data = faqsJson.optJSONArray("data");
            JSONArray faqArray = data.optJSONArray(0);

            List<Faq> faqList = new ArrayList<>();

            for (int i = 0; i < faqArray.length(); i++) {
                JSONObject faqSimple = faqArray.optJSONObject(i);

                Faq faq = new Faq();

                // Questions are numbered from 1 in file order, so the third entry becomes "3. "
                // followed by its question text. optString turns a missing key into an empty
                // string.
                String question = (i + 1) + ". " + faqSimple.optString("question");
                String answer = faqSimple.optString("answer");

                faq.setQuestion(question);
                faq.setAnswer(answer);

                faqList.add(faq);
            }

            mRvFaq.setHasFixedSize(true);
            mRvFaq.setLayoutManager(new ExpandableLayoutManager(getContext()));

            FaqsAdapter adapter = new FaqsAdapter(getContext(), faqList);
            mRvFaq.setAdapter(adapter);
        } catch (Exception e) {
            Logger.error(TAG, "Error loading faqs json", e);
        }
    }
}
