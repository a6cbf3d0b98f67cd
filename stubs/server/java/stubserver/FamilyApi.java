// Part of the backend stand-in (see BackendServer): the family members of a student ("family",
// seeded from seed_family.json): the list, a member added by phone, a member deleted.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class FamilyApi {

	static void install(BackendServer server) {
		server.seed("seed_family.json");
		server.route("parent/family", true, r -> {
			if (ChildrenApi.binding(server, r.parentId, r.param("studentID")) == null) {
				return BackendServer.fail("1", "宝贝不存在");
			}
			String tel = r.parent(server).get("tel").getAsString();
			JsonArray all = new JsonArray();
			for (JsonElement e : server.list("family")) {
				JsonObject m = e.getAsJsonObject();
				if (m.get("studentId").getAsString().equals(r.param("studentID"))) {
					JsonObject o = new JsonObject();
					o.add("id", m.get("id"));
					o.add("phone", m.get("phone"));
					o.add("avatar", m.get("avatar"));
					o.add("identity", m.get("identity"));
					o.add("is_admin", m.get("isAdmin"));
					o.addProperty("is_self", m.get("phone").getAsString().equals(tel) ? "1" : "0");
					all.add(o);
				}
			}
			return BackendServer.ok("获取成功", ClassApi.page(all, r));
		});
		server.route("parent/askAddFamily", true, r -> {
			if (ChildrenApi.binding(server, r.parentId, r.param("studentID")) == null) {
				return BackendServer.fail("1", "宝贝不存在");
			}
			JsonObject m = new JsonObject();
			m.addProperty("id", server.newId());
			m.addProperty("studentId", r.param("studentID"));
			m.addProperty("phone", r.param("phone"));
			m.addProperty("identity", r.param("identity"));
			m.addProperty("avatar", "");
			m.addProperty("isAdmin", "0");
			server.list("family").add(m);
			return BackendServer.ok("添加成功", m);
		});
		server.route("parent/deleteFamily", true, r -> {
			if (ChildrenApi.binding(server, r.parentId, r.param("studentID")) == null) {
				return BackendServer.fail("1", "宝贝不存在");
			}
			JsonObject m = server.find("family", "id", r.param("id"));
			if (m == null || !m.get("studentId").getAsString().equals(r.param("studentID"))) {
				return BackendServer.fail("1", "成员不存在");
			}
			server.list("family").remove(m);
			return BackendServer.ok("删除成功", null);
		});
	}
}
