// Part of the backend stand-in (see BackendServer): the teachers a parent can chat with, those of
// the school of one of the parent's children. A teacher's chat account is the teacher's phone.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class MessageApi {

	static void install(BackendServer server) {
		server.route("parent/teacherList", true, r -> {
			if (ChildrenApi.binding(server, r.parentId, r.param("studentID")) == null) {
				return BackendServer.fail("1", "宝贝不存在");
			}
			JsonObject student = server.find("students", "id", r.param("studentID"));
			JsonArray data = new JsonArray();
			for (JsonElement e : server.list("teachers")) {
				JsonObject t = e.getAsJsonObject();
				if (t.get("schoolId").equals(student.get("schoolId"))) {
					JsonObject o = new JsonObject();
					o.add("teacherID", t.get("id"));
					o.add("teacherName", t.get("name"));
					o.add("avatar", t.get("avatar"));
					o.add("huanxinID", t.get("phone"));
					data.add(o);
				}
			}
			return BackendServer.ok("获取成功", data);
		});
	}
}
