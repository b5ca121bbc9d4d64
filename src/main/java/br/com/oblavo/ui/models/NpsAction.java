/*
 * Read-only pairing of a button label with an int resource, both fixed at construction.
 */
package br.com.oblavo.ui.models;

public final class NpsAction {
    private String mBtnTxt;
    private int mBtnRes;

    public NpsAction(String mBtnTxt, int mBtnRes) {
        this.mBtnTxt = mBtnTxt;
        this.mBtnRes = mBtnRes;
    }

    public String getBtnText() {
        return mBtnTxt;
    }

    public int getBtnRes() {
        return mBtnRes;
    }
}
