package norsavia.core;

/**
 * The name the power-save callbacks use for {@link ActivityCallbacksBase}.
 */
abstract class ActivityLifecycleAdapter extends ActivityCallbacksBase {
    ActivityLifecycleAdapter(byte unused) {
        super(unused);
    }
}
