// Part of the backend stand-in (see BackendServer): the child's last place, the latest of its records in the
// list "attendance" (seeded, and the check-ins made), with the fields of the record (type, createTime, address,
// x the longitude, y the latitude, isClassTime). A child with no record gets an empty object.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class LocationApi {

	static void install(BackendServer server) {
		server.route("organization/lastAttent", true, r -> {
			JsonObject last = null;
			for (JsonElement e : server.list("attendance")) {
				JsonObject o = e.getAsJsonObject();
				if (o.get("studentId").getAsString().equals(r.param("studentID"))
						&& (last == null || o.get("createTime").getAsString().compareTo(last.get("createTime").getAsString()) > 0)) {
					last = o;
				}
			}
			return BackendServer.ok("获取成功", last == null ? new JsonObject() : last.deepCopy());
		});
	}
}
