package br.com.oblavo.ui.models;

/**
 * A page to open in WebActivity: its toolbar title and address.
 */
public final class WebModel {
    private final String title;
    private final String url;

    public WebModel(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
