package norsavia.core;

/**
 * Has no members. Constructing it does nothing beyond loading the class.
 */
final class RegistryInitializer
{
}
