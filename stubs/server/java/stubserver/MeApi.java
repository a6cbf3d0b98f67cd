// Part of the backend stand-in (see BackendServer): the Me tab's calls, the avatar upload and the
// parent's feedback.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

class MeApi {

	static void install(BackendServer server) {
		// The app posts the picture over its own HttpURLConnection, which carries no session cookie.
		server.route("public/uploadPic", false, r -> {
			if (r.files.isEmpty()) {
				return BackendServer.fail("1", "没有上传文件");
			}
			Map.Entry<String, byte[]> file = r.files.entrySet().iterator().next();
			String path = "public/uploadPic/" + server.newId() + "_" + r.fileNames.get(file.getKey());
			server.files.put(path, file.getValue());
			return BackendServer.ok("上传成功", path);
		});
		server.route("user/feedback", true, r -> {
			if (r.param("content").isEmpty()) {
				return BackendServer.fail("1", "反馈内容不能为空");
			}
			JsonObject feedback = new JsonObject();
			feedback.addProperty("parentId", r.parentId);
			feedback.addProperty("content", r.param("content"));
			server.list("feedbacks").add(feedback);
			return BackendServer.ok("感谢您的反馈", null);
		});
	}
}
