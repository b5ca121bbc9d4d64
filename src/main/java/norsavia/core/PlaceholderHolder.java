package norsavia.core;

public final class PlaceholderHolder {
}
