package norsavia.core;

import android.util.Printer;

/**
 * Printer that prepends a fixed prefix to every line before passing it to the delegate.
 */
public final class PrefixPrinter implements Printer
{
    private final Printer delegate;
    private final String prefix;

    private PrefixPrinter(Printer delegate, String prefix)
    {
        this.delegate = delegate;
        this.prefix = prefix;
    }

    public static Printer wrap(Printer delegate, String prefix)
    {
        // An empty prefix returns the delegate unwrapped. A null prefix throws
        // NullPointerException.
        if (prefix.equals("")) {
            return delegate;
        }
        return new PrefixPrinter(delegate, prefix);
    }

    @Override
    public final void println(String line)
    {
        this.delegate.println(this.prefix + line);
    }
}
