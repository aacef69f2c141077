/*
 * Records every HTTP call that passes through it into an HttpRecord, keeps the newest records at
 * the head of a bounded list, and can print a summary of each call. intercept fills the request
 * side first, inserts the record and refreshes any attached ArrayAdapter, then lets the call
 * proceed. After that it stamps status and timing in a finally block, and only then copies
 * response headers, cookies and body. One shared INSTANCE is used; OkHttpSingleton adds or removes
 * it from the client and sets the static enableLogger flag, while setLevel decides how much is
 * captured.
 */
package com.selrovia.app.network.httpclient;

import android.widget.ArrayAdapter;

import com.selrovia.app.utils.EmptyUtils;
import com.selrovia.app.utils.LogUtils;
import com.squareup.okhttp.Connection;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSource;

public class OkHttpDumpLoggingInterceptor implements Interceptor {

    /**
     * Constructors are private, so this is the only instance, and OkHttpSingleton's contains check
     * relies on that identity.
     */
    public static final OkHttpDumpLoggingInterceptor INSTANCE = new OkHttpDumpLoggingInterceptor() ;
    /**
     * Gates only the final LogUtils.d summary; records are collected whenever the level is not
     * NONE.
     */
    public static boolean enableLogger = false;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Milliseconds, compared with each record's duration; a call taking 30001 ms is flagged as
     * timed out but still completes normally.
     */
    public static int TIMEOUT = 30 * 1000;
    /**
     * After each insert at the head, one entry is dropped from the tail when the size exceeds this
     * value, so 51 entries become 50.
     */
    public static int MAX_REQUEST_HISTORY = 50;

    /**
     * Returns the live list itself; CopyOnWriteArrayList lets a view iterate it while calls on
     * other threads add records.
     */
    public CopyOnWriteArrayList<HttpRecord> getHttpRecords() {
        return httpRecords;
    }

    private CopyOnWriteArrayList<HttpRecord> httpRecords = new CopyOnWriteArrayList<>();

    public enum Level {
        /** No logs. */
        NONE,
        /** Logs request and response lines. */
        BASIC,
        /** Logs request and response lines and their respective headers. */
        HEADERS,
        /**
         * Also reads request and response body text into the record; this is the starting level.
         */
        BODY
    }

    public interface Logger {
        void log(String msg);
        /**
         * Sends each message to LogUtils.d.
         */
        Logger DEFAULT = new Logger() {
            @Override
            public void log(String msg) {
                LogUtils.d(msg);
            }
        };

    }

    private final Logger logger;

    private OkHttpDumpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    private OkHttpDumpLoggingInterceptor() {
        this(Logger.DEFAULT);
    }

    /**
     * Volatile so a setLevel call from another thread is seen; intercept reads it once, so one
     * call never mixes two levels.
     */
    private volatile Level level = Level.BODY;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Level level = this.level;
        Request request = chain.request();
        // At NONE no record is created and the call passes straight through.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        // BODY implies HEADERS, so body capture always comes with header capture.
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        HttpRecord httpRecord = new HttpRecord();
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        Connection connection = chain.connection();
        // When the chain supplies no connection, HTTP/1.1 is assumed for the record.
        Protocol protocol = connection != null ? connection.getProtocol() : Protocol.HTTP_1_1;

        // For GET this is the plain URL; at body level it may be replaced below by the URL plus
        // the body text.
        if("GET".equals(request.method())) {
            httpRecord.retryUrlGet = request.url().toString();
        }
        httpRecord.protocol = protocol(protocol);
        httpRecord.method = request.method();
        httpRecord.path = requestPath(request.httpUrl());
        httpRecord.url = request.httpUrl().toString();
        StringBuffer requestInfo = new StringBuffer();
        // Status text moves through four stages: set here, set again before proceeding, then set
        // to a done or failed value after the call.
        httpRecord.status = "开始请求";
        HttpRequest httpRequest = new HttpRequest();
        HttpResponse httpResponse = new HttpResponse();
        httpRecord.request = httpRequest;
        httpRecord.response = httpResponse;
        StringBuffer httpRequestBuffer = new StringBuffer();
        StringBuffer httpResponseBuffer = new StringBuffer();

        // Without a body the length stays 0; RequestBody.contentLength returns -1 when the length
        // is unknown.
        if (hasRequestBody) {
            httpRequest.contentLength = requestBody.contentLength();
        }

