// Part of the backend stand-in (see BackendServer): the cameras of a child's classes, the photos a
// camera (channel) has taken and the teachers' shares of a school, from seed_scenery.json. A photo's
// "day" says how many days before today it was taken, "at" the time of day.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class SceneryApi {

	static void install(BackendServer server) {
		server.seed("seed_scenery.json");
		server.route("parent/camaraList", true, r -> {
			if (ChildrenApi.binding(server, r.parentId, r.param("studentID")) == null) {
				return BackendServer.fail("1", "宝贝不存在");
			}
			JsonArray data = new JsonArray();
			for (JsonObject camera : cameras(server, r.param("studentID"))) {
				data.add(camera.get("channelCode"));
			}
			return BackendServer.ok("获取成功", data);
		});
		server.route("parent/live", true, r -> {
			JsonObject fail = checkChannel(server, r);
			if (fail != null) {
				return fail;
			}
			// time names one day as the tabs do: 1 today, 2 yesterday, 3 the day before
			int day = r.param("time").matches("\\d+") ? Integer.parseInt(r.param("time")) - 1 : 0;
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject photo : photos(server, r.param("channelCode"))) {
				if (photo.get("day").getAsInt() == day) {
					found.add(photo);
				}
			}
			return BackendServer.ok("获取成功", answer(server, found));
		});
		server.route("parent/liveByCondition", true, r -> {
			JsonObject fail = checkChannel(server, r);
			if (fail != null) {
				return fail;
			}
			int begin = minutes(r.param("beginTime"));
			int end = minutes(r.param("endTime"));
			if (begin < 0 || end < 0) {
				return BackendServer.fail("1", "时间格式不正确");
			}
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject photo : photos(server, r.param("channelCode"))) {
				int at = minutes(photo.get("at").getAsString());
				if (photo.get("day").getAsInt() == 0 && at >= begin && at <= end) {
					found.add(photo);
				}
			}
			return BackendServer.ok("获取成功", answer(server, found));
		});
		server.route("teacher/shareList", true, r -> {
			List<JsonObject> shares = new ArrayList<>();
			for (JsonElement e : server.list("shares")) {
				JsonObject share = e.getAsJsonObject();
				JsonObject teacher = server.find("teachers", "id", share.get("teacherId").getAsString());
				if (teacher != null && teacher.get("schoolId").getAsString().equals(r.param("schoolID"))) {
					shares.add(share);
				}
			}
			shares.sort(Comparator.comparing((JsonObject s) -> s.get("createTime").getAsString()).reversed());
			JsonArray all = new JsonArray();
			for (JsonObject share : shares) {
				JsonObject teacher = server.find("teachers", "id", share.get("teacherId").getAsString());
				JsonObject o = new JsonObject();
				o.add("id", share.get("id"));
				o.add("teacherID", teacher.get("id"));
				o.add("teacherName", teacher.get("name"));
				o.add("avatar", teacher.get("avatar"));
				o.add("content", share.get("content"));
				o.add("createTime", share.get("createTime"));
				o.add("address", share.get("address"));
				o.add("huanxinID", teacher.get("phone"));
				JsonArray imgList = new JsonArray();
				for (JsonElement image : share.getAsJsonArray("images")) {
					JsonObject img = new JsonObject();
					img.add("url", image);
					imgList.add(img);
				}
				o.add("imgList", imgList);
				all.add(o);
			}
			return BackendServer.ok("获取成功", ClassApi.page(all, r));
		});
	}

	/** The cameras of the classes the student belongs to. */
	private static List<JsonObject> cameras(BackendServer server, String studentId) {
		List<JsonObject> list = new ArrayList<>();
		JsonObject student = server.find("students", "id", studentId);
		for (JsonElement e : server.list("cameras")) {
			JsonObject camera = e.getAsJsonObject();
			if (student.getAsJsonArray("classIds").contains(camera.get("classId"))) {
				list.add(camera);
			}
		}
		return list;
	}

	/** A failure when the student is not the parent's child or the channel not one of the child's cameras. */
	private static JsonObject checkChannel(BackendServer server, BackendServer.Request r) {
		if (ChildrenApi.binding(server, r.parentId, r.param("studentID")) == null) {
			return BackendServer.fail("1", "宝贝不存在");
		}
		for (JsonObject camera : cameras(server, r.param("studentID"))) {
			if (camera.get("channelCode").getAsString().equals(r.param("channelCode"))) {
				return null;
			}
		}
		return BackendServer.fail("1", "摄像头不存在");
	}

	/** The channel's photos, newest first. */
	private static List<JsonObject> photos(BackendServer server, String channelCode) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : server.list("photos")) {
			JsonObject photo = e.getAsJsonObject();
			if (photo.get("channelCode").getAsString().equals(channelCode)) {
				list.add(photo);
			}
		}
		list.sort(Comparator.comparing((JsonObject p) -> -p.get("day").getAsInt())
				.thenComparing(p -> minutes(p.get("at").getAsString())).reversed());
		return list;
	}

	/** The photos as the app reads them: the picture's full URL on this server and the date and time taken. */
	private static JsonArray answer(BackendServer server, List<JsonObject> photos) {
		JsonArray data = new JsonArray();
		for (JsonObject photo : photos) {
			JsonObject o = new JsonObject();
			o.addProperty("url", "http://127.0.0.1:" + server.port() + "/weishi/" + photo.get("url").getAsString());
			o.addProperty("time", LocalDate.now().minusDays(photo.get("day").getAsInt()) + " "
					+ photo.get("at").getAsString());
			data.add(o);
		}
		return data;
	}

	/** "H:mm" as minutes of the day, or -1. */
	private static int minutes(String time) {
		String[] parts = time.split(":");
		if (parts.length != 2 || !parts[0].matches("\\d{1,2}") || !parts[1].matches("\\d{2}")) {
			return -1;
		}
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}
}
