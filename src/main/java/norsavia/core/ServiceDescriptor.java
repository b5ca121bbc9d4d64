package norsavia.core;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stored in pendingActions and taken out when an action result arrives.
 */
public interface ServiceDescriptor {

    int getVersion();

    InputStream openStream() throws IOException;

    boolean isReady();

    int getCount();

    String[] getPackageNames();
}
