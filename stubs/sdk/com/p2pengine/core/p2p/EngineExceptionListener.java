/* Stand-in for the P2P engine's exception listener (see com.p2pengine.sdk.P2pEngine). */
package com.p2pengine.core.p2p;

import com.p2pengine.core.utils.EngineException;

public interface EngineExceptionListener {
    void onSchedulerException(EngineException e);

    void onSignalException(EngineException e);

    void onTrackerException(EngineException e);

    void onOtherException(EngineException e);
}
