/*
 * Empty package-private class; FeatureUsageSenderHolder creates one instance and discards it.
 */
package norsavia.core;

final class LazyInitHolder {
    LazyInitHolder() {
    }
}
