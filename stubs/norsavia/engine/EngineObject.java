/*
 * Stand-in for the native engine (not rebuilt): one of the engine's remote objects, answering the calls the SDK's
 * proxies make (the first value of a call is the command, the rest its arguments).
 */
package norsavia.engine;

import java.util.List;

interface EngineObject {
    /** Returns the reply values, or null for no reply values. */
    Object[] call(EngineConnection connection, int command, List<Object> args);
}
