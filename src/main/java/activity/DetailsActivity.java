/*
 * Fetches one entry by its fid extra and shows it as a single row. onCreate starts loadInfos,
 * which puts up a progress dialog and queues an OkHttp request. The callback runs on an OkHttp
 * thread, so it only fills fangyanInfos and posts what 2 or what 1 to handler. The handler runs on
 * the main thread, dismisses the dialog, and either makes the row the whole content view or shows
 * a toast. onDestroy drops any queued messages.
 */
package activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import adapter.HomeAdapter;

import info.FangyanInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Share;

/**
 * Shows the entry of the int extra "fid" as HomeAdapter shows a row. what 2 shows it, what 1
 * reports a failed request.
 */
public class DetailsActivity extends Activity {
    private ProgressDialog progressDialog;
    private ArrayList<FangyanInfo> fangyanInfos;

    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * looper and handleMessage may touch views and the dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply can arrive after onDestroy has run, because the request is not cancelled;
            // this check keeps such a late message from touching a destroyed window.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 2:
                    progressDialog.dismiss();
                    // Wraps the one-item list in HomeAdapter and uses position 0's view as the
                    // entire layout, built with no recycled view and no parent; until this runs
                    // the activity has no content view of its own.
                    setContentView(new HomeAdapter(fangyanInfos, DetailsActivity.this).getView(0, null, null));
                    break;
                case 1:
                    progressDialog.dismiss();
                    Toast.makeText(DetailsActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives fid 0, so the request asks for findDetail?fid=0.
        loadInfos(Share.HOST + "/app_api/fangyan/findDetail?fid=" + getIntent().getIntExtra("fid", 0));
    }

    private void loadInfos(String url) {

        progressDialog = ProgressDialog.show(this, "请稍候", "正在获取数据中...", true);

        // A connect or read taking longer than 5 seconds ends in onFailure, which reports what 1.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)//设置超时时间
                .readTimeout(5, TimeUnit.SECONDS)//设置读取超时时间
                .build();

        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP status reaches this method; a 404 with an empty body fails in the
                // JSONObject constructor below and also reports what 1.
                String responseBody = response.body().string();
                try {
                    JSONObject json = new JSONObject(responseBody);
                    int code = (int) json.get("code");
                    // Any code other than 1 leads to what 1. So does a data object missing one of
                    // the five keys, since get throws JSONException; a partial entry is never
                    // shown.
                    if (code == 1) {
                        JSONObject item = json.getJSONObject("data");
                        FangyanInfo fangyanInfo = new FangyanInfo();
                        fangyanInfo.setContent((String) item.get("content"));
                        fangyanInfo.setFid((int) item.get("fid"));
                        fangyanInfo.setImg((String) item.get("img"));
                        fangyanInfo.setPublish_time((String) item.get("publish_time"));
                        fangyanInfo.setTitle((String) item.get("title"));
                        // The list is assigned before the message is sent, so the handler finds
                        // this entry when it reads the list at what 2.
                        fangyanInfos = new ArrayList<>();
                        fangyanInfos.add(fangyanInfo);
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message of this handler, so a reply queued before
        // destruction is not delivered.
        handler.removeCallbacksAndMessages(null);
    }
}
