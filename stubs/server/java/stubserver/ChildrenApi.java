// Part of the backend stand-in (see BackendServer): the parent's children (students bound to the
// parent through "bindings") and their details; adding one by number (verified with an SMS code to the
// student's adminPhone when it has one), deleting one, and the bind invitations ("bindMessages" from
// seed_children.json: to parentId, for studentId with identity; state "0" open, "1" handled).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ChildrenApi {

	static void install(BackendServer server) {
		server.seed("seed_children.json");
		installAdding(server);
		installInvitations(server);
		server.route("parent/myBaby", true, r -> {
			JsonArray data = new JsonArray();
			for (JsonObject student : children(server, r.parentId)) {
				JsonObject o = new JsonObject();
				o.add("id", student.get("id"));
				o.add("name", student.get("name"));
				o.add("phone", student.get("phone"));
				o.add("avatar", student.get("avatar"));
				o.add("school_id", student.get("schoolId"));
				data.add(o);
			}
			return BackendServer.ok("获取成功", data);
		});
		server.route("parent/BabyDetail", true, r -> {
			JsonObject binding = binding(server, r.parentId, r.param("studentID"));
			if (binding == null) {
				return BackendServer.fail("1", "宝贝不存在");
			}
			JsonObject student = server.find("students", "id", r.param("studentID"));
			JsonObject data = student.deepCopy();
			JsonObject school = server.find("schools", "id", student.get("schoolId").getAsString());
			data.add("schoolID", student.get("schoolId"));
			data.add("schoolName", school.get("name"));
			data.add("identity", binding.get("identity"));
			data.add("nickName", binding.get("nickName"));
			data.add("parentPhone", student.get("adminPhone"));
			data.add("tel", r.parent(server).get("tel"));
			return BackendServer.ok("获取成功", data);
		});
		server.route("parent/updateBaby", true, r -> {
			JsonObject binding = binding(server, r.parentId, r.param("studentID"));
			if (binding == null) {
				return BackendServer.fail("1", "宝贝不存在");
			}
			JsonObject student = server.find("students", "id", r.param("studentID"));
			String key = r.param("key");
			String value = r.param("value");
			if (key.equals("avatarUrl")) {
				student.addProperty("avatar", value);
			} else if (key.equals("nickname") && value.isEmpty()) {
				return BackendServer.fail("1", "昵称不能为空");
			} else if (key.equals("nickname")) {
				binding.addProperty("nickName", value);
			} else if (key.equals("identity")) {
				binding.addProperty("identity", value);
			} else if (student.has(key)) {
				student.addProperty(key, value);
			} else {
				return BackendServer.fail("1", "不能修改" + key);
			}
			return BackendServer.ok("修改成功", student);
		});
	}

	static void installAdding(BackendServer server) {
		server.route("parent/getStudentByConditionNotMyBaby", true, r -> {
			JsonArray all = new JsonArray();
			for (JsonElement e : server.list("students")) {
				JsonObject student = e.getAsJsonObject();
				String id = student.get("id").getAsString();
				if ((r.param("condition").equals(id) || r.param("condition").equals(str(student, "studentNo")))
						&& binding(server, r.parentId, id) == null) {
					JsonObject o = new JsonObject();
					o.add("id", student.get("id"));
					o.add("name", student.get("name"));
					o.add("phone", student.get("phone"));
					o.add("avatar", student.get("avatar"));
					all.add(o);
				}
			}
			return BackendServer.ok("获取成功", ClassApi.page(all, r));
		});
		server.route("parent/isAdmin", true, r -> {
			JsonObject student = server.find("students", "id", r.param("studentID"));
			if (student == null) {
				return BackendServer.fail("1", "宝贝不存在");
			}
			if (str(student, "adminPhone").isEmpty()) {
				return BackendServer.ok("宝贝还没有管理员", null);
			}
			JsonObject data = new JsonObject();
			data.add("adminPhone", student.get("adminPhone"));
			return BackendServer.ok("获取成功", data);
		});
		server.route("parent/getCode", true, r -> {
			JsonObject student = server.find("students", "id", r.param("studentID"));
			if (student == null || !r.param("tel").equals(str(student, "adminPhone"))) {
				return BackendServer.fail("1", "该手机号不是宝贝的管理员");
			}
			server.sendCode(r.param("tel"));
			return BackendServer.ok("验证码已发送", null);
		});
		server.route("parent/checkCaptcha", true, r -> {
			if (!server.checkCode(r.param("tel"), r.param("code"))) {
				return BackendServer.fail("1", "验证码错误");
			}
			r.parent(server).addProperty("checkedTel", r.param("tel"));
			return BackendServer.ok("验证通过", null);
		});
		server.route("parent/addBaby", true, r -> {
			JsonObject student = server.find("students", "id", r.param("studentID"));
			if (student == null) {
				return BackendServer.fail("1", "宝贝不存在");
			}
			if (binding(server, r.parentId, r.param("studentID")) != null) {
				return BackendServer.fail("1", "宝贝已经绑定");
			}
			JsonObject parent = r.parent(server);
			String adminPhone = str(student, "adminPhone");
			if (!adminPhone.isEmpty() && !adminPhone.equals(str(parent, "checkedTel"))) {
				return BackendServer.fail("1", "请先验证管理员手机");
			}
			if (adminPhone.isEmpty()) {
				student.add("adminPhone", parent.get("tel"));
			}
			String identity = r.param("identity").equals("其他") && !r.param("name").isEmpty() ? r.param("name")
					: r.param("identity");
			bind(server, r.parentId, student, identity, adminPhone.isEmpty() ? "1" : "0");
			return BackendServer.ok("添加成功", null);
		});
		server.route("parent/deleteBaby", true, r -> {
			JsonObject binding = binding(server, r.parentId, r.param("studentID"));
			if (binding == null) {
				return BackendServer.fail("1", "宝贝不存在");
			}
			server.list("bindings").remove(binding);
			return BackendServer.ok("删除成功", null);
		});
	}

	static void installInvitations(BackendServer server) {
		server.route("public/getBindMessage", true, r -> {
			JsonArray all = new JsonArray();
			for (JsonElement e : server.list("bindMessages")) {
				JsonObject m = e.getAsJsonObject();
				if (m.get("parentId").getAsString().equals(r.parentId)) {
					JsonObject o = new JsonObject();
					o.add("id", m.get("id"));
					o.add("text", m.get("text"));
					o.add("createTime", m.get("createTime"));
					o.add("state", m.get("state"));
					all.add(o);
				}
			}
			return BackendServer.ok("获取成功", ClassApi.page(all, r));
		});
		server.route("parent/agreebind", true, r -> {
			JsonObject m = openMessage(server, r);
			if (m == null) {
				return BackendServer.fail("1", "邀请不存在或已处理");
			}
			m.addProperty("state", "1");
			if (binding(server, r.parentId, m.get("studentId").getAsString()) == null) {
				bind(server, r.parentId, server.find("students", "id", m.get("studentId").getAsString()),
						str(m, "identity"), "0");
			}
			return BackendServer.ok("已同意", null);
		});
		server.route("parent/Noagreebind", true, r -> {
			JsonObject m = openMessage(server, r);
			if (m == null) {
				return BackendServer.fail("1", "邀请不存在或已处理");
			}
			m.addProperty("state", "1");
			return BackendServer.ok("已拒绝", null);
		});
	}

	/** The parent's invitation msgId that is still open, or null. */
	static JsonObject openMessage(BackendServer server, BackendServer.Request r) {
		JsonObject m = server.find("bindMessages", "id", r.param("msgId"));
		return m != null && m.get("parentId").getAsString().equals(r.parentId) && str(m, "state").equals("0") ? m
				: null;
	}

	static void bind(BackendServer server, String parentId, JsonObject student, String identity, String isAdmin) {
		JsonObject b = new JsonObject();
		b.addProperty("parentId", parentId);
		b.add("studentId", student.get("id"));
		b.addProperty("identity", identity);
		b.add("nickName", student.get("name"));
		b.addProperty("isAdmin", isAdmin);
		server.list("bindings").add(b);
	}

	static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	/** The binding of parent to student, or null. */
	static JsonObject binding(BackendServer server, String parentId, String studentId) {
		for (JsonElement e : server.list("bindings")) {
			JsonObject b = e.getAsJsonObject();
			if (b.get("parentId").getAsString().equals(parentId) && b.get("studentId").getAsString().equals(studentId)) {
				return b;
			}
		}
		return null;
	}

	/** The students bound to parent, in binding order. */
	static java.util.List<JsonObject> children(BackendServer server, String parentId) {
		java.util.List<JsonObject> list = new java.util.ArrayList<>();
		for (JsonElement e : server.list("bindings")) {
			JsonObject b = e.getAsJsonObject();
			if (b.get("parentId").getAsString().equals(parentId)) {
				list.add(server.find("students", "id", b.get("studentId").getAsString()));
			}
		}
		return list;
	}
}
