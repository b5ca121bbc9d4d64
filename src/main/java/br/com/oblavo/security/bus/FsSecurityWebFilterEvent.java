/*
 * Event carrying an int type plus a URL string, both fixed at construction.
 */
package br.com.oblavo.security.bus;

public class FsSecurityWebFilterEvent extends FsSecurityEvent {
    private String url;

    public FsSecurityWebFilterEvent(int type, String url){
        super(type);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
