package object.buildin;

/**
 * Receives the global.asa events. Each returns true when it ran a handler for the event.
 */
public interface appEventListener {
    boolean Application_OnStart();

    boolean Application_OnEnd();

    boolean Session_OnStart();

    boolean Session_OnEnd();
}
