// Part of the backend stand-in (see BackendServer): registration, SMS codes, the forgotten password and the
// password and phone changes. A code is made per phone (sendCode prints it, no SMS gateway here); a phone whose
// code checked out may then register or reset its password once.
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

class RegisterApi {
	private static final String MOBILE = "1[3-9]\\d{9}";

	static void install(BackendServer server) {
		// phones whose code checked out and not yet used for register or reSet
		Set<String> checked = new HashSet<>();
		server.route("register/getCodeforRegister", false, r -> {
			if (!r.param("tel").matches(MOBILE)) {
				return BackendServer.fail("1", "请输入正确的手机号");
			}
			if (server.find("parents", "tel", r.param("tel")) != null) {
				return BackendServer.fail("1", "该手机号已注册");
			}
			return sent(server, r.param("tel"));
		});
		server.route("register/getCodeforBackPWD", false, r -> {
			if (server.find("parents", "tel", r.param("tel")) == null) {
				return BackendServer.fail("1", "该手机号未注册");
			}
			return sent(server, r.param("tel"));
		});
		server.route("register/checkCaptcha", false, r -> {
			if (!server.checkCode(r.param("tel"), r.param("code"))) {
				return BackendServer.fail("1", "验证码错误");
			}
			server.codes.remove(r.param("tel"));
			checked.add(r.param("tel"));
			return BackendServer.ok("验证成功", null);
		});
		server.route("register/register", false, r -> {
			String tel = r.param("tel");
			if (server.find("parents", "tel", tel) != null) {
				return BackendServer.fail("1", "该手机号已注册");
			}
			if (!checked.contains(tel)) {
				return BackendServer.fail("1", "请先验证手机号");
			}
			if (r.param("pwd").isEmpty()) {
				return BackendServer.fail("1", "密码不能为空");
			}
			checked.remove(tel);
			JsonObject parent = new JsonObject();
			parent.addProperty("id", server.newId());
			parent.addProperty("tel", tel);
			parent.addProperty("pwd", r.param("pwd"));
			parent.addProperty("name", "");
			server.list("parents").add(parent);
			return BackendServer.ok("注册成功", null);
		});
		server.route("register/reSet", false, r -> {
			JsonObject parent = server.find("parents", "tel", r.param("tel"));
			if (parent == null || !checked.contains(r.param("tel"))) {
				return BackendServer.fail("1", "请先验证手机号");
			}
			if (r.param("pwd").isEmpty()) {
				return BackendServer.fail("1", "密码不能为空");
			}
			checked.remove(r.param("tel"));
			parent.addProperty("pwd", r.param("pwd"));
			return BackendServer.ok("密码重置成功", null);
		});
		server.route("register/checkPW", true, r -> {
			if (!r.parent(server).get("pwd").getAsString().equals(r.param("password"))) {
				return BackendServer.fail("1", "原密码错误");
			}
			return BackendServer.ok("密码正确", null);
		});
		server.route("register/updatePWD", true, r -> {
			JsonObject parent = r.parent(server);
			if (!parent.get("pwd").getAsString().equals(r.param("pwd"))) {
				return BackendServer.fail("1", "原密码错误");
			}
			if (r.param("newpwd").isEmpty()) {
				return BackendServer.fail("1", "新密码不能为空");
			}
			parent.addProperty("pwd", r.param("newpwd"));
			return BackendServer.ok("密码修改成功", null);
		});
		server.route("register/updateUserNo", true, r -> {
			if (!r.param("tel").matches(MOBILE)) {
				return BackendServer.fail("1", "请输入正确的手机号");
			}
			if (server.find("parents", "tel", r.param("tel")) != null) {
				return BackendServer.fail("1", "该手机号已注册");
			}
			r.parent(server).addProperty("tel", r.param("tel"));
			return BackendServer.ok("手机号修改成功", null);
		});
	}

	/** Sends a code to tel; the answer says so (the code itself goes by SMS only). */
	private static JsonObject sent(BackendServer server, String tel) {
		server.sendCode(tel);
		JsonObject data = new JsonObject();
		data.addProperty("tel", tel);
		return BackendServer.ok("验证码已发送", data);
	}
}
