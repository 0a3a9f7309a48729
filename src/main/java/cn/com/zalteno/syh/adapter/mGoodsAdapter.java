/*
 * Lays out a list of goods two per row. Each row p shows item 2p on the left and item 2p+1 on the
 * right, with its image, name and promotion price. The row count is the list size divided by two,
 * rounded up, and is never less than one. A tapped image opens GoodsActivity with that image's
 * bean as the serializable extra "goods". The Context must be an Activity, because the click
 * handler casts it to start the activity and set the transition.
 */
package cn.com.zalteno.syh.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.GoodsBean;
import cn.com.zalteno.syh.main.GoodsActivity;
import cn.com.zalteno.syh.main.R;

import java.util.List;

/**
 * 每行显示两个商品
 */
public class mGoodsAdapter extends BaseAdapter {
    private List<GoodsBean> list;
    private Context context;

    public mGoodsAdapter(Context context, List<GoodsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Works out how many rows the pairs fill. For example, 4 items give 2 rows, 5 give 5/2+1 =
        // 3, and 0 or 1 item give 1 row. An empty list therefore still produces one blank row.
        int imageNum = list.size();
        if (imageNum < 2) {
            imageNum = 1;
        } else {
            if (imageNum % 2 == 0) {
                imageNum = imageNum / 2;
            } else {
                imageNum = imageNum / 2 + 1;
            }
        }
        return imageNum;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, not an index into the goods list.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh two-slot row is inflated on every call, and convertView is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.goods_image_item, null);
        ImageView imageView1 = (ImageView) view.findViewById(R.id.goods_image_left);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.goods_image_right);
        TextView mName1 = (TextView) view.findViewById(R.id.goods_image_tvname1);
        TextView mName2 = (TextView) view.findViewById(R.id.goods_image_tvname2);
        TextView mprice1 = (TextView) view.findViewById(R.id.goods_image_tvprice1);
        TextView mprice2 = (TextView) view.findViewById(R.id.goods_image_tvprice2);
        // The left slot is filled only if index 2p exists. With an empty list, row 0 fails this
        // test and its left slot stays blank.
        if (position * 2 <= list.size() - 1) {
            MyApplication.loadImage(list.get(position * 2).getGoods_image(), imageView1, null);
            mName1.setText(list.get(position * 2).getGoods_name());
            mprice1.setText("￥" + list.get(position * 2).getGoods_promotion_price());
            imageView1.setTag(list.get(position * 2));
            // Each filled image carries its bean in its tag, and its listener reads the bean from
            // there.
            imageView1.setOnClickListener(new MyItemClickListener());
        }
        // The right slot needs index 2p+1. For example, with 5 items, row 2 fills the left slot
        // with item 4, but 5 > 4, so the right slot is hidden.
        if (position * 2 + 1 <= list.size() - 1) {
            MyApplication.loadImage(list.get(position * 2 + 1).getGoods_image(), imageView2, null);
            mName2.setText(list.get(position * 2 + 1).getGoods_name());
            mprice2.setText("￥" + list.get(position * 2 + 1).getGoods_promotion_price());
            imageView2.setTag(list.get(position * 2 + 1));
            imageView2.setOnClickListener(new MyItemClickListener());
        } else {
            // INVISIBLE keeps the slot's space so the left item keeps its place in the row. The
            // name and price views stay empty.
            imageView2.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    private class MyItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The bean comes from the tag set in getView, so it is the item shown in the tapped
            // slot.
            final GoodsBean goodsBean = (GoodsBean) v.getTag();
            // Both cases do the same thing, so the switch only limits the action to the two image
            // views.
            switch (v.getId()) {
                case R.id.goods_image_left:
                    // Opens the detail screen for result with request code 3, so the reply returns
                    // to the hosting activity's onActivityResult.
                    Intent intent = new Intent(context, GoodsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goods", goodsBean);
                    intent.putExtras(bundle);
                    ((Activity) context).startActivityForResult(intent, 3);
                    ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    // Without this break, a left tap would fall into the right case and start a
                    // second activity.
                    break;
                case R.id.goods_image_right:
                    Intent intent1 = new Intent(context, GoodsActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("goods", goodsBean);
                    intent1.putExtras(bundle1);
                    ((Activity) context).startActivityForResult(intent1, 3);
                    ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    // The right slot follows the same path as the left, with its own Intent and
                    // Bundle.
                    break;
            }
        }

    }


}
