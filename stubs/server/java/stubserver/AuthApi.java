// Part of the backend stand-in (see BackendServer): the parent's login and logout.
package stubserver;

import com.google.gson.JsonObject;

class AuthApi {

	static void install(BackendServer server) {
		server.route("user/login", false, r -> {
			JsonObject parent = server.find("parents", "tel", r.param("tel"));
			if (parent == null) {
				return BackendServer.fail("1", "账号不存在");
			}
			if (!parent.get("pwd").getAsString().equals(r.param("pwd"))) {
				return BackendServer.fail("1", "密码错误");
			}
			server.login(r, parent.get("id").getAsString());
			JsonObject data = new JsonObject();
			data.add("id", parent.get("id"));
			data.add("tel", parent.get("tel"));
			data.add("name", parent.get("name"));
			return BackendServer.ok("登录成功", data);
		});
		server.route("user/logOut", true, r -> {
			server.logout(r);
			return BackendServer.ok("退出成功", null);
		});
	}
}
