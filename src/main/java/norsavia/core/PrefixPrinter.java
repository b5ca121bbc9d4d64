package norsavia.core;

import android.util.Printer;

/**
 * Printer that prepends a fixed prefix to every line before passing it to the delegate.
 */
public final class PrefixPrinter implements Printer
{
    private final Printer delegate;
    private final String prefix;

    private PrefixPrinter(Printer paramPrinter, String paramString)
    {
        this.delegate = paramPrinter;
        this.prefix = paramString;
    }

    public static Printer wrap(Printer paramPrinter, String paramString)
    {
        // An empty prefix returns the delegate unwrapped. A null prefix throws
        // NullPointerException.
        if (paramString.equals("")) {
            return paramPrinter;
        }
        return new PrefixPrinter(paramPrinter, paramString);
    }

    @Override
    public final void println(String paramString)
    {
        Printer localPrinter = this.delegate;
        String str = this.prefix;
        localPrinter.println(str + paramString);
    }
}
