/*
 * Hosts two tabs that swap fragments into main_content: the home tab shows HomeFragment and the
 * all tab shows an AllFragment loading the findAll URL. onCreate wires both tabs to onClick and
 * calls it once with the home tab, so the app opens on home.
 */
package activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wurenxiangwo.mbo.R;

import fragment.AllFragment;
import fragment.HomeFragment;

import utils.Share;

/**
 * The start: two tabs, 首页 and 全部, each showing its list below them.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    private TextView mainHome;
    private TextView mainAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The banner shows the promotion images through Universal Image Loader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        mainHome = findViewById(R.id.main_home);
        mainAll = findViewById(R.id.main_all);
        mainHome.setOnClickListener(this);
        mainAll.setOnClickListener(this);
        onClick(mainHome);
    }

    @Override
    public void onClick(View v) {
        Fragment fragment;
        // Any view other than the all tab selects the home fragment; each tap builds a new
        // fragment, so returning to a tab loads its data again.
        if (v.getId() == R.id.main_all) {
            fragment = new AllFragment(Share.HOST + "/app_api/fangyan/findAll");
        } else {
            fragment = new HomeFragment();
        }
        // Exactly one tab ends up selected: the one passed in.
        mainHome.setSelected(v == mainHome);
        mainAll.setSelected(v == mainAll);
        // replace removes the previous fragment and its views from main_content.
        getFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
    }
}
