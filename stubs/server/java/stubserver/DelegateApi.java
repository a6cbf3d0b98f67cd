// Part of the backend stand-in (see BackendServer): a child's pick-up delegated to a person (by
// name and phone) for a class, a day and a time; each is kept in "delegations".
package stubserver;

import com.google.gson.JsonObject;

class DelegateApi {

	static void install(BackendServer server) {
		server.route("parent/weituo", true, r -> {
			if (ChildrenApi.binding(server, r.parentId, r.param("studentID")) == null) {
				return BackendServer.fail("1", "宝贝不存在");
			}
			JsonObject d = new JsonObject();
			d.addProperty("id", server.newId());
			d.addProperty("parentId", r.parentId);
			for (String key : new String[] { "studentID", "classID", "name", "phone", "date", "times" }) {
				d.addProperty(key, r.param(key));
			}
			server.list("delegations").add(d);
			return BackendServer.ok("委托成功", d);
		});
	}
}
