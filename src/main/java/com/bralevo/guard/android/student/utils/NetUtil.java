/*
 * Writes a multipart/form-data request body onto a DataOutputStream and reads the server's reply
 * back as text. The caller writes the text parts, then the file parts, then calls paramsEnd to
 * close the body and flush it. readString then drains the response stream and closes it.
 */
package com.bralevo.guard.android.student.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 上传文件时写 multipart/form-data 请求体
 */
public class NetUtil {
	// 与请求头 Content-Type 里的 boundary 一致
	public static final String BOUNDARY = "--my_boundary--";

	// 普通字符串数据
	public static void writeStringParams(Map<String, String> textParams,
			DataOutputStream ds) throws IOException {
		for (Map.Entry<String, String> e : textParams.entrySet()) {
			// writeBytes keeps only the low byte of each char, so the delimiter, header lines and
			// field names must be ASCII. Only the value is encoded, as UTF-8, on the next line.
			ds.writeBytes("--" + BOUNDARY + "\r\n");
			ds.writeBytes("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n");
			ds.writeBytes("\r\n");
			ds.write(e.getValue().getBytes("UTF-8"));
			ds.writeBytes("\r\n");
		}
	}

	// 文件数据
	public static void writeFileParams(Map<String, File> fileparams,
			DataOutputStream ds) throws IOException {
		for (Map.Entry<String, File> e : fileparams.entrySet()) {
			File file = e.getValue();
			ds.writeBytes("--" + BOUNDARY + "\r\n");
			ds.writeBytes("Content-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + file.getName() + "\"\r\n");
			// Every file part is labelled image/jpeg, whatever the file holds.
			ds.writeBytes("Content-Type: image/jpeg\r\n");
			ds.writeBytes("\r\n");
			FileInputStream in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			// The file is copied straight into the body in 8 KB chunks until read reports no more
			// bytes.
			for (int n; (n = in.read(buf)) > 0;) {
				ds.write(buf, 0, n);
			}
			in.close();
			ds.writeBytes("\r\n");
		}
	}

	// 添加结尾数据
	public static void paramsEnd(DataOutputStream ds) throws IOException {
		// The closing delimiter is the part delimiter followed by two more dashes, and it marks
		// the end of the multipart body.
		ds.writeBytes("--" + BOUNDARY + "--\r\n");
		ds.flush();
	}

	// 读取服务器返回的字符串
	public static String readString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = is.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		is.close();
		// All the bytes are collected before decoding, so a multi-byte UTF-8 character that is
		// split across two reads still decodes whole.
		return new String(out.toByteArray(), "UTF-8");
	}
}
