package com.selrovia.app.network.httpclient;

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

/**
 * A {@link Converter} which uses GSON to deserialize responses. When the body is not valid JSON,
 * it falls back to the raw String or byte[] if that is the requested type.
 */
public class FallbackGsonConverter implements Converter {
    private final Gson gson;
    private String charset;

    /** Create an instance using the supplied {@link com.google.gson.Gson} object for conversion. */
    public FallbackGsonConverter(Gson gson) {
        this(gson, "UTF-8");
    }

    /** Create an instance using the supplied {@link com.google.gson.Gson} object for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use the specified charset. */
    public FallbackGsonConverter(Gson gson, String charset) {
        this.gson = gson;
        this.charset = charset;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // A charset parameter on the body's MIME type overrides the default set in the
        // constructor.
        String charset = this.charset;
        if (body.mimeType() != null) {
            charset = MimeUtil.parseCharset(body.mimeType(), charset);
        }
        String result = null;
        byte[] bytes = null;
        try {
            // An I/O failure while reading the body is wrapped in a ConversionException.
            bytes = TypedInputUtil.readResponse(body);
            result = new String(bytes, charset);
            return gson.fromJson(result, type);
        } catch (IOException e) {
            throw new ConversionException(e);
        }  catch (JsonParseException e) {
            // Body text that is not valid JSON is still returned when the caller asked for the raw
            // text or bytes; any other type fails.
            if (type.equals(String.class)) {
               return result;
            } else if (type.equals(byte[].class)){
                return bytes;
            }
            throw new ConversionException(e);

        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        try {
            // The same charset encodes the bytes and is named in the Content-Type header, so the
            // two always agree.
            return new JsonTypedOutput(gson.toJson(object).getBytes(charset), charset);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e); // Unsupported charset?
        }
    }

    private static class JsonTypedOutput implements TypedOutput {
        private final byte[] jsonBytes;
        private final String mimeType;

        JsonTypedOutput(byte[] jsonBytes, String charset) {
            this.jsonBytes = jsonBytes;
            // length() counts encoded bytes, not characters.
            this.mimeType = "application/json; charset=" + charset;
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
