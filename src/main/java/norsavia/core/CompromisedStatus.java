/*
 * Fixed CompromisedResult: the answer is set once in the constructor and returned unchanged by
 * every isCompromised call.
 */
package norsavia.core;

import com.norsavia.antivirus.CompromisedResult;

public final class CompromisedStatus implements CompromisedResult {
    private final boolean compromised;

    public CompromisedStatus(boolean compromised) {
        super();
        this.compromised = compromised;
    }

    @Override
    public boolean isCompromised() {
        return this.compromised;
    }
}