        httpRequest.method = request.method();
        httpRequestBuffer.append(httpRequest.method).append(" ");
        httpRequestBuffer.append(httpRecord.path).append("\n");
        httpRecord.requestContentLength = httpRequest.contentLength;

        // requestInfo collects the logged summary, while httpRequestBuffer collects the raw text
        // stored in the record.
        requestInfo.append(request.method()).append("\n").append(request.url());
        if (logHeaders) {
            StringBuffer headersBuffer = new StringBuffer();
            // Keyed by header name, so a repeated header keeps only its last value; the raw text
            // appended from h below keeps every line.
            Map<String, String> headers = new HashMap<String, String>();

            Headers h = request.headers();
            int s = h.size();
            for(int i = 0; i < s; i++) {
                headers.put(h.name(i), h.value(i));
                // The summary masks credential headers through logValue, while the map and the raw
                // text keep the real values.
                headersBuffer.append(h.name(i) + ": " + logValue(h.name(i), h.value(i))).append("\n");
            }

            httpRequestBuffer.append(h).append("\n");
            String cookie = h.get("Cookie");
            if (!EmptyUtils.isEmpty(cookie)) {
                httpRequest.cookies = cookie;
            }
            // Query fields are parsed first so that body fields can be merged with them below.
            if(request.httpUrl().query() != null) {
                httpRequest.form = HttpParseUtil.getQueryMap(request.httpUrl().query());
            }

            httpRequest.headers = headers;

            if (logBody && hasRequestBody) {
                Buffer buffer = new Buffer();
                // The body is serialised into a separate buffer only to read its text for the
                // record.
                requestBody.writeTo(buffer);
                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                // When the body has no content type, its text is not read and the header lines are
                // not added to the summary.
                if (contentType != null) {
                    charset = contentType.charset(charset);
                    String param = buffer.readString(charset);
                    httpRequestBuffer.append(param);
                    httpRecord.retryUrlGet = request.url() + "?" + param;
                    String form = "";
                    if ("x-www-form-urlencoded".equalsIgnoreCase(contentType.subtype())) {
                        form = "?" +  param;
                        // The query map, cut to one value per key by toSingleValueMap, is applied
                        // to the body fields through setAll, and the result replaces the form.
                        MultiValueMap<String, String> fields = HttpParseUtil.getQueryMap(param);
                        if (httpRequest.form != null) {
                            fields.setAll(httpRequest.form.toSingleValueMap());
                        }
                        httpRequest.form = fields;

                    }
                    requestInfo.append(form).append("\n").append("\n").append(headersBuffer.toString());
                }
            }
        }
        httpRequest.raw = httpRequestBuffer.toString();
        httpRecord.status = "请求中";

        // add to the history list (newest first) and refresh the view
        this.httpRecords.add(0, httpRecord);
        // Any exception from the removal is ignored, leaving the new record in place.
        if(this.httpRecords.size() > MAX_REQUEST_HISTORY) {
            try {
                this.httpRecords.remove(this.httpRecords.size() - 1);
            } catch (Exception ignore) {}
        }
        // Set through setArrayAdapter; refreshed here and again after the call, so a view can show
        // calls still in flight.
        if (this.arrayAdapter  != null) {
            this.arrayAdapter.notifyDataSetChanged();
        }
        // Wall-clock stamps mark start and end, while the duration below uses nanoTime, which
        // system clock changes do not affect.
        httpRecord.startTime = System.currentTimeMillis();

