package dialogue

/**
 * Posted on the event bus when the sales contact of the customer-service chat is asked for.
 */
class ServiceEvent
