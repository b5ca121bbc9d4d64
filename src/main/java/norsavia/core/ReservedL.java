/*
 * Empty final class with a public no-argument constructor and no behavior.
 */
package norsavia.core;

public final class ReservedL
{
    public ReservedL()
    {
    }
}
