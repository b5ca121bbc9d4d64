/*
 * Final record of an email, an int rating and comments. All three are set once in the constructor,
 * with no range check on the rating.
 */
package br.com.oblavo.ui.models;

public final class NpsDetails {
    private final String mEmail;
    private final int mRating;
    private final String mComments;

    public NpsDetails(String mEmail, int mRating, String mComments){
        this.mEmail = mEmail;
        this.mRating = mRating;
        this.mComments = mComments;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getComments() {
        return mComments;
    }

    public int getRating() {
        return mRating;
    }
}
