/*
 * Turns each OrderBean in the list into one order row and lets the user ask for a refund of an
 * order from that row. getView fills in the store, goods, price, quantity, date, total and payment
 * text. It then sets whether the verification-code block and the refund button are shown, using
 * the hosting OrderActivity's onlin field and the order's state, lock and payment fields. Tapping
 * the refund button passes the row's bean to dialog. On confirm, dialog calls OrderQurit, which
 * posts an order_quit request. When that request succeeds, the activity reloads its data through
 * initDate. The Context passed in must be an OrderActivity, because both getView and the response
 * callback cast it to that type.
 */
package cn.com.zalteno.syh.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.OrderBean;
import cn.com.zalteno.syh.dialog.MessageCustomDialog;
import cn.com.zalteno.syh.main.OrderActivity;
import cn.com.zalteno.syh.main.R;
import cn.com.zalteno.syh.util.Util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单界面用的适配器
 */
public class OrderAdapter extends BaseAdapter {
    private static final String TAG = "OrderAdapter";
    private Context context;
    /**
     * Kept by reference, so getCount and getView always read whatever the list holds when the list
     * view asks.
     */
    private List<OrderBean> list;

    public OrderAdapter(Context context, List<OrderBean> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        // Logs the size on every call, and the list view calls this often.
        Log.i(TAG, "" + list.size());
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is just its position, so ids change when the list is reordered.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused and each call inflates a fresh row, which is why the
        // ViewHolder lint warning is suppressed.
        final OrderBean bean=list.get(position);
        LayoutInflater inflater= LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.order_list,null);
        TextView order_item_time=(TextView) view.findViewById(R.id.order_item_time);
        TextView order_item_store_name=(TextView) view.findViewById(R.id.order_item_store_name);
        TextView order_item_store_ordernum=(TextView) view.findViewById(R.id.order_item_store_ordernum);
        TextView order_item_goods_name=(TextView) view.findViewById(R.id.order_item_goods_name);
        TextView order_item_goods_price=(TextView) view.findViewById(R.id.order_item_goods_price);
        TextView order_item_goods_num=(TextView) view.findViewById(R.id.order_item_goods_num);
        TextView order_item_goods_yunbaofei=(TextView) view.findViewById(R.id.order_item_goods_yunbaofei);
        TextView order_item_goods_zhifufangshi=(TextView) view.findViewById(R.id.order_item_goods_zhifufangshi);
        TextView order_item_goods_heji=(TextView) view.findViewById(R.id.order_item_goods_heji);
        TextView order_yanzhengma=(TextView) view.findViewById(R.id.order_item_store_yanzhengma);
        TextView order_item_goods_fanhuozhuangtai = (TextView) view.findViewById(R.id.order_item_goods_fanhuozhuangtai);
        TextView order_item_goods_tuidan=(TextView) view.findViewById(R.id.order_item_goods_tuidan);
        ImageView image=(ImageView) view.findViewById(R.id.order_item_store_goods_image);
        LinearLayout LinOnLin=(LinearLayout) view.findViewById(R.id.panduan_xianshangxianxia);//actiivy传过来的参数标记状态
        LinearLayout LinYanzheng = (LinearLayout) view.findViewById(R.id.yanzhengma_lin);
        order_item_store_ordernum.setText(""+bean.getOrder_id());
        order_item_store_name.setText(bean.getStore_name()+"");
        // This replaces the order id written two lines above, so the order-number field ends up
        // showing order_sn.
        order_item_store_ordernum.setText(bean.getOrder_sn()+"");
        order_item_goods_name.setText(bean.getGoods_name()+"");
        order_item_goods_price.setText(""+bean.getGoods_price());
        order_item_goods_num.setText(bean.getGoods_num()+"");//数量
        String time=Util.getYMDTime(bean.getAdd_time());
        order_item_time.setText(time);
        /**
         * 退单按钮
         */
        order_item_goods_tuidan.setTag(bean);
        // The listener reads the order back from the button's tag, so the dialog always gets the
        // bean of the row that was tapped.
        order_item_goods_tuidan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderBean beans=(OrderBean) v.getTag();
                dialog(beans);

            }
        });

        /**
         * 传过来的参数onlin为"0"时显示验证码，隐藏退单按钮
         */
        if(((OrderActivity) context).onlin.equals("0")){
            // Taken when the activity's onlin is "0": the online/offline panel is replaced by the
            // verification-code block and the refund button is hidden. onlin must not be null, or
            // equals throws.
            LinOnLin.setVisibility(View.GONE);
            LinYanzheng.setVisibility(View.VISIBLE);
            order_yanzhengma.setText(bean.getCheck_code());
            order_item_goods_tuidan.setVisibility(View.GONE);
        }

        /**
         * 设置交易状态（返还状态）
         */
        if(bean.getState_desc().equals("交易完成")){
            // A completed state description shows that text and hides the refund button. Later
            // order_state checks can still change both the text and the button's visibility.
            order_item_goods_fanhuozhuangtai.setText("交易完成");
            order_item_goods_tuidan.setVisibility(View.GONE);
        }
        // order_state "20" shows the state text only when lock_state is 0. It makes the button
        // visible again only if the order is not locked and onlin is not "0", which can override
        // the hide done just above.
        if(bean.getOrder_state().equals("20")){
            if((bean.getLock_state()) == 0){
                order_item_goods_fanhuozhuangtai.setText(bean.getState_desc());
            }
            if(!bean.getIf_lock() && !((OrderActivity) context).onlin.equals("0")){
                order_item_goods_tuidan.setVisibility(View.VISIBLE);
            }
        }else if(bean.getOrder_state().equals("60")){
            // order_state "60" shows the state text only when lock_state is 1, and hides the
            // button when the order is locked. Other order states leave both as earlier steps set
            // them.
            if((bean.getLock_state()) == 1){
                order_item_goods_fanhuozhuangtai.setText(bean.getState_desc());
            }
            if(bean.getIf_lock()){
                order_item_goods_tuidan.setVisibility(View.GONE);
            }
        }
        // The total is the order amount prefixed with the yuan sign.
        order_item_goods_heji.setText("￥"+bean.getOrder_amount()+"");
        // payment_code chooses a label that wraps goods_amount. For example, code "3" with amount
        // 12.5 gives "返券(￥12.5)". Any unmatched code shows only "￥" plus the amount. A null code
        // would throw here.
        if(bean.getPayment_code().equals("2")){
            order_item_goods_zhifufangshi.setText("预存款(￥"+bean.getGoods_amount()+")");
        }else if(bean.getPayment_code().equals("3")){
            order_item_goods_zhifufangshi.setText("返券(￥"+bean.getGoods_amount()+")");
        }else if(bean.getPayment_code().equals("4")){
            order_item_goods_zhifufangshi.setText("佣金(￥"+bean.getGoods_amount()+")");
        }else if(bean.getPayment_code().equals("5")){
            order_item_goods_zhifufangshi.setText("积分(￥"+bean.getGoods_amount()+")");
        }else{
            order_item_goods_zhifufangshi.setText("￥"+bean.getGoods_amount());
        }
        // The freight field always shows the fixed text "0.00".
        order_item_goods_yunbaofei.setText("0.00");
        MyApplication.loadImage(bean.getGoods_image_url(), image, null);
        return view;
    }

    /**
     * 退单确认对话框
     */
    public void dialog(final OrderBean beans){
        // The dialog is built on the adapter's context, so that context must be able to host a
        // dialog.
        MessageCustomDialog.Builder builder = new MessageCustomDialog.Builder(context);
        builder.setTitle("提示信息").setMessage("您确定要退单吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before the request starts, so a second tap cannot
                        // confirm the same prompt twice.
                        dialog.dismiss();
                        OrderQurit(beans);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
    }
    /**
     * 退单
     */
    protected void OrderQurit(OrderBean beans) {
        // The request names the action and operation, the order id, and the logged-in user's key.
        // getUserBean must return a user, or this line throws.
        RequestParams params=new RequestParams();
        params.put("act", "member_order");
        params.put("op", "order_quit");
        params.put("order_id", beans.getOrder_id());
        params.put("key", MyApplication.app.getUserBean().getKey());

        AsyncHttpClient asyncHttpClient=new AsyncHttpClient();
        // The timeout is 10000 milliseconds, that is, 10 seconds.
        asyncHttpClient.setTimeout(10000);
        System.out.println("orderURl =https://www.shop.example/mobile/index.php?");
        asyncHttpClient.post("https://www.shop.example/mobile/index.php?", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj){
                Log.i(TAG, "obj = " + obj.toString());

                try {
                    // Success needs both code 200 and datas 1. getInt throws if either key is
                    // missing or not numeric, and the catch below turns that into the same error
                    // toast.
                    if(obj.getInt("code")==200){
                        if(obj.getInt("datas")==1)
                        {
                            // After the toast, the activity reloads its orders with its current
                            // onlin value and 0, so the changed order state appears in the list.
                            Toast.makeText(context,"请求已发送，请等待",Toast.LENGTH_LONG).show();
                            ((OrderActivity) context).initDate(((OrderActivity) context).onlin,0);
                        }
                        else
                        {
                            Toast.makeText(context,"网络连接异常",Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(context,"网络连接异常",Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any exception while reading the JSON shows the same network-error toast as a
                    // non-success reply.
                    Toast.makeText(context,"网络连接异常",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                // This overload runs when the error body parsed as JSON. Whatever the status code,
                // it shows only the timeout toast.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(context, "网络连接超时，请稍候再试",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                // This overload runs when the error body was plain text, and it shows the same
                // timeout toast as the JSON case.
                Toast.makeText(context, "网络连接超时，请稍候再试",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFinish() {
                // Adds nothing beyond the default finish handling.
                super.onFinish();
            }
        });
    }
}
