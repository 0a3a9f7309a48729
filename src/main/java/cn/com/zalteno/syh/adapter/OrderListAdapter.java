/*
 * Shows the goods of one order as a plain list, one GoodsBean per row, with its image, name, price
 * with a yuan prefix, and quantity. getItem returns the typed GoodsBean, and row ids are
 * positions. Every getView inflates a new row instead of reusing convertView.
 */
package cn.com.zalteno.syh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.GoodsBean;
import cn.com.zalteno.syh.main.R;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    private List<GoodsBean> list;  //订单商品列表
    private Context context;

    public OrderListAdapter(List<GoodsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GoodsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsBean bean = list.get(position);
        // Inflated with no parent, so the row does not take layout parameters from the list.
        View view = LayoutInflater.from(context).inflate(R.layout.goods_order_item, null);
        ImageView mGoodsImage = (ImageView) view.findViewById(R.id.order_goods_imag);
        TextView mGoodsName = (TextView) view.findViewById(R.id.text_goods_name_order);
        TextView mGoodsPrice = (TextView) view.findViewById(R.id.text_goods_price_order);
        TextView mGoodsNum = (TextView) view.findViewById(R.id.text_goods_num_order);

        mGoodsName.setText(bean.getGoods_name());
        mGoodsPrice.setText("￥" + bean.getGoods_price());
        // Appending "" makes a String, so setText never reads the number as a string-resource id.
        mGoodsNum.setText(bean.getGoods_num() + "");
        MyApplication.loadImage(bean.getGoods_image_url(), mGoodsImage, null);
        return view;
    }
}
