package calvilio.handler;

/**
 * Common base class for requests
 */
public class Request {}
