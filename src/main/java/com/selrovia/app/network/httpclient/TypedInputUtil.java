package com.selrovia.app.network.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit.client.Response;
import retrofit.mime.TypedInput;

public class TypedInputUtil {

	/**
	 * 读取响应数据
	 *
	 * @param body
	 *            响应主体
	 * @param charsetName
	 *            字符串转码字符集参数
	 * @return 响应数据的字符串
	 * @throws IOException
	 */
	public static String readResponse(TypedInput body, String charsetName) throws IOException {
		// The charset name must be known to the platform, or UnsupportedEncodingException (an
		// IOException) is thrown.
		return new String(readResponse(body), charsetName);
	}

	/**
	 * 读取响应数据
	 *
	 * @param body
	 *            响应主体
	 * @return 响应数据的byte[]
	 * @throws IOException
	 */
	public static byte[] readResponse(TypedInput body) throws IOException {
		// Buffers the whole body in memory, one byte per read call.
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		InputStream in = body.in();
		try {
			int i;
			while ((i = in.read()) != -1) {
				result.write(i);
			}
		} finally {
			in.close();
		}

		return result.toByteArray();
	}

	/**
	 * 读取响应数据
	 *
	 * @param rs
	 *            响应内容
	 * @return 响应数据的byte[]
	 * @throws IOException
	 */
	public static byte[] readResponse(Response rs) throws IOException {
		// rs must have a non-null body.
		return readResponse(rs.getBody());
	}
}
