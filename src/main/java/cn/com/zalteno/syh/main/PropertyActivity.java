/*
 * Shows the signed-in member's asset figures and links to the detail and recharge screens. On
 * creation it builds a loading dialog, wires click handlers and, only when the application holds a
 * user with a key, posts a commissions request whose JSON reply fills four text views. Detail rows
 * open their screens with a slide animation. The recharge link starts RechargeActivity, and a
 * returned result code 6 with "yes" reruns the request so the figures refresh, while "no" shows a
 * failure toast. The dialog is shown before each request and dismissed by the handler's finish and
 * failure callbacks.
 */
package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.Member;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class PropertyActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PropertyActivity";
    private Context context;
    private ImageView mBack;
    private TextView mFanJuan, mZhangHu, mJiFen, mYongJin, mChongZhi;
    private LinearLayout mMingXi;
    private ProgressDialog progressDialog;
    private RelativeLayout mRelZhangHu, mRelYongJin, mRelJiFens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.property_activity);
        // Kept in a field so the anonymous response handler can show toasts against this activity.
        context = this;
        progressDialog = new ProgressDialog(this);
        // Touches outside the dialog do not close it, so it stays up until one of the callbacks
        // dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("提示\u02be");
        progressDialog.setMessage("正在加载中");
        initView();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.goods_back);
        mBack.setOnClickListener(this);
        mFanJuan = (TextView) findViewById(R.id.text_pro_fanjuanze);
        mZhangHu = (TextView) findViewById(R.id.text_pro_zhanghuze);
        mJiFen = (TextView) findViewById(R.id.text_pro_jifen);
        mYongJin = (TextView) findViewById(R.id.text_pro_yongjin);
        mChongZhi = (TextView) findViewById(R.id.text_pro_chongzhi);
        mMingXi = (LinearLayout) findViewById(R.id.lin_pro_mingxi);
        mRelZhangHu = (RelativeLayout) findViewById(R.id.propre_zhanghu);
        mRelYongJin = (RelativeLayout) findViewById(R.id.propre_yongjin);
        mRelJiFens = (RelativeLayout) findViewById(R.id.propre_jifen);

        mRelZhangHu.setOnClickListener(this);
        mRelYongJin.setOnClickListener(this);
        mRelJiFens.setOnClickListener(this);
        mMingXi.setOnClickListener(this);
        mChongZhi.setOnClickListener(this);

        // Both the user bean and its key must be non-null. Otherwise no request is sent, the text
        // views keep their layout values, and only the login toast appears.
        if (MyApplication.app.getUserBean() != null && MyApplication.app.getUserBean().getKey() != null) {
            initData();
        } else {
            Toast.makeText(context, "您还没登录，请先登录", Toast.LENGTH_LONG).show();
        }
    }

    private void initData() {
        progressDialog.show();
        // The custom layout is set right after show(), so it replaces the title and message set in
        // onCreate as the visible content.
        progressDialog.setContentView(R.layout.custom_progressdialog);
        RequestParams params = new RequestParams();
        params.put("act", "member_mycommissions");
        // The session key comes from the application's user bean; initData relies on the guard in
        // initView, or on a prior successful recharge, to ensure it is present.
        params.put("key", MyApplication.app.getUserBean().getKey());
        AsyncHttpClient httpClient = new AsyncHttpClient();
        // The timeout is in milliseconds, so a request with no answer after 10 seconds ends in one
        // of the onFailure overloads.
        httpClient.setTimeout(10000);
        Log.i(TAG, "我的资产URl = https://www.mall.example/mobile/index.php?");
        // The handler is created on the UI thread, so its callbacks run there and may touch the
        // views directly.
        httpClient.post("https://www.mall.example/mobile/index.php?", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                        // the response carries password fields, so only the code is logged
                        Log.i(TAG, "code = " + obj.optInt("code"));
                        try {
                            // Only code 200 fills the views; any other code leaves them unchanged
                            // and shows the timeout toast.
                            if (obj.getInt("code") == 200) {
                                JSONObject info = obj.getJSONObject("datas").getJSONObject("member_info");
                                Member member = new Member();
                                // A JSON null value prints as the text "null", and each field maps
                                // that to a default (0, "" or "0") instead of letting getDouble
                                // throw. For example, "balance": null becomes 0 and is shown as
                                // "0.0". A key that is absent makes get() throw, and the catch
                                // below then skips every remaining line.
                                member.setBalance(info.get("balance") == null || info.get("balance").toString().equals("null") ? 0 : info.getDouble("balance"));
                                member.setAvailable_predeposit(info.get("available_predeposit") == null || info.get("available_predeposit").toString().equals("null") ? 0 : info.getDouble("available_predeposit"));
                                member.setFreeze_predeposit(info.get("freeze_predeposit") == null || info.get("freeze_predeposit").toString().equals("null") ? 0 : info.getDouble("freeze_predeposit"));
                                member.setAvailable_rc_balance(info.get("available_rc_balance") == null || info.get("available_rc_balance").toString().equals("null") ? 0 : info.getDouble("available_rc_balance"));
                                member.setFreeze_rc_balance(info.get("freeze_rc_balance") == null || info.get("freeze_rc_balance").toString().equals("null") ? 0 : info.getDouble("freeze_rc_balance"));
                                member.setMember_id(info.get("member_id") == null || info.get("member_id").toString().equals("null") ? 0 : info.getInt("member_id"));
                                member.setMember_name(info.get("member_name") == null || info.get("member_name").toString().equals("null") ? "" : info.getString("member_name"));
                                member.setMember_points(info.get("member_points") == null || info.get("member_points").toString().equals("null") ? "" : info.getString("member_points"));
                                member.setMember_passwd(info.get("member_passwd") == null || info.get("member_passwd").toString().equals("null") ? "" : info.getString("member_passwd"));
                                member.setMember_paypwd(info.get("member_paypwd") == null || info.get("member_paypwd").toString().equals("null") ? "" : info.getString("member_paypwd"));
                                member.setMember_email(info.get("member_email") == null || info.get("member_email").toString().equals("null") ? "" : info.getString("member_email"));
                                // The default here is the string "0", so a null commission still
                                // displays as "0元".
                                member.setMycommissions(info.get("mycommissions") == null || info.get("mycommissions").toString().equals("null") ? "0" : info.getString("mycommissions"));
                                // Concatenating a double with "" uses Java's default formatting:
                                // 12.5 shows as "12.5" and 0 shows as "0.0".
                                mFanJuan.setText(member.getBalance() + "");
                                // The unit suffix is appended to the formatted double, so an
                                // available_predeposit of 30 displays as "30.0元".
                                mZhangHu.setText(member.getAvailable_predeposit() + "元");
                                mYongJin.setText(member.getMycommissions() + "元");
                                // Points are kept as the received string, so "120" shows as
                                // "120分", and a null value shows as just "分".
                                mJiFen.setText(member.getMember_points() + "分");
                            } else {
                                Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String response, Throwable arg3) {
                        // Both failure overloads close the dialog and show the same toast,
                        // whichever form the error body takes.
                        progressDialog.dismiss();
                        Toast.makeText(PropertyActivity.this, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        progressDialog.dismiss();
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Toast.makeText(PropertyActivity.this, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after success as well as after failure, and it is the only
                        // place the dialog is closed on the success path.
                        progressDialog.dismiss();
                        super.onFinish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // A single listener serves every registered view, and the branch is chosen by view id.
        switch (v.getId()) {
            case R.id.goods_back:
                finish();
                break;
            case R.id.lin_pro_mingxi:
                Intent intent = new Intent(this, TransactionDetailsActivity.class);
                // Detail screens use request code 1. onActivityResult ignores their results unless
                // they come back with result code 6.
                PropertyActivity.this.startActivityForResult(intent, 1);
                // Called right after starting the activity so the slide animation applies to this
                // transition.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.propre_zhanghu:
                Intent intent1 = new Intent(this, AccountDetailsActivity.class);
                PropertyActivity.this.startActivityForResult(intent1, 1);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.propre_yongjin:
                Intent intent2 = new Intent(this, CommissionDetailsActivity.class);
                PropertyActivity.this.startActivityForResult(intent2, 1);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.propre_jifen:
                Intent intent3 = new Intent(this, IntegralDetailsActivity.class);
                PropertyActivity.this.startActivityForResult(intent3, 1);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.text_pro_chongzhi:
                Intent intent4 = new Intent(this, RechargeActivity.class);
                // The recharge screen answers with result code 6, which is the value
                // onActivityResult tests.
                PropertyActivity.this.startActivityForResult(intent4, 6);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, for example when the child finishes without setting a result, ends
        // handling here.
        if (data == null) {
            return;
        }
        // The test is on resultCode, not requestCode, so any child that returns code 6 with data
        // is treated as a recharge outcome.
        if (resultCode == 6) {
            String resultStatus = data.getStringExtra("resultStatus");
            if (resultStatus.equals("yes")) {
                // A successful recharge reruns the same request, which shows the dialog again and
                // refreshes all four figures.
                initData();
            }
            if (resultStatus.equals("no")) {
                Toast.makeText(context, "充值失败", Toast.LENGTH_LONG).show();
            }
        }
    }
}
