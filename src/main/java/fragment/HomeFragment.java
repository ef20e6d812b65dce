/*
 * Shows the hot list together with a banner carousel. onCreateView binds the views and requests
 * Share.HOST plus /app_api/fangyan/findHot. The OkHttp callback parses the JSON on a worker thread
 * and posts message 2 or 1 to the handler. Message 2 installs a HomeAdapter with a click listener
 * and only then calls initView, so the banner is configured only after a successful load. Banner
 * pages and click targets come from the shared Share fields PUSH, PLIST, BANNDERID and ID.
 */
package fragment;

import activity.DetailsActivity;

import adapter.HomeAdapter;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.nostra13.universalimageloader.core.ImageLoader;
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

public class HomeFragment extends Fragment {
    Unbinder unbinder;
    private View view;
    private ProgressDialog progressDialog;
    @BindView(R.id.home_image)
    ImageView homeImage;
    @BindView(R.id.home_roll)
    RollPagerView homeRoll;
    @BindView(R.id.home_listview)
    MyListView homeListview;
    private ArrayList<FangyanInfo> fangyanInfos;
    private Call call;

    /**
     * Runs on the main thread. what 2 fills the list and then sets up the banner, what 1 reports a
     * failed request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A result that arrives after the view is destroyed is dropped, because unbind has
            // already nulled the bound fields.
            if (getView() == null) {
                return;
            }
            switch (msg.what) {
                case 2:
                    progressDialog.dismiss();
                    homeListview.setAdapter(new HomeAdapter(fangyanInfos, getActivity()));
                    homeListview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                            // Routing depends on Share.OPEN, tested with == against literals, and
                            // on Share.APPTOKEN. APPTOKEN is a shared static field that
                            // AllFragment also reads and writes, so a choice made in one list
                            // carries over to the other.
                            if (Share.OPEN != "0" && Share.OPEN != null) {
                                if (Share.OPEN == "1") {            //跳转应用
                                    if (Share.APPTOKEN == 1) {
                                        Intent intent = new Intent(getActivity(), DetailsActivity.class);
                                        intent.putExtra("fid", fangyanInfos.get(position).getFid());
                                        startActivity(intent);
                                    } else {
                                        // With OPEN "1" and APPTOKEN not 1, a confirmation dialog
                                        // appears only if a market name is stored for the first
                                        // PINGLIST entry's id; if none is stored, the tap does
                                        // nothing.
                                        if (PropertiesUtils.getMarkeyName(getActivity(), "" + Share.PINGLIST.get(0).getId()) != null) {
                                            final CommomDialog dialog = new CommomDialog(getActivity(), R.style.dialog, Share.PINGLIST.get(0).getMsg2(), new CommomDialog.OnCloseListener() {
                                                @Override
                                                public void onClick(Dialog dialog, boolean confirm) {
                                                    // On confirm, APPTOKEN becomes 1 and the store page
                                                    // opens, so later taps reach details. On cancel,
                                                    // APPTOKEN becomes 0 and the dialog returns on the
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
                                        // The first tap under OPEN "2" opens the first PINGLIST
                                        // url and sets APPTOKEN to 1; the next tap opens
                                        // DetailsActivity with the fid.
                                        Share.APPTOKEN = 1;
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(Share.PINGLIST.get(0).getUrl()));
                                        startActivity(intent);
                                    }
                                }
                            }
                            else {
                                // When OPEN is "0" or null, the tap opens details directly,
                                // passing the row's fid as the "fid" extra.
                                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                                intent.putExtra("fid", fangyanInfos.get(position).getFid());
                                startActivity(intent);
                            }
                        }
                    });
                    // The banner is set up here, after the list, rather than in onCreateView, so a
                    // failed load leaves it unconfigured.
                    initView();
                    break;
                case 1:
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        loadInfos(Share.HOST + "/app_api/fangyan/findHot");
        return view;
    }
    /**
     * Called only from message 2, once per successful load. Each call installs a new
     * BannerAdapter, which takes the Share.PLIST urls in its constructor.
     */
    private void initView() {
        //设置播放时间间隔
        homeRoll.setPlayDelay(2000);
        //设置动画时长
        homeRoll.setAnimationDurtion(500);
        //设置适配器
        homeRoll.setAdapter(new BannerAdapter());
        //设置圆点指示器颜色
        homeRoll.setHintView(new ColorPointHintView(getActivity(), Color.GRAY, Color.WHITE));
        homeRoll.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicks act only when Share.BANNDERID is positive. The key of the PLIST entry at
                // the clicked position picks the action: 2 opens the store page for its package
                // name, 3 opens its web url, and any other key does nothing. Entries with a null
                // package name or url are ignored.
                if (Share.BANNDERID > 0) {
                    switch (Share.PLIST.get(position).getKey()) {
                        case 2:
                            if (Share.PLIST.get(position).getPakegename() != null) {
                                // The market name is looked up by Share.ID, not by anything stored
                                // on the entry.
                                MarketUtils.launchAppDetail(getActivity(), Share.PLIST.get(position).getPakegename(), PropertiesUtils.getMarkeyName(getActivity(), "" + Share.ID));
                            }
                            break;
                        case 3:
                            if (Share.PLIST.get(position).getWeburl() != null) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(Share.PLIST.get(position).getWeburl()));
                                startActivity(intent);
                            }
                            break;
                    }
                }
            }
        });
    }
    /**
     * The Call is kept so onDestroyView can cancel it. The indeterminate dialog stays up until a
     * handler message or onDestroyView dismisses it.
     */
    private void loadInfos(String url) {

        progressDialog = ProgressDialog.show(getActivity(), "请稍候", "正在获取数据中...", true);

        // Connect and read each time out after 5 seconds, which ends in onFailure and message 1.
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
                // This runs on a worker thread, so it only parses; the handler touches the views
                // later.
                String responseBody = response.body().string();
                // A new list replaces the old one on every response, so the adapter built in
                // message 2 sees only this result.
                fangyanInfos = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(responseBody);
                    // Only code 1 counts as success; any other code, and any JSONException, posts
                    // message 1.
                    int code = (int) json.get("code");
                    if (code == 1) {

                        // Here data must be the array itself, for example
                        // {"code":1,"data":[{"content":...,"fid":...,"img":...,"publish_time":...,"title":...}]}.
                        JSONArray array = json.getJSONArray("data");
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

                        // Posted only after the whole array has been parsed.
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

    //  广告图片
    private class BannerAdapter extends StaticPagerAdapter {
        /**
         * Three bundled fallback images, used when Share.PUSH is null or no urls were collected;
         * their count also becomes getCount's fallback.
         */
        private int[] imgs = {
                R.mipmap.banner1,
                R.mipmap.banner2,
                R.mipmap.banner3,
        };

        /**
         * Stays null when Share.PUSH was null at construction. Otherwise it holds one url per
         * PLIST entry in PLIST order, so page positions match the PLIST index used by the click
         * handler.
         */
        private ArrayList<String> urlList;

        public BannerAdapter() {
            if (Share.PUSH != null) {
                urlList = new ArrayList<>();
                for (int i = 0; i < Share.PLIST.size(); i++) {
                    urlList.add(Share.PLIST.get(i).getUrl());
                }
            }
        }

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view;
            // With PUSH set, each page is a new ImageView filled asynchronously by Universal Image
            // Loader from urlList and stretched with FIT_XY. Otherwise the bundled image at that
            // position is center-cropped to fill the page.
            if (Share.PUSH != null) {
                view = new ImageView(container.getContext());
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                System.out.println("urlList=" + urlList.size());
                ImageLoader.getInstance().displayImage(urlList.get(position), view);
            } else {
                view = new ImageView(container.getContext());
                view.setImageResource(imgs[position]);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return view;
        }


        @Override
        public int getCount() {
            // For example, PUSH set with four urls gives 4 pages; PUSH set with no urls, or PUSH
            // null, gives imgs.length, which is 3.
            if (Share.PUSH != null) {
                if (urlList != null && urlList.size() != 0) {
                    return urlList.size();
                } else {
                    return imgs.length;
                }
            } else {
                return imgs.length;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled call reports through onFailure. The resulting message reaches handleMessage
        // after the view is gone and is dropped by its getView check.
        call.cancel();
        progressDialog.dismiss();
        unbinder.unbind();
    }
}
