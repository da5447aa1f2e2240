/*
 * Adapts a list of PrePointBean items to RecyclerView cells and appends one extra footer cell
 * after the last item. onBindViewHolder splits on position: data positions show the name, the
 * image and the edit-mode checkbox, and the footer shows only a footer-shaped background. Both
 * kinds size their image to a quarter of the screen width at 16:9. Clicks go to the OnItemClick
 * set through setOnItemClick, with a flag that tells footer clicks from item clicks, and setData
 * swaps the list and redraws every cell.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.framework.common_lib.util.LogUtils;
import com.framework.common_lib.util.ScreenUtils;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

public class PrePointSetAdapter extends RecyclerView.Adapter<PrePointSetAdapter.PrePointHolder> {
    private Context context;
    /**
     * Starts as an empty list, so before setData is called the adapter shows only the footer.
     * setData replaces the reference and does not copy the list.
     */
    private List<PrePointBean> mDataSet = new ArrayList<>();
    /**
     * Column count used only to divide the screen width in the image-size formula; it does not set
     * a layout manager.
     */
    private int COLUMN = 4;
    private int MARGIN = 5;

    public PrePointSetAdapter(Context context) {
        this.context = context;
    }

    @Override
    public PrePointHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pre_point, parent, false);


        return new PrePointHolder(view);
    }

    @Override
    public void onBindViewHolder(PrePointHolder holder, int position) {
        // Positions 0 to size-1 are data items and the position equal to size is the footer, which
        // getItemCount adds.
        if (position < mDataSet.size()) {
            // The listener keeps the position passed to this bind call, so a click reports that
            // value and not a position looked up at click time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClick != null) {
                        LogUtils.dTag("choice", "adapter click position:" + position);
                        onItemClick.onItemCLick(position, false);
                    }
                }
            });

            PrePointBean bean = mDataSet.get(position);

            //选中显示
            if (bean.isEditMode()) {
                holder.cbPointCheck.setVisibility(View.VISIBLE);
            } else {
                holder.cbPointCheck.setVisibility(View.GONE);
            }

            //联动点
            if(bean.isHomePoint()==1){
                holder.tvHomeIcon.setVisibility(View.VISIBLE);
            }else {
                holder.tvHomeIcon.setVisibility(View.GONE);
            }

            holder.cbPointCheck.setChecked(bean.isCheck());


            // Holders are recycled, so a holder that last showed the footer must get its
            // transparent background and visible name back here.
            Drawable pointBackDraw = ResourcesCompat.getDrawable(context.getResources(), R.color.transparent, null);
            holder.ivPrePointIcon.setBackground(pointBackDraw);
            holder.tvPrePointName.setVisibility(View.VISIBLE);

            holder.tvPrePointName.setText(bean.getName());
            // A null or empty path shows the placeholder. If decodeFile cannot read the file it
            // returns null and the image is left blank.
            if (!TextUtils.isEmpty(bean.getPicPath())) {

                holder.ivPrePointIcon.setImageBitmap(BitmapFactory.decodeFile(bean.getPicPath()));

            } else {
                holder.ivPrePointIcon.setImageResource(R.mipmap.ic_empty_list);
            }


            //设置图片比例16：9
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.ivPrePointIcon.getLayoutParams();

            // The screen width minus five 3 dp gaps, split across four columns. Example:
            // widthPixels 1080 and dpToPx returning 9 give (1080 - 45) / 4 = 258.75, which becomes
            // 258.
            int itemWidth = (int) ((holder.ivPrePointIcon.getContext().getResources().getDisplayMetrics().widthPixels -
                    (COLUMN + 1) * ScreenUtils.dpToPx(context, 3f)) / COLUMN);

            layoutParams.width = itemWidth;
            // 258 * 9 / 16.0 = 145.125, truncated to a height of 145 px.
            layoutParams.height = (int) (itemWidth * 9 / 16.0);

            holder.ivPrePointIcon.setLayoutParams(layoutParams);

        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClick != null) {
                        onItemClick.onItemCLick(position, true);
                    }
                }
            });

            Drawable pointBackDraw = ResourcesCompat.getDrawable(context.getResources(), R.drawable.footer_shape, null);

            // Clears everything a data item may have left on this recycled holder: checkbox, home
            // icon and bitmap.
            holder.cbPointCheck.setVisibility(View.GONE);
            holder.tvHomeIcon.setVisibility(View.GONE);
            holder.ivPrePointIcon.setImageBitmap(null);
            holder.ivPrePointIcon.setBackground(pointBackDraw);
            // INVISIBLE rather than GONE keeps the name's space, so the footer cell stays the same
            // height as item cells.
            holder.tvPrePointName.setVisibility(View.INVISIBLE);


            //设置图片比例16：9
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.ivPrePointIcon.getLayoutParams();


            int itemWidth = (int) ((holder.ivPrePointIcon.getContext().getResources().getDisplayMetrics().widthPixels -
                    (COLUMN + 1) * ScreenUtils.dpToPx(context, 3f)) / COLUMN);
            int itemHeight = (int) (itemWidth * 9 / 16.0);

            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;

            holder.ivPrePointIcon.setLayoutParams(layoutParams);
        }
    }


    @Override
    public int getItemCount() {
        // One more than the data size for the footer, so an empty list still yields one cell. A
        // null list passed to setData would make this throw.
        return mDataSet.size() + 1;
    }


    public void setData(List<PrePointBean> data) {
        // The adapter keeps the caller's list, so later changes made by the caller show only after
        // another notify call.
        this.mDataSet = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so callers that edit it change what the adapter displays.
     */
    public List<PrePointBean> getDataSet() {
        return mDataSet;
    }

    public static class PrePointHolder extends RecyclerView.ViewHolder {
        ShapeableImageView ivPrePointIcon;
        TextView tvPrePointName;
        CheckBox cbPointCheck;
        TextView tvHomeIcon;

        public PrePointHolder(View itemView) {
            super(itemView);
            ivPrePointIcon = itemView.findViewById(R.id.ivPrePointIcon);
            tvPrePointName = itemView.findViewById(R.id.tvPrePointName);
            cbPointCheck = itemView.findViewById(R.id.cbPointCheck);
            tvHomeIcon = itemView.findViewById(R.id.tvHomeIcon);


        }
    }

    private PrePointSetAdapter.OnItemClick onItemClick;

    public void setOnItemClick(PrePointSetAdapter.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        /**
         * isFooter is true only for the trailing footer cell. For data cells, position indexes the
         * data list.
         */
        void onItemCLick(int position, boolean isFooter);
    }
}
