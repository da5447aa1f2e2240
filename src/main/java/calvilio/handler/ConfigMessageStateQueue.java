package calvilio.handler;

import java.util.LinkedList;
import java.util.Queue;

import calvilio.configuration.ConfigMessageState;

/**
 * The MessageStateQueue holds pending {@link ConfigMessageState} requests
 */
public class ConfigMessageStateQueue  {

    /**
     * Holds requests in insertion order, so getNext hands them out first in, first out.
     */
    private final Queue<ConfigMessageState> requests = new LinkedList<>();

    /**
     * Creates an empty queue
     */
    ConfigMessageStateQueue() {

    }

    /**
     * Returns the queue size
     */
    public int size() {
        return requests.size();
    }

    /**
     * Returns true if the queue is empty
     */
    public boolean isEmpty() {
        return requests.isEmpty();
    }

    /**
     * Cancels the request queue
     */
    public void cancelQueue() {
        // Drops every pending request without processing it; later getNext calls return null until
        // more are added.
        requests.clear();
    }

    /**
     * Removes and returns the next {@link ConfigMessageState} from the queue, or null if the queue is empty.
     */
    ConfigMessageState getNext() {
        try {
            // Queue.remove throws NoSuchElementException on an empty queue; any exception here is
            // turned into a null return.
            return requests.remove();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns true if there are request(s) pending in queue
     */
    boolean hasMore() {
        return !requests.isEmpty();
    }
}
