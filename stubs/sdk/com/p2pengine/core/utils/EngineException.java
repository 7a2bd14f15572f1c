/* Stand-in for the P2P engine's EngineException (see com.p2pengine.sdk.P2pEngine). */
package com.p2pengine.core.utils;

public class EngineException extends Exception {
    public EngineException(String message) {
        super(message);
    }
}
