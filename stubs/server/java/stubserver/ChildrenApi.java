// Part of the backend stand-in (see BackendServer): the parent's children (students bound to the
// parent through "bindings") and their details.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ChildrenApi {

	static void install(BackendServer server) {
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