        Response response = null;
        long tookMs = 0;
        long t1 = System.nanoTime();
        try {
            response = chain.proceed(request);
            httpRecord.status = "完成";
        } catch (IOException e) {
            // The failure is recorded before the exception is rethrown; the finally block still
            // sets the end time and duration.
            httpRecord.status = "失败";
            httpRecord.errorMessage = e.getMessage();
            httpRecord.hasError = true;
            throw e;
        } finally {
            long t2 = System.nanoTime();
            tookMs = TimeUnit.NANOSECONDS.toMillis(t2 - t1);
            httpRecord.endTime = System.currentTimeMillis();
            httpRecord.duration = tookMs;
            if(httpRecord.duration > TIMEOUT) {
                httpRecord.timeout = true;
            }
            if (response != null) {
                ResponseBody responseBody = response.body();
                if(responseBody == null) {
                    // A response without a body is returned from inside finally, so no headers,
                    // cookies or body are captured and nothing is logged.
                    return response;
                }

                // The byte count appears only when headers are not logged, because at header level
                // the headers follow in the summary.
                requestInfo.append(new StringBuilder().append("<-- 发送").append(protocol(response.protocol()))
                        .append(' ').append(response.code()).append(' ').append(response.message())
                        .append(" (").append(tookMs).append("ms").append(

                                logHeaders ? ""
                                        :  ", " + responseBody.contentLength() + "-byte body"
                        ).append(')').append(httpRecord.status).toString()).append("\n");
                httpResponseBuffer.append(protocol(response.protocol()) + " " + response.code() + " " + response.message()).append("\n");

                httpRecord.statusCode = response.code();
                httpResponse.statusCode = response.code();

                httpRecord.responseContentLength = responseBody.contentLength();
                if(responseBody.contentType() != null) {
                    httpResponse.contentType = responseBody.contentType().toString();
                    httpRecord.contentType = httpResponse.contentType;
                }

            } else {
                // A failed call gets a summary line with its duration, status and error message.
                requestInfo.append("<-- 发送耗时 (" + tookMs + "ms)" + httpRecord.status + httpRecord.errorMessage).append("\n");
            }
            // Example: a 120-byte request and a 3000-byte response give 3120.
            httpRecord.contentLength = httpRecord.requestContentLength + httpRecord.responseContentLength;
            httpResponse.contentLength = httpRecord.responseContentLength;

            if (this.arrayAdapter  != null) {
                this.arrayAdapter.notifyDataSetChanged();
            }
        }


        // Runs only after the finally block, so headers are copied only for calls that returned a
        // response.
        if (logHeaders && response != null) {
            ResponseBody responseBody = response.body();
            Headers headers = response.headers();
            httpResponseBuffer.append(headers).append("\n");
            Map<String, String> responseHeaders = new HashMap<>();
            int s = headers.size();

            for(int i = 0 ;  i < s; i++) {
                responseHeaders.put(headers.name(i), headers.value(i));

                requestInfo.append(headers.name(i) + ": " + logValue(headers.name(i), headers.value(i))).append("\n");
            }
            httpResponse.headers = responseHeaders;

            // Values "a=1; Path=/" and "b=2" are joined as "a=1; Path=/;b=2".
            List<String> cookies =  headers.values("Set-Cookie");
            if(cookies != null) {
                for (String cookie : cookies) {
                    if (!EmptyUtils.isEmpty(cookie)) {
                        if (httpResponse.cookies != null) {
                            httpResponse.cookies += ";" + cookie;
                        } else {
                            httpResponse.cookies = cookie;
                        }
                    }
                }
            }

            if (logBody && responseBody != null) {
                BufferedSource source = responseBody.source();
                // The whole body is loaded into the source's buffer, and reading a clone leaves
                // those bytes in place for the caller who consumes the response.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();

                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(charset);
                }

                // A body declared as 0 bytes is skipped; an unknown length is still read.
                if (responseBody.contentLength() != 0) {
                    String content = buffer.clone().readString(charset);
                    httpResponseBuffer.append(content);
                    httpResponse.responseBody = content;
                }
            }
            httpResponse.raw = httpResponseBuffer.toString();
        }
        if (enableLogger) {
            LogUtils.d(requestInfo.toString());
        }
        return response;
    }

    // 日志输出时隐藏凭据类头的值
    private static String logValue(String name, String value) {
        if ("Authorization".equalsIgnoreCase(name) || "Cookie".equalsIgnoreCase(name)
                || "Set-Cookie".equalsIgnoreCase(name)) {
            return "***";
        }
        return value;
    }

    /**
     * Any protocol other than HTTP/1.0 is shown as HTTP/1.1.
     */
    private static String protocol(Protocol protocol) {
        return protocol == Protocol.HTTP_1_0 ? "HTTP/1.0" : "HTTP/1.1";
    }

    /**
     * Path "/a/b" with query "x=1" gives "/a/b?x=1"; without a query only the path is returned.
     */
    private static String requestPath(HttpUrl url) {
        String path = url.encodedPath();
        String query = url.encodedQuery();
        return query != null ? (path + '?' + query) : path;
    }

    /**
     * Stays null until setArrayAdapter is called, and while null no view is refreshed.
     */
    private ArrayAdapter<HttpRecord>  arrayAdapter;
    public void setArrayAdapter(ArrayAdapter<HttpRecord> arrayAdapter) {
        this.arrayAdapter = arrayAdapter;
    }

}
