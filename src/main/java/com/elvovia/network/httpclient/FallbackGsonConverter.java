/*
 * Retrofit converter that decodes response bodies with Gson and encodes request bodies as JSON.
 * fromBody reads the whole body, decodes it with the charset from its MIME type or the configured
 * default, and parses it. If parsing fails but the caller asked for a String or byte[], it returns
 * the raw text or bytes instead. toBody serializes with the same Gson and charset into a
 * JsonTypedOutput.
 */
package com.elvovia.network.httpclient;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class FallbackGsonConverter implements Converter {
	private final Gson gson;
	private String charset;

	/**
	 * Create an instance using the supplied {@link Gson} object for conversion.
	 */
	public FallbackGsonConverter(Gson gson) {
		this(gson, "UTF-8");
	}

	public FallbackGsonConverter(Gson gson, String charset) {
		this.gson = gson;
		this.charset = charset;
	}

	@Override
	public Object fromBody(TypedInput body, Type type) throws ConversionException {
		String charset = this.charset;
		// A charset parameter in the body's MIME type wins; without one, the constructor's
		// charset, UTF-8 by default, is kept.
		if (body.mimeType() != null) {
			charset = MimeUtil.parseCharset(body.mimeType(),charset);
		}
		// Declared outside the try so the JSON failure handler below can still return the decoded
		// text or the raw bytes.
		String rc = null;
		byte[] bytes = null;
		try {
			bytes = TypedInputUtil.readResponse(body);
			rc = new String(bytes, charset);
			return gson.fromJson(rc, type);
		} catch (IOException e) {
			throw new ConversionException(e);
		} catch (JsonParseException e) {
			if(type.equals(String.class)) {
				return rc;
			}
			else if(type.equals(byte[].class)) {
				return bytes;
			}
			throw new ConversionException(e);
		}
	}

	@Override
	public TypedOutput toBody(Object object) {
		try {
			return new JsonTypedOutput(gson.toJson(object).getBytes(charset), charset);
		} catch (UnsupportedEncodingException e) {
			// Only an unsupported configured charset reaches here, and it is treated as a
			// programming error rather than a conversion failure.
			throw new AssertionError(e);
		}
	}

	private static class JsonTypedOutput implements TypedOutput {
		private final byte[] jsonBytes;
		private final String mimeType;

		JsonTypedOutput(byte[] jsonBytes, String encode) {
			this.jsonBytes = jsonBytes;
			this.mimeType = "application/json; charset=" + encode;
		}

		@Override public String fileName() {
			return null;
		}

		@Override public String mimeType() {
			return mimeType;
		}

		@Override public long length() {
			return jsonBytes.length;
		}

		@Override public void writeTo(OutputStream out) throws IOException {
			out.write(jsonBytes);
		}
	}
}
