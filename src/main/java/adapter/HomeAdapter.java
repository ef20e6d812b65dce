/*
 * Feeds a ListView with FangyanInfo rows. getCount reports the list size. getView inflates
 * adapter_home once per recycled row, caches its four child views in a ViewHolder kept as the view
 * tag, fills the title, time and content text, and loads the image with Glide. The list is stored
 * by reference, so the adapter shows whatever the caller's list holds when rows are drawn.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wurenxiangwo.mbo.R;

import info.FangyanInfo;

import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter {
    private ArrayList<FangyanInfo> fangyanInfos;
    private Context context;
    private LayoutInflater inflater;

    public HomeAdapter(ArrayList<FangyanInfo> fangyanInfos, Context context) {
        this.context = context;
        this.fangyanInfos = fangyanInfos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return fangyanInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the position as a boxed Integer, not the FangyanInfo; the fragments
        // index fangyanInfos by position themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder attached; otherwise the holder saved in the tag avoids repeating the findViewById
        // lookups.
        if (convertView==null) {
            convertView = inflater.inflate(R.layout.adapter_home,null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.homeAdapterContent.setText(fangyanInfos.get(position).getContent());
        holder.homeAdapterTime.setText(fangyanInfos.get(position).getPublish_time());
        holder.homeAdapterTitle.setText(fangyanInfos.get(position).getTitle());
        // Glide loads the image asynchronously into the recycled ImageView.
        Glide.with(context).load(fangyanInfos.get(position).getImg()).into(holder.homeAdapterImage);
         return convertView;
    }

    class ViewHolder{

        TextView homeAdapterContent;
        ImageView homeAdapterImage;
        TextView homeAdapterTime;
        TextView homeAdapterTitle;
        public ViewHolder(View convertView) {
            homeAdapterContent = convertView.findViewById(R.id.home_adapter_content);
            homeAdapterImage = convertView.findViewById(R.id.home_adapter_image);
            homeAdapterTime = convertView.findViewById(R.id.home_adapter_time);
            homeAdapterTitle = convertView.findViewById(R.id.home_adapter_title);
        }
    }
}
