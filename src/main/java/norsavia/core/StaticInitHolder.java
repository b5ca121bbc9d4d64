package norsavia.core;

/**
 * Has no members or behavior; constructing it only loads the class.
 */
final class StaticInitHolder {
}
