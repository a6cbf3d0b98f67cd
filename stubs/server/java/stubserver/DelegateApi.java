// Part of the backend stand-in (see BackendServer): the endpoints of one area of the app.
package stubserver;

class DelegateApi {

	static void install(BackendServer server) {
	}
}
