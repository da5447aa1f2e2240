package calvilio.stack;

import calvilio.messages.ControlMessage;

/**
 * Raised by the lower transport layer to hand outgoing acknowledgements and reassembly timeouts to
 * the stack.
 */
public interface LowerTransportLayerCallbacks {

    /**
     * This method should be implemented by the stack that would process it.
     *
     * @param controlMessage segment acknowledgement message to be sent
     */
    void sendSegmentAcknowledgementMessage(final ControlMessage controlMessage);

    /**
     * Called when a segmented message was not fully received before its timer ran out.
     */
    void onIncompleteTimerExpired();
}
