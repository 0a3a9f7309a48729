/*
 * Shows the rebate-coupon detail list for one coupon. onCreate shows a progress dialog and reads
 * the FanQuanBean passed in the Intent. Only when that bean is present does it bind views and send
 * the POST request with the coupon id and the user key. The success callback turns each entry of
 * "fanquan_details" into a FanQuanBean, appends it to mList and then attaches an adapter. The
 * failure callbacks and onFinish dismiss the dialog.
 */
package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.zalteno.syh.adapter.FanQuanDetailAdapter;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.FanQuanBean;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 反券明细
 */
public class ReturnTicketDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ReturnTicketDetailActivity";
    private Context context;
    private ImageView mBack;//返回
    private ListView mListView;
    /**
     * Filled by the success callback and given to the adapter only after the whole array has been
     * parsed.
     */
    private List<FanQuanBean> mList = new ArrayList<FanQuanBean>();
    private FanQuanBean fqBean;
    private FanQuanDetailAdapter mAdapter;
    private ProgressDialog progressDialog;
    /**
     * Taken from the Intent bean and sent as the request's fanquan_id.
     */
    private String fanquan_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.return_ticket_activity);
        context = this;

        // 加载等待框
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The dialog is shown first, then its content is replaced with the custom progress layout.
        progressDialog.setContentView(R.layout.custom_progressdialog);

        // The extra "fanquan" must be a FanQuanBean. Without it a toast appears, and no views are
        // bound and no request is sent.
        fqBean = (FanQuanBean) getIntent().getSerializableExtra("fanquan");
        if (fqBean != null) {
            fanquan_id = fqBean.getId();
            System.out.println(fanquan_id);
            initView();
        } else {
            Toast.makeText(context, "咦,网络连接跑丢了！", Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.goods_back);  //返回
        mBack.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.list_fanquan_mingxi);
        // initDate is reached only through initView, so the request is tied to the bean being
        // present.
        initDate();
    }


    /**
     * 网络请求反券明细并显示
     */
    private void initDate() {
        // Already showing from onCreate; it is shown again and reset to the custom layout.
        progressDialog.show();
        progressDialog.setContentView(R.layout.custom_progressdialog);
        RequestParams params = new RequestParams();
        params.put("act", "member_mycommissions");
        params.put("op", "fanquan_details");
        params.put("fanquan_id", fanquan_id);
        params.put("fanquanid", "");
        // Requires a logged-in user, since getUserBean() is dereferenced directly.
        params.put("key", MyApplication.app.getUserBean().getKey());

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        // 参数中含用户 key，不写入日志
        Log.i(TAG, "反券明细URl = https://www.shop.example/mobile/index.php?");
        // The success callback below runs for a parsed JSON object body; the other bodies go to
        // the failure overloads.
        client.post("https://www.shop.example/mobile/index.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
                Log.i(TAG, "obj = " + object.toString());

                //解析后的成功的字符串
                try {
                    // Any exception in this block, including a missing key read by get, ends
                    // parsing silently. Because the adapter is set only after the loop, nothing is
                    // shown in that case.
                    int code = object.getInt("code");
                    if (code == 200) {
                        JSONObject datas = object.getJSONObject("datas");
                        JSONArray fanquan_details = datas.getJSONArray("fanquan_details");
                        // An empty array shows a "no details yet" toast and sets no adapter.
                        if (fanquan_details.length() > 0) {
                            for (int i = 0; i < fanquan_details.length(); i++) {

                                JSONObject detail = fanquan_details.getJSONObject(i);
                                FanQuanBean fqBean = new FanQuanBean();
                                // Each field falls back when its value is JSON null: ids and the
                                // date become "0", the description "", and the amount 0.
                                fqBean.setFanquan_id(detail.get("fanquan_id") != null
                                        && !detail.get("fanquan_id").toString().equals("null") ?
                                        detail.getString("fanquan_id") : "0");

                                fqBean.setId(detail.get("id") != null
                                        && !detail.get("id").toString().equals("null") ?
                                        detail.getString("id") : "0");

                                fqBean.setMember_id(detail.get("member_id") != null
                                        && !detail.get("member_id").toString().equals("null") ?
                                        detail.getString("member_id") : "0");

                                fqBean.setDescription(detail.get("description") != null
                                        && !detail.get("description").toString().equals("null") ?
                                        detail.getString("description") : "");

                                fqBean.setChange_date(detail.get("change_date") != null
                                        && !detail.get("change_date").toString().equals("null") ?
                                        detail.getString("change_date") : "0");

                                // getDouble accepts a JSON number or a numeric string.
                                fqBean.setChange_cash(detail.get("change_cash") != null
                                        && !detail.get("change_cash").toString().equals("null") ?
                                        detail.getDouble("change_cash") : 0);

                                mList.add(fqBean);
                            }

                            mAdapter = new FanQuanDetailAdapter(context, mList);
                            mListView.setAdapter(mAdapter);
                        } else {
                            Toast.makeText(context,"暂无反券明细",Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A code other than 200 shows the same timeout message as a network
                        // failure.
                        Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The dialog is also dismissed in onFinish; dismissing a dialog that is not
                // showing has no effect.
                progressDialog.dismiss();
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progressDialog.dismiss();
                Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
                super.onFinish();
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Only the back button is handled.
        switch (v.getId()) {
            case R.id.goods_back:
                finish();
                break;

        }
    }
}
