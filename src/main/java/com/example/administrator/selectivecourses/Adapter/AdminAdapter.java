/*
 * Feeds a RecyclerView with admin_item rows built from a list of video content entries, one row
 * per entry. onCreateViewHolder inflates the row and ViewHolder caches its views, then
 * onBindViewHolder fills the sale badge, the price or free label, the name, the creation date and
 * a rounded cover image for the entry at that position. Tapping the edit view opens an
 * EditChDialog for the entry. Tapping the cover shows a toast when the entry's state is 0, and
 * otherwise starts PlayActivity with the video id as a string extra.
 */
package com.example.administrator.selectivecourses.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.selectivecourses.Bean.VideoBean;
import com.example.administrator.selectivecourses.Dialog.EditChDialog;
import com.example.administrator.selectivecourses.R;
import com.example.administrator.selectivecourses.UI.PlayActivity;
import com.example.administrator.selectivecourses.Util.NewCornerTransform;
import com.example.administrator.selectivecourses.Util.StringUtils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.List;

public class AdminAdapter extends RecyclerView.Adapter<AdminAdapter.ViewHolder> {


    /**
     * Held by reference, not copied; getItemCount and every bind read it directly, so a caller
     * that changes it must notify the adapter before the next layout.
     */
    private List<VideoBean.DataBean.ContentBean> strings;
    private Context context;

    public AdminAdapter(Context context, List<VideoBean.DataBean.ContentBean> strings) {
        this.context = context;
        this.strings = strings;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @NonNull
    @Override
    public AdminAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving the attaching to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.admin_item, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final AdminAdapter.ViewHolder holder, final int position) {
        // A new transformation is made on every bind; the 5 dp radius becomes pixels for the
        // screen density, so about 10 px at density 2.
        NewCornerTransform transformation = new NewCornerTransform(context, CommonUtil.dip2px(context, 5));
        transformation.setExceptCorner(true, true, true, true);
        // An isSale of 0 picks the my_t45 label on dark grey; any other value picks my_t46 on
        // blue.
        if (strings.get(position).getIsSale() == 0) {
            holder.admin_isSale.setText(context.getString(R.string.my_t45));
            holder.admin_isSale.setBackgroundColor(Color.parseColor("#333333"));
        } else {
            holder.admin_isSale.setText(context.getString(R.string.my_t46));
            holder.admin_isSale.setBackgroundColor(Color.parseColor("#0081FF"));
        }
        // The text set here is always replaced by the charge check below, so for state 0 only the
        // dark grey text colour remains.
        if(strings.get(position).getState()==0){
            holder.admin_money.setText(""+context.getString(R.string.my_t47));
            holder.admin_money.setTextColor(Color.parseColor("#333333"));
        }
        // An isCharge of 0 shows the my_t48 label; otherwise the cost follows the yuan sign, so a
        // cost of 30 shows ￥30.
        if (strings.get(position).getIsCharge()==0){
            holder.admin_money.setText(""+context.getString(R.string.my_t48));
        }else{
            holder.admin_money.setText("￥"+strings.get(position).getCost());
        }


        holder.admin_name.setText(""+strings.get(position).getVideoName());
        holder.admin_time.setText(""+strings.get(position).getCreateDate());
        if(StringUtils.isEmpty(strings.get(position).getCoverImageURL())){
            holder.admin_image.setImageResource(R.mipmap.no_bg);
        }else{
            String pic_url = strings.get(position).getCoverImageURL();
            // Both Glide caches are skipped, so every bind fetches the cover again and applies the
            // rounded-corner transformation.
            Glide.with(context)
                    .load(pic_url)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(transformation)
                    .into( holder.admin_image);
         }
        holder.bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the entry at the position captured when this row was bound; the
                // editChDialog field keeps only the dialog opened last.
                editChDialog = new EditChDialog(context, R.style.testDialog, strings.get(position));
                editChDialog.show();
            }
        });
         holder.admin_image.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 if(strings.get(position).getState()==0){
                     Toast.makeText(context,""+context.getString(R.string.my_t147),Toast.LENGTH_SHORT).show();
                 }else{
                     context.startActivity(new Intent(context, PlayActivity.class).putExtra("id",""+strings.get(position).getVideoId()));
                 }

             }
         });

      }
    EditChDialog editChDialog;

    @Override
    public int getItemCount() {
        return strings.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView bianji,admin_time,admin_name,admin_money,admin_isSale;
        private ImageView admin_image;
         private LinearLayout admin_ll,pay_order_ll,order_item_ll;

        public ViewHolder(View itemView) {
            super(itemView);
            bianji = itemView.findViewById(R.id.bianji);
            admin_money = itemView.findViewById(R.id.admin_money);
            admin_name = itemView.findViewById(R.id.admin_name);
            admin_time = itemView.findViewById(R.id.admin_time);
            admin_ll = itemView.findViewById(R.id.admin_ll);
            admin_image = itemView.findViewById(R.id.admin_image);
            admin_isSale = itemView.findViewById(R.id.admin_isSale);

        }
    }


    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
