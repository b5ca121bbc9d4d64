package norsavia.core;

final class AppCategorizeTask implements Runnable {
    private final String packageName;

    AppCategorizeTask(final String pkgName) {
        packageName = pkgName;
    }

    @Override
    public final void run() {
        // categorizeApp already swallows IOException, so only unchecked failures reach this
        // handler. They are rethrown with a configuration hint.
        try {
            AppControlImpl.categorizeApp(packageName);
        } catch (Exception exc) {
            throw new RuntimeException(
                    "In customization_config.xml file cache_app_categories_enabled is yes " +
                            "but app categorizer service wasn't included into KSN config");
        }
    }
}
