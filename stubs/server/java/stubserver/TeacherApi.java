// Part of the backend stand-in (see BackendServer): a teacher's own shares (the list "shares") and details, a
// class's teachers (head teacher, assistant, teacher on duty: the class's headTeacherId, assistantId and
// scheduledId) and its students. seed_teacher.json adds a teacher who has shared nothing.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class TeacherApi {

	static void install(BackendServer server) {
		server.seed("seed_teacher.json");
		server.route("teacher/shareListbyOne", true, r -> {
			JsonObject teacher = server.find("teachers", "id", r.param("teacherID"));
			if (teacher == null) {
				return BackendServer.fail("1", "老师不存在");
			}
			List<JsonObject> shares = new ArrayList<>();
			for (JsonElement e : server.list("shares")) {
				if (e.getAsJsonObject().get("teacherId").equals(teacher.get("id"))) {
					shares.add(e.getAsJsonObject());
				}
			}
			shares.sort(Comparator.comparing((JsonObject s) -> s.get("createTime").getAsString()).reversed());
			JsonArray all = new JsonArray();
			for (JsonObject share : shares) {
				JsonObject o = new JsonObject();
				o.add("id", share.get("id"));
				o.add("teacherID", teacher.get("id"));
				o.add("avatar", teacher.get("avatar"));
				o.add("content", share.get("content"));
				o.add("createTime", share.get("createTime"));
				o.add("address", share.get("address"));
				JsonArray images = share.getAsJsonArray("images");
				if (images != null && images.size() > 0) {
					JsonArray imgList = new JsonArray();
					for (JsonElement image : images) {
						JsonObject img = new JsonObject();
						img.add("url", image);
						imgList.add(img);
					}
					o.add("imgList", imgList);
				}
				all.add(o);
			}
			JsonObject data = new JsonObject();
			data.addProperty("isself", "0");
			data.addProperty("backimg", "");
			data.add("huanxinID", teacher.get("phone"));
			data.add("list", ClassApi.page(all, r));
			return BackendServer.ok("获取成功", data);
		});
		server.route("teacher/shareTeacherDetail", true, r -> {
			JsonObject teacher = server.find("teachers", "id", r.param("teacherID"));
			if (teacher == null) {
				return BackendServer.fail("1", "老师不存在");
			}
			JsonObject data = new JsonObject();
			data.add("name", teacher.get("name"));
			data.add("avatar", teacher.get("avatar"));
			data.add("phone", teacher.get("phone"));
			data.add("schoolName", server.find("schools", "id", teacher.get("schoolId").getAsString()).get("name"));
			String[][] jobs = { { "headTeacherId", "班主任" }, { "assistantId", "助理老师" }, { "scheduledId", "值日老师" } };
			for (JsonElement e : server.list("classes")) {
				JsonObject c = e.getAsJsonObject();
				for (String[] job : jobs) {
					if (!data.has("className") && teacher.get("id").equals(c.get(job[0]))) {
						data.add("className", c.get("name"));
						data.addProperty("jobStr", job[1]);
					}
				}
			}
			return BackendServer.ok("获取成功", data);
		});
		server.route("organization/classDetail", true, r -> {
			JsonObject c = server.find("classes", "id", r.param("classID"));
			if (c == null) {
				return BackendServer.fail("1", "班级不存在");
			}
			JsonObject clazz = new JsonObject();
			clazz.add("id", c.get("id"));
			clazz.add("name", c.get("name"));
			clazz.add("schoolId", c.get("schoolId"));
			clazz.addProperty("studentCount", students(server, c).size());
			JsonObject data = new JsonObject();
			String[][] jobs = { { "headmaster", "headTeacherId" }, { "assistant", "assistantId" }, { "scheduled", "scheduledId" } };
			for (String[] job : jobs) {
				JsonObject t = c.has(job[1]) ? server.find("teachers", "id", c.get(job[1]).getAsString()) : null;
				clazz.addProperty(job[0], t == null ? "" : t.get("id").getAsString());
				data.addProperty(job[0], t == null ? "" : t.get("name").getAsString());
			}
			data.add("clazz", clazz);
			return BackendServer.ok("获取成功", data);
		});
		server.route("organization/classStudent", true, r -> {
			JsonObject c = server.find("classes", "id", r.param("classID"));
			if (c == null) {
				return BackendServer.fail("1", "班级不存在");
			}
			JsonArray all = new JsonArray();
			for (JsonObject s : students(server, c)) {
				JsonObject o = new JsonObject();
				o.add("id", s.get("id"));
				o.add("name", s.get("name"));
				o.add("phone", s.get("phone"));
				o.add("avatar", s.get("avatar"));
				all.add(o);
			}
			return BackendServer.ok("获取成功", ClassApi.page(all, r));
		});
	}

	/** The students of class c. */
	private static List<JsonObject> students(BackendServer server, JsonObject c) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : server.list("students")) {
			if (e.getAsJsonObject().getAsJsonArray("classIds").contains(c.get("id"))) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}
}
