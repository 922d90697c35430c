package runtime.objects.buildin;

/**
 * The events of a translated global.asa.
 */
public interface AppEventListener {
	void Application_OnStart() throws Exception;

	void Application_OnEnd() throws Exception;

	void Session_OnStart() throws Exception;

	void Session_OnEnd() throws Exception;
}
