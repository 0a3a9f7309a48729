/*
 * Fetches and shows the member's QR code image. onCreate shows a loading dialog, and initView
 * registers the back button and calls initDate. initDate posts the member's key, name and id, and
 * on code 200 it passes the URL found in "datas" to MyApplication.loadImage for the image view. A
 * second request method posts a member-index request and reads several fields of member_info. Both
 * requests share the single progress dialog, which onFinish and the failure handlers dismiss.
 */
package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.zalteno.syh.application.MyApplication;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class QrCodeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "QrCodeActivity";
    private Context context;
    private ImageView mBack;
    private ImageView mImageErMa;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_activity);
        context = this;
        // One dialog instance serves both request methods; each shows it again before posting.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The custom layout is applied after show(), replacing the dialog's default content.
        progressDialog.setContentView(R.layout.custom_progressdialog);
        initView();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.goods_back);
        mImageErMa = (ImageView) findViewById(R.id.image_erweim);
        mBack.setOnClickListener(this);
        // The request starts as soon as the views are found, so the application must already hold
        // a user bean when this activity is created.
        initDate();
    }

    private void initUserDate() {
        progressDialog.show();
        progressDialog.setContentView(R.layout.custom_progressdialog);
        RequestParams params = new RequestParams();
        params.put("act", "member_index");
        // The session key identifies the member to the server for the member_index action.
        params.put("key", MyApplication.app.getUserBean().getKey());
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setTimeout(10000);
        Log.i(TAG, "addToCart =https://www.mall.example/mobile/index.php?");
        httpClient.post("https://www.mall.example/mobile/index.php?", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                        Log.i(TAG, "obj = " + obj.toString());
                        try {
                            // Only code 200 reaches the field reads; any other code shows the
                            // timeout toast.
                            if (obj.getInt("code") == 200) {
                                JSONObject info = obj.getJSONObject("datas").getJSONObject("member_info");
                                // getString throws when a key is absent, and the catch below then
                                // ends processing at the first missing field.
                                info.getString("user_name");
                                info.getString("user_num");
                                info.getString("avator");
                                info.getString("point");
                                info.getString("predepoit");
                            } else {
                                Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String response, Throwable arg3) {
                        // Each failure overload closes the dialog and shows the timeout toast.
                        progressDialog.dismiss();
                        Toast.makeText(QrCodeActivity.this, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        progressDialog.dismiss();
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Toast.makeText(QrCodeActivity.this, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        // Runs after either outcome, so the dialog also closes after a successful
                        // reply.
                        progressDialog.dismiss();
                        super.onFinish();
                    }
                });
    }

    private void initDate() {
        progressDialog.show();
        progressDialog.setContentView(R.layout.custom_progressdialog);
        RequestParams params = new RequestParams();
        params.put("act", "weixin");
        // act and op together select the QR-code creation operation, with the member's key, name
        // and id sent alongside.
        params.put("op", "create_qrcode");
        params.put("key", MyApplication.app.getUserBean().getKey());
        params.put("member_name", MyApplication.app.getUserBean().getUserName());
        params.put("member_id", MyApplication.app.getUserBean().getUserId());
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setTimeout(10000);
        // Only a fixed label is logged, not the request parameters.
        Log.i(TAG, "addToCart =https://www.mall.example/mobile/index.php?");
        httpClient.post("https://www.mall.example/mobile/index.php?", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                        Log.i(TAG, "obj = " + obj.toString());
                        try {
                            if (obj.getInt("code") == 200) {
                                // Here "datas" is read as a plain string URL, unlike the member
                                // requests, where it holds an object.
                                String qrCodeUrl = obj.getString("datas");
                                // The image view receives the picture through the application's
                                // loader; a non-200 reply leaves it empty.
                                MyApplication.loadImage(qrCodeUrl, mImageErMa, null);
                            } else {
                                Toast.makeText(context, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String response, Throwable arg3) {
                        progressDialog.dismiss();
                        Toast.makeText(QrCodeActivity.this, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        progressDialog.dismiss();
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Toast.makeText(QrCodeActivity.this, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        // Closes the dialog after success too, because onSuccess does not dismiss
                        // it itself.
                        progressDialog.dismiss();
                        super.onFinish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.goods_back:
                finish();
                break;
            default:
                break;
        }
    }
}
