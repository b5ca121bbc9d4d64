package norsavia.core;

/**
 * The agreement manager as its scheduled job sees it.
 */
public interface AgreementState {
    void onScheduledJob();

    void setKsnEnabled(boolean enabled);
}
