// Part of the backend stand-in (see BackendServer): the endpoints of one area of the app.
package stubserver;

class SceneryApi {

	static void install(BackendServer server) {
	}
}
