/*
 * Reads a Retrofit body fully into memory, either as bytes or as text decoded with a named
 * charset.
 */
package com.elvovia.network.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit.client.Response;
import retrofit.mime.TypedInput;

public class TypedInputUtil {
    public static String readResponse(TypedInput typedInput, String charsetName) throws IOException {
        return new String(readResponse(typedInput), charsetName);
    }

    /**
     * Copies one byte per read until the end of the stream; the finally closes the stream even
     * when a read fails, and the exception still reaches the caller.
     */
    public static byte[] readResponse(TypedInput typedInput) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream is = typedInput.in();
        try {
            int i = 0;
            while ((i = is.read()) != -1) {
                out.write(i);
            }
        } finally {
            is.close();
        }
        return out.toByteArray();
    }

    public static byte[] readResponse(Response response) throws IOException {
        return readResponse(response.getBody());
    }
}
