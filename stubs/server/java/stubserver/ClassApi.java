// Part of the backend stand-in (see BackendServer): the classes a student belongs to.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ClassApi {

	static void install(BackendServer server) {
		server.route("organization/studentClassList", true, r -> {
			JsonObject student = server.find("students", "id", r.param("studentID"));
			if (student == null) {
				return BackendServer.fail("1", "学生不存在");
			}
			JsonArray all = new JsonArray();
			for (JsonElement id : student.getAsJsonArray("classIds")) {
				JsonObject c = server.find("classes", "id", id.getAsString());
				JsonObject o = new JsonObject();
				o.add("id", c.get("id"));
				o.add("name", c.get("name"));
				o.add("organizationId", c.get("id"));
				o.add("schoolId", c.get("schoolId"));
				JsonObject head = server.find("teachers", "id", c.get("headTeacherId").getAsString());
				if (head != null) {
					JsonObject headmaster = new JsonObject();
					headmaster.add("name", head.get("name"));
					headmaster.add("phone", head.get("phone"));
					o.add("headmaster", headmaster);
				}
				all.add(o);
			}
			return BackendServer.ok("获取成功", page(all, r));
		});
	}

	/** The page pageNo (from 1) of pageSize items, or all without pageNo. */
	static JsonArray page(JsonArray all, BackendServer.Request r) {
		if (r.param("pageNo").isEmpty()) {
			return all;
		}
		int size = r.param("pageSize").isEmpty() ? 10 : Integer.parseInt(r.param("pageSize"));
		int from = (Integer.parseInt(r.param("pageNo")) - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++) {
			page.add(all.get(i));
		}
		return page;
	}
}
