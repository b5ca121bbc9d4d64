package norsavia.core;

/**
 * Handler registry of com.norsavia.AppInstallationReceiver, written by hand in place of the generated one: the
 * receiver adds its handlers itself, so this registry has nothing to add.
 */
public final class AppInstallationReceiverInit {
}
