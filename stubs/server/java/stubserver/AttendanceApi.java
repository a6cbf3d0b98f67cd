// Part of the backend stand-in (see BackendServer): a child's attendance records per type (the list
// "attendance": those of seed_attendance.json and the other seeds, and the check-ins made), a record's
// detail, and the app pick-up check-in (type 3) of a child at one of its classes. A record has studentId,
// type (1 fingerprint, 2 patrol, 3 app pick-up), createTime, address, x (longitude), y (latitude),
// isClassTime and may have teacherId, parentId, code (the card) and isinschool.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class AttendanceApi {

	static void install(BackendServer server) {
		server.seed("seed_attendance.json");
		server.route("organization/attentByStudent", true, r -> {
			String type = r.param("type");
			List<JsonObject> found = new ArrayList<>();
			for (JsonElement e : server.list("attendance")) {
				JsonObject o = e.getAsJsonObject();
				if (o.get("studentId").getAsString().equals(r.param("studentID"))
						&& (type.equals("-1") || o.get("type").getAsString().equals(type))) {
					found.add(o);
				}
			}
			if (found.isEmpty()) {
				return BackendServer.fail("1", "暂无考勤记录");
			}
			found.sort(Comparator.comparing((JsonObject o) -> o.get("createTime").getAsString()).reversed());
			JsonArray data = new JsonArray();
			for (JsonObject o : found) {
				data.add(row(server, o));
			}
			return BackendServer.ok("获取成功", data);
		});
		server.route("organization/attentdetail", true, r -> {
			JsonObject o = server.find("attendance", "id", r.param("id"));
			if (o == null) {
				return BackendServer.fail("1", "考勤记录不存在");
			}
			JsonObject data = row(server, o);
			JsonObject teacher = o.has("teacherId") ? server.find("teachers", "id", o.get("teacherId").getAsString()) : null;
			if (teacher != null) {
				data.add("teacher_id", teacher.get("id"));
				data.add("teacherName", teacher.get("name"));
			}
			JsonObject parent = o.has("parentId") ? server.find("parents", "id", o.get("parentId").getAsString()) : null;
			if (parent != null) {
				data.add("parentName", parent.get("name"));
			}
			data.addProperty("code", o.has("code") ? o.get("code").getAsString() : "");
			data.addProperty("isinschool", o.has("isinschool") ? o.get("isinschool").getAsString() : "");
			return BackendServer.ok("获取成功", data);
		});
		server.route("organization/addAttent", true, r -> {
			if (ChildrenApi.binding(server, r.parentId, r.param("studentID")) == null) {
				return BackendServer.fail("1", "宝贝不存在");
			}
			JsonObject student = server.find("students", "id", r.param("studentID"));
			JsonObject clazz = server.find("classes", "id", r.param("classID"));
			if (clazz == null || !student.getAsJsonArray("classIds").contains(clazz.get("id"))) {
				return BackendServer.fail("1", "宝贝不在这个班级");
			}
			JsonObject school = server.find("schools", "id", clazz.get("schoolId").getAsString());
			JsonObject place = server.find("schoolPlaces", "schoolId", clazz.get("schoolId").getAsString());
			JsonObject o = new JsonObject();
			o.addProperty("id", server.newId());
			o.add("studentId", student.get("id"));
			o.addProperty("type", "3");
			o.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			o.addProperty("address", school.get("name").getAsString() + " " + clazz.get("name").getAsString());
			o.add("x", place.get("x"));
			o.add("y", place.get("y"));
			o.addProperty("isClassTime", "0");
			o.add("teacherId", clazz.get("headTeacherId"));
			o.addProperty("parentId", r.parentId);
			o.add("classId", clazz.get("id"));
			server.list("attendance").add(o);
			return BackendServer.ok("签到成功", o.deepCopy());
		});
	}

	/** A record as the lists show it: the child's name and avatar with the record's fields. */
	private static JsonObject row(BackendServer server, JsonObject o) {
		JsonObject student = server.find("students", "id", o.get("studentId").getAsString());
		JsonObject row = new JsonObject();
		row.add("id", o.get("id"));
		row.add("type", o.get("type"));
		row.add("createTime", o.get("createTime"));
		row.add("address", o.get("address"));
		row.add("name", student.get("name"));
		row.add("avatar", student.get("avatar"));
		return row;
	}
}
