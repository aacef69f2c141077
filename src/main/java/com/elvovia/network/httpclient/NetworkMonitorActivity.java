package com.elvovia.network.httpclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.elvovia.databinding.ActivityNetworkMonitorBinding;
import com.elvovia.databinding.NetworkMonitorItemBinding;
import com.elvovia.utils.TimeUtils;
import com.selrovia.app.network.httpclient.HttpRecord;
import com.selrovia.app.network.httpclient.OkHttpDumpLoggingInterceptor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Debug screen listing the exchanges that OkHttpDumpLoggingInterceptor keeps, newest first: method,
 * path, status, status code, start time, duration, size and MIME type. The list follows the
 * interceptor while the screen is open; a tap opens NetworkDetailActivity with that record.
 */
public class NetworkMonitorActivity extends Activity {

    /**
     * The rows shown: a copy of the interceptor's records, taken on the main thread.
     */
    private final List<HttpRecord> records = new ArrayList<>();
    private RecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityNetworkMonitorBinding binding = ActivityNetworkMonitorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        adapter = new RecordAdapter(this);
        binding.networklistView.setAdapter(adapter);
        binding.networklistView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, NetworkDetailActivity.class);
            intent.putExtra("httpRecord", adapter.getItem(position));
            startActivity(intent);
        });
        OkHttpDumpLoggingInterceptor.INSTANCE.setArrayAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        OkHttpDumpLoggingInterceptor.INSTANCE.setArrayAdapter(null);
        super.onDestroy();
    }

    private class RecordAdapter extends ArrayAdapter<HttpRecord> {

        RecordAdapter(Context context) {
            super(context, 0, records);
        }

        /**
         * The interceptor calls this from its network threads when a record is added or completed;
         * the rows are copied again and redrawn on the main thread.
         */
        @Override
        public void notifyDataSetChanged() {
            runOnUiThread(this::refresh);
        }

        private void refresh() {
            records.clear();
            records.addAll(OkHttpDumpLoggingInterceptor.INSTANCE.getHttpRecords());
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NetworkMonitorItemBinding item = convertView == null
                    ? NetworkMonitorItemBinding.inflate(LayoutInflater.from(getContext()), parent, false)
                    : (NetworkMonitorItemBinding) convertView.getTag();
            item.getRoot().setTag(item);

            HttpRecord record = getItem(position);
            item.method.setText(record.method);
            item.path.setText(record.path);
            // Dark red for a failed or timed-out request, dark green otherwise, as on the detail
            // screen.
            item.status.setText(record.status);
            item.status.setTextColor(record.hasError || record.timeout ? 0xff880000 : 0xff008800);
            // Status code and start time stay empty until the response and the start are known.
            item.statusCode.setText(record.statusCode != 0 ? String.valueOf(record.statusCode) : "");
            item.startTime.setText(record.startTime > 0 ? TimeUtils.getTime4Title(new Date(record.startTime)) : "");
            item.duration.setText(record.duration + "ms");
            item.contentLength.setText(record.contentLength + "字节");
            item.contentType.setText(record.contentType);
            return item.getRoot();
        }
    }
}
