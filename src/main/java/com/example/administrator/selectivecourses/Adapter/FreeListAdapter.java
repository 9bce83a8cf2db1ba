/*
 * Fills rows of the free_item layout in a RecyclerView with a video's cover, score, name, play
 * count and price, and starts PlayActivity or LoginActivity when a row is tapped. One of two
 * constructors stores either a video list or a search result list. The stored type field then
 * steers both onBindViewHolder and getItemCount to that list. Each ViewHolder looks up its views
 * once when its row is inflated. Every bind then refills those views and replaces the row's click
 * listener. Covers load through Glide with memory caching skipped and disk caching set to NONE.
 */
package com.example.administrator.selectivecourses.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.selectivecourses.Bean.SearchListBean;
import com.example.administrator.selectivecourses.Bean.VideoBean;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.UI.LoginActivity;
import com.example.administrator.selectivecourses.UI.PlayActivity;
import com.example.administrator.selectivecourses.Util.DbAccess;
import com.example.administrator.selectivecourses.Util.NewCornerTransform;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.List;

/**
 * Adapter for the shared free_item layout, fed by one of two lists. The type passed to the
 * constructor picks which one: 1 reads mArrayList, any other value reads videoResults. The list that
 * was not passed stays null.
 */
public class FreeListAdapter extends RecyclerView.Adapter<FreeListAdapter.ViewHolder>{
    /**
     * Used to inflate rows, to build the Glide request and the corner transform, to read string
     * resources and to start activities from row taps.
     */
    private Context mContext;
    private LayoutInflater mInflater = null;
    private List<VideoBean.DataBean.ContentBean> mArrayList = null;
    private List<SearchListBean.DataBeanXXXXX.VideoResultBean.DataBeanXXXX.ContentBeanXXXX> videoResults = null;
    /**
     * Set once by a constructor and read on every bind and every count, so it cannot switch lists
     * later.
     */
    private int type;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    /**
     * Callback shape for a row tap: the tapped view and its adapter position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }


    /**
     * Binds video list items. Pass 1 for type so that onBindViewHolder and getItemCount read
     * mArrayList and not the null videoResults.
     */
    public FreeListAdapter(Context mContext, List<VideoBean.DataBean.ContentBean> mArrayList,int type) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
        this.type = type;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Binds search result items. type must not be 1, or the adapter reads the null mArrayList. num is
     * accepted but never stored.
     */
    public FreeListAdapter(Context mContext, List<SearchListBean.DataBeanXXXXX.VideoResultBean.DataBeanXXXX.ContentBeanXXXX> videoResults,int type,int num) {
        this.mContext = mContext;
        this.videoResults = videoResults;
        this.type = type;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * The id is the adapter position, so an id follows the position and does not stay with a video
     * if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @NonNull
    @Override
    public FreeListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.free_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FreeListAdapter.ViewHolder holder,final int position) {
        // This branch must match the constructor that was used. With the wrong type, get(position)
        // is called on a null list.
        if (type == 1){
            // A new transform is built on every bind, with a radius of CommonUtil.dip2px(mContext,
            // 5) and all four setExceptCorner flags false.
            NewCornerTransform transformation = new NewCornerTransform(mContext, CommonUtil.dip2px(mContext, 5));
            transformation.setExceptCorner(false, false, false, false);
            // An empty cover URL shows the no_bg placeholder and starts no Glide load. Both
            // branches set the image, so a recycled holder does not keep the previous row's cover.
            if (StringUtils.isEmpty(mArrayList.get(position).getCoverImageURL())){
                holder.class_image.setImageResource(R.mipmap.no_bg);
            }else {
                Glide.with(mContext)
                        .load(mArrayList.get(position).getCoverImageURL())
                        .asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(transformation)
                        .into(holder.class_image);
            }
            // In this branch the score gets the 分 suffix; the search branch below shows the bare
            // score.
            holder.video_score.setText(mArrayList.get(position).getScore() + "分");
            holder.video_name.setText(mArrayList.get(position).getVideoName() + "");
            holder.video_watchNum.setText(mArrayList.get(position).getPlayCount() + "");
            // A getIsCharge of 0 shows the my_t48 string instead of a price; any other value shows
            // ￥ followed by getCost.
            if (mArrayList.get(position).getIsCharge() == 0){
                holder.video_money.setText(mContext.getString(R.string.my_t48)+"");
            } else {
                holder.video_money.setText("￥ "+mArrayList.get(position).getCost());
            }
            // The listener captures this bind's position and is replaced on each bind, so a
            // recycled row opens the item it currently shows.
            holder.free_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tap rules, traced: getIsCharge 0 opens PlayActivity with money "0". A paid
                    // item with DbAccess.getisLogin() true opens PlayActivity with the cost as
                    // text. A paid item with no login opens LoginActivity with activity "1".
                    if (mArrayList.get(position).getIsCharge() == 0) {
                        mContext.startActivity(new Intent(mContext, PlayActivity.class)
                                .putExtra("id", mArrayList.get(position).getVideoId() +"").putExtra("money", "0"));
                    } else {
                        if (DbAccess.getisLogin()){
                            mContext.startActivity(new Intent(mContext, PlayActivity.class)
                                    .putExtra("id", mArrayList.get(position).getVideoId() +"").putExtra("money", mArrayList.get(position).getCost() +""));
                        }else{
                            mContext.startActivity(new Intent(mContext, LoginActivity.class).putExtra("activity","1"));
                        }
                    }
                }
            });

        }else {
            NewCornerTransform transformation = new NewCornerTransform(mContext, CommonUtil.dip2px(mContext, 5));
            transformation.setExceptCorner(false, false, false, false);
            // Same placeholder rule as the type 1 branch; both paths set the image so recycled
            // rows are overwritten.
            if (StringUtils.isEmpty(videoResults.get(position).getCoverImageURL())){
                holder.class_image.setImageResource(R.mipmap.no_bg);
            }else {
                Glide.with(mContext)
                        .load(videoResults.get(position).getCoverImageURL())
                        .asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(transformation)
                        .into(holder.class_image);
            }
            holder.video_score.setText(videoResults.get(position).getScore() + "");
            holder.video_name.setText(videoResults.get(position).getVideoName() + "");
            holder.video_watchNum.setText(videoResults.get(position).getPlayCount() + "");
            // The price text follows the same rule as the type 1 branch.
            if (videoResults.get(position).getIsCharge() == 0){
                holder.video_money.setText(mContext.getString(R.string.my_t48)+"");
            } else {
                holder.video_money.setText("￥ "+videoResults.get(position).getCost());
            }
            holder.free_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Search result taps send only the id extra: there is no money extra and no
                    // charge or login check, whatever getIsCharge returns.
                    mContext.startActivity(new Intent(mContext, PlayActivity.class)
                            .putExtra("id", videoResults.get(position).getVideoId() +""));
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // This throws if the list picked by type is the null one.
        return type == 1 ? mArrayList.size() : videoResults.size();
    }

    /**
     * Finds the six free_item views once per inflated row, so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView class_image;
        private LinearLayout free_item_ll;
        TextView video_name, video_watchNum, video_score, video_money;
        public ViewHolder(View itemView) {
            super(itemView);
            class_image = itemView.findViewById(R.id.class_image);
            free_item_ll = itemView.findViewById(R.id.free_item_ll);
            video_name= itemView.findViewById(R.id.video_name);
            video_score= itemView.findViewById(R.id.video_score);
            video_watchNum= itemView.findViewById(R.id.video_watchNum);
            video_money= itemView.findViewById(R.id.video_money);

        }
    }

}
