/*
 * Shows one list of FangyanInfo entries fetched from the url given to the constructor.
 * onCreateView binds the views and starts loadInfos, which shows a progress dialog and enqueues an
 * OkHttp GET. The worker-thread callback parses the JSON into fangyanInfos and posts message 2 on
 * success or 1 on any failure to the handler. The handler runs on the looper of the thread that
 * built the fragment; it dismisses the dialog and either installs a HomeAdapter with a click
 * listener or shows a toast. onDestroyView cancels the call and drops pending messages.
 */
package fragment;

import activity.DetailsActivity;

import adapter.HomeAdapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.wurenxiangwo.mbo.R;

import info.FangyanInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CommomDialog;
import utils.MarketUtils;
import utils.PropertiesUtils;
import utils.Share;

import widget.MyListView;

/**
 * Lint's ValidFragment check is silenced because the fragment is created through a constructor
 * that takes a url instead of a no-argument one.
 */
@SuppressLint("ValidFragment")
public class AllFragment extends Fragment  {
    Unbinder unbinder;
    private View view;
    private ProgressDialog progressDialog;
    private String url;
    private ArrayList<FangyanInfo> fangyanInfos;
    private Call call;
    @BindView(R.id.all_list)
    MyListView allList;

    /**
     * Message 2 means fangyanInfos has been filled; message 1 means the request or the parse
     * failed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A result can arrive after the view is destroyed, when unbind has already nulled
            // allList, so the message is ignored.
            if (getView() == null) {
                return;
            }
            switch (msg.what) {
                case 2:
                    progressDialog.dismiss();
                    allList.setAdapter(new HomeAdapter(fangyanInfos, getActivity()));
                    allList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                            // Taps are routed by the shared Share.OPEN, tested with == against
                            // literals, and Share.APPTOKEN. When OPEN is neither "0" nor null, "1"
                            // and "2" each put a one-time step before the detail screen and any
                            // other value does nothing; the else branch opens DetailsActivity
                            // directly.
                            if (Share.OPEN != "0" && Share.OPEN != null) {


                                if (Share.OPEN == "1") {            //跳转应用

                                    // When APPTOKEN is already 1, the tap goes straight to details
                                    // with the entry's fid.
                                    if (Share.APPTOKEN == 1) {

                                        Intent intent = new Intent(getActivity(), DetailsActivity.class);
                                        intent.putExtra("fid", fangyanInfos.get(position).getFid());
                                        startActivity(intent);


                                    } else {
                                        // The prompt appears only when a market name is stored for
                                        // the first PINGLIST entry's id; otherwise the tap has no
                                        // effect.
                                        if (PropertiesUtils.getMarkeyName(getActivity(), "" + Share.PINGLIST.get(0).getId()) != null) {

                                            final CommomDialog dialog = new CommomDialog(getActivity(), R.style.dialog, Share.PINGLIST.get(0).getMsg2(), new CommomDialog.OnCloseListener() {
                                                @Override
                                                public void onClick(Dialog dialog, boolean confirm) {
                                                    // Confirming sets APPTOKEN to 1 before the store
                                                    // page opens, so later taps go to details. Declining
                                                    // resets it to 0, so the prompt comes back on the
                                                    // next tap.
                                                    if (confirm) {
                                                        Share.APPTOKEN = 1;
                                                        MarketUtils.launchAppDetail(getActivity(), "com.wurenxiangwo.fangyandaquan", PropertiesUtils.getMarkeyName(getActivity(), "" + Share.PINGLIST.get(0).getId()));
                                                        dialog.dismiss();
                                                    } else {
                                                        Share.APPTOKEN = 0;
                                                        dialog.dismiss();
                                                    }
                                                }
                                            }).setTitle("提示");
                                            dialog.show();
                                        }
                                    }

                                } else if (Share.OPEN == "2") {

                                    if (Share.APPTOKEN == 1) {
                                        Intent intent = new Intent(getActivity(), DetailsActivity.class);
                                        intent.putExtra("fid", fangyanInfos.get(position).getFid());
                                        startActivity(intent);
                                    } else {
                                        // APPTOKEN is set before the link opens, so only the first
                                        // tap is diverted. With APPTOKEN 0, tap one opens the
                                        // first PINGLIST url and tap two opens DetailsActivity.
                                        Share.APPTOKEN = 1;
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(Share.PINGLIST.get(0).getUrl()));
                                        startActivity(intent);
                                    }

                                }
                            }
                            else {
                                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                                intent.putExtra("fid", fangyanInfos.get(position).getFid());
                                startActivity(intent);
                            }
                        }
                    });
                    break;
                // On failure the dialog closes and a toast is shown; no adapter is installed.
                case 1:
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public AllFragment(String url) {
        this.url = url;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all, container, false);
        unbinder = ButterKnife.bind(this, view);
        loadInfos(url);
        return view;
    }

    /**
     * A new client is built for each load. The Call is kept in a field so that onDestroyView can
     * cancel it.
     */
    private void loadInfos(String url) {

        progressDialog = ProgressDialog.show(getActivity(), "请稍候", "正在获取数据中...", true);

        // With 5-second connect and read timeouts, a slow server ends in onFailure and so in
        // message 1.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)//设置超时时间
                .readTimeout(5, TimeUnit.SECONDS)//设置读取超时时间
                .build();

        Request request = new Request.Builder().url(url).build();

        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on an OkHttp worker thread, so no views are touched here; string()
                // reads the whole body into memory.
                String responseBody = response.body().string();
                // The list is replaced rather than appended to; message 1 never reads it.
                fangyanInfos = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(responseBody);
                    // The expected shape is
                    // {"code":1,"data":{"ret":[{"content","fid","img","publish_time","title"},...]}}.
                    // Any other code is reported as message 1, and a missing key throws
                    // JSONException, which also leads to message 1.
                    int code = (int) json.get("code");
                    if (code == 1) {
                        JSONArray array = json.getJSONObject("data").getJSONArray("ret");
                        for (int i = 0; i < array.length(); i++) {
                            FangyanInfo fangyanInfo = new FangyanInfo();
                            JSONObject item = array.getJSONObject(i);
                            fangyanInfo.setContent((String) item.get("content"));
                            fangyanInfo.setFid((int) item.get("fid"));
                            fangyanInfo.setImg((String) item.get("img"));
                            fangyanInfo.setPublish_time((String) item.get("publish_time"));
                            fangyanInfo.setTitle((String) item.get("title"));
                            fangyanInfos.add(fangyanInfo);
                        }
                        // Success is posted only after every element has been parsed, so the
                        // handler sees the complete list.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling makes an in-flight request end in onFailure. removeCallbacksAndMessages below
        // discards messages already queued, and the getView check in handleMessage ignores any
        // that arrive later.
        call.cancel();
        progressDialog.dismiss();
        unbinder.unbind();
        handler.removeCallbacksAndMessages(null);
    }
}
