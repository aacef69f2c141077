/*
 * Shows the details of one HttpRecord received as the "httpRecord" intent extra, one colored text
 * line per item. onCreate sets the layout and reads the record, then initUI builds the lines
 * through addTextLine, which adds a TextView to networkContentView and appends the text to allStr.
 * initUI also fills paramsStr with the raw request and jsonStr with pretty-printed JSON, which the
 * copy handlers later put on the clipboard. copyUrl and viewUrl use the record's retryUrlGet. The
 * public methods take a View so they can act as layout click handlers.
 */
package com.elvovia.network.httpclient;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvovia.R;
import com.selrovia.app.utils.EmptyUtils;
import com.elvovia.utils.TimeUtils;
import com.selrovia.app.network.httpclient.HttpRecord;
import com.selrovia.app.network.httpclient.MultiValueMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.squareup.okhttp.MediaType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.List;

public class NetworkDetailActivity extends Activity {

    /**
     * Null when the extra is missing; onCreate then skips initUI, leaving the screen empty and the
     * text fields null.
     */
    HttpRecord item;
    /**
     *  返回值 json 格式化 字符串，如果没得话 ，就为空
     */
    String jsonStr;

    LinearLayout networkContentView;
    /**
     * Full text of every line shown, each preceded by a newline, for copying everything at once.
     */
    String allStr;
    String paramsStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_detail);
        networkContentView = findViewById(R.id.networkContentView);
        item = (HttpRecord) getIntent().getSerializableExtra("httpRecord");

        if(item == null)
            return;
        initUI();
    }

    public void copyPrintAll(View view) {
        copyPrint(allStr);
    }
    public void copyPrintJson(View view) {
        copyPrint(jsonStr);
    }
    public void copyPrintParams(View view) {
        copyPrint(paramsStr);
    }


    /**
     * Copies the string to the clipboard with no label and logs it; String.valueOf lets a null
     * string log as "null".
     */
    private void copyPrint(String str) {

        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText(null, str));
        Log.e("NetworkDetailActivity", String.valueOf(str));
        Toast.makeText(this, "Done!", Toast.LENGTH_SHORT).show();

    }

    public void goBack(View view) {
        finish();
    }

    public void copyUrl(View view) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText(null, item.retryUrlGet));
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
    }

    public void viewUrl(View view) {
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(Uri.parse(item.retryUrlGet));
        startActivity(it);
    }


    void initUI() {


        // Reset before building because addTextLine appends with +=; starting from null would give
        // text beginning with "null".
        allStr = "";
        // Colors are ARGB: dark red when the record has an error, dark green otherwise.
        addTextLine(item.url, item.hasError ? 0xff880000 : 0xff008800);
        addTextLine(item.status, item.hasError ? 0xff880000 : 0xff008800);

        // fail
        if (item.hasError)
            addTextLine(item.errorMessage, item.hasError ? 0xff880000 : 0xff008800);

        // 响应消耗时间
        addTextLine("开始时间:\t" + TimeUtils.getTimeStamp(new Date(item.startTime)));
        addTextLine("结束时间:\t" + TimeUtils.getTimeStamp(new Date(item.endTime)));
        addTextLine("耗时:\t" + item.duration + "ms"
                + (item.timeout ? " !超时" : ""), !item.timeout ? 0xff008800 : 0xff880000);

        // 响应
        if (item.responseContentLength > 0)
            addTextLine("返回长度:\t" + item.responseContentLength + "字节");
        // Falls back to the request size only when no positive response length is known, measured
        // as the character count of the raw request.
        if (item.responseContentLength <= 0 && item.request != null && !EmptyUtils.isEmpty(item.request.raw))
            addTextLine("请求长度:\t" + item.request.raw.length() + "字节");

        if (!EmptyUtils.isEmpty(item.contentType))
            addTextLine("MIME类型:\t" + item.contentType);

        // 返回状态码
        if (item.statusCode != 0)
            addTextLine("返回码:" + item.statusCode, item.statusCode != 200 ? 0xffff0000 : 0xff008800);


        if (item.request != null) {
            addTextLine("------------ 请求信息 ---------- >>>", 0xff56c83f);
            addTextLine(item.request.raw, 0xff56c83f);
            paramsStr = item.request.raw;
            // 表单参数

            if (item.request.form != null) {
                addTextLine("------------ 表单参数 ----------", 0xff2089e1);
                MultiValueMap<String, String> map = item.request.form;
                // Builds one line per form name: the decoded name, then '=', then each decoded
                // value followed by a newline, and the final substring drops the last character.
                // For q with values "a%20b" and "c" this gives "q=a b", a newline, then "c". With
                // null values it gives just "q", because the '=' is the character dropped.
                for (String name : map.keySet()) {

                    String str = "";
                    try {
                        str += URLDecoder.decode(name, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        str += name;
                    }
                    str += "=";

                    List<String> values = map.get(name);
                    if (values != null) {
                        for (String value : values) {

                            try {
                                str += URLDecoder.decode(value, "UTF-8") + "\n";
                            } catch (UnsupportedEncodingException e) {
                                str += value + "\n";

                            }

                        }
                    }
                    addTextLine(str.substring(0, str.length() - 1), 0xff2089e1);
                }

            }
        }

        if (item.response != null) {
            if (item.response.responseBody != null && !EmptyUtils.isEmpty(item.contentType)) {
                try {

                    MediaType mediaType = MediaType.parse(item.contentType);
                    // Pretty-prints only when the content type's subtype is json, as in
                    // "application/json; charset=utf-8".
                    if ("json".equalsIgnoreCase(mediaType.subtype())) {
                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        JsonElement el = gson.fromJson(item.response.responseBody, JsonElement.class);
                        addTextLine("\n------------ JSON 返回值格式化 ----------", 0xff2089e1);
                        addTextLine(gson.toJson(el), 0xff2089e1);
                        jsonStr = gson.toJson(el);

                    }
                } catch (Exception e) {
                    // Any failure while parsing the type or the body is only printed, so the raw
                    // response below is still shown and jsonStr stays unset.
                    e.printStackTrace();
                }

            }

            addTextLine("\n<<< ------------ 响应信息 ----------", 0xff7a298b);
            addTextLine(item.response.raw, 0xff7a298b);
        }

    }


    void addTextLine(String str) {
        addTextLine(str, 0xff000000);
    }

    /**
     * Adds a full-width, multi-line TextView in the given color and records the text in allStr,
     * where a null string appears as "null".
     */
    void addTextLine(String str, int color) {

        TextView textView = new TextView(this);
        textView.setTextColor(color);
        textView.setSingleLine(false);
        textView.setText(str);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        networkContentView.addView(textView, lp);
        allStr += "\n" + str;
    }
}
