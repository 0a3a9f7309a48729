/*
 * Shows the signed-in user's profile tab: a header with avatar, name and ID, and rows that open
 * order, asset, promotion, footprint and address screens. onCreateView builds a progress dialog
 * and opens the database helper, then initView binds the views and, when the application-wide
 * UserBean holds a key, fills the header from it and calls getUserContext to refresh it from the
 * server. That request replaces the shared UserBean and redraws the header on success. Every
 * screen launched from onClick uses startActivityForResult, so onActivityResult re-reads the
 * shared user and refreshes the header whenever one of them returns.
 */
package cn.com.zalteno.syh.main;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.UserBean;
import cn.com.zalteno.syh.util.DBHelper;
import cn.com.zalteno.syh.view.CircleImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * One onClick serves every clickable row and the settings icon, telling them apart by view id, so
 * each listener registered in initView needs a matching case there to have any effect.
 */
@SuppressLint("NewApi")
public class MainTabFive extends Fragment implements View.OnClickListener {
    /**
     * Clickable rows looked up in initView; five_fcdw and five_wsxi get this listener but have no
     * case in onClick, so their clicks fall through to default.
     */
    private RelativeLayout mRelAddZero, mRelAddZeroDingDan, mRelAddZeroZiChan,
            mRelAddZeroTuiGuang, mRelAddZeroZuJi, mRelAddZeroAddress,mRelAddZeroFcdw,mRelAddXinXi;
    private CircleImageView muserImage;
    private TextView Tvname;
    private TextView TvnameID;
    private View mZero;
    private Context context;
    /**
     * Copied from the static MainActivity.ClickType once per initView, so later changes to that
     * field are not seen until the view is rebuilt.
     */
    private int ClickType;

    /**
     * Created in onCreateView and shown for the duration of each getUserContext request; every
     * completion path dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Opened writable in onCreateView; onDestroyView closes the helper that owns it.
     */
    private SQLiteDatabase db;
    private DBHelper dbHelper;

    private ImageView mImageSetting; // 设置按钮
    private LinearLayout mLinAddZeroZiChan2;
    private static final String TAG = "MainTabFive";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        View newsLayout = inflater.inflate(R.layout.main_tab_five, container,
                false);
        // The dialog cannot be dismissed by tapping outside it, so the user waits until the
        // request finishes or fails.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在获取数据。。。");
        // Each created view opens the helper here and closes it again in onDestroyView, keeping
        // one open connection per view lifetime.
        dbHelper = new DBHelper(getActivity(), "sfb.db", null, 5);
        db = dbHelper.getWritableDatabase();
        // Cached for the login-required toasts in onClick.
        context = getActivity();

        initView(newsLayout);
        return newsLayout;
    }

    /**
     * Binds every view and listener before touching user data, because getUserContext and its
     * callbacks write to Tvname, TvnameID and muserImage.
     */
    private void initView(View v) {
        ClickType = MainActivity.ClickType;
        mRelAddZero = (RelativeLayout) v.findViewById(R.id.main_grzx_xinxi);
        mRelAddZeroDingDan = (RelativeLayout) v.findViewById(R.id.five_dingdan);
        mRelAddZeroZiChan = (RelativeLayout) v.findViewById(R.id.five_zichan);
        mLinAddZeroZiChan2 = (LinearLayout) v.findViewById(R.id.five_zichan2);
        mRelAddZeroTuiGuang = (RelativeLayout) v
                .findViewById(R.id.five_tuiguang);
        mRelAddZeroZuJi = (RelativeLayout) v.findViewById(R.id.five_zuji);
        mRelAddZeroAddress = (RelativeLayout) v.findViewById(R.id.five_address);
        mRelAddZeroFcdw = (RelativeLayout) v.findViewById(R.id.five_fcdw);
        mRelAddXinXi = (RelativeLayout) v.findViewById(R.id.five_wsxi);
        mRelAddZeroDingDan.setOnClickListener(this);
        mRelAddZeroZiChan.setOnClickListener(this);
        mRelAddZeroTuiGuang.setOnClickListener(this);
        mRelAddZeroZuJi.setOnClickListener(this);
        mRelAddZeroAddress.setOnClickListener(this);
        mRelAddZeroFcdw.setOnClickListener(this);
        mLinAddZeroZiChan2.setOnClickListener(this);
        mRelAddXinXi.setOnClickListener(this);

        muserImage = (CircleImageView) v.findViewById(R.id.image_user_image);
        Tvname = (TextView) v.findViewById(R.id.text_user_idname);
        TvnameID = (TextView) v.findViewById(R.id.text_user_ids);

        mImageSetting = (ImageView) v.findViewById(R.id.image_shezhi);
        mImageSetting.setOnClickListener(this);
        // A stored key means a signed-in session: show the cached name and ID immediately, then
        // refresh them from the server. Without a key the header shows the login prompt instead.
        if (MyApplication.app.getUserBean() != null
                && MyApplication.app.getUserBean().getKey() != null) {
            // 有密匙
            String username = MyApplication.app.getUserBean().getUserName();
            Log.i(TAG, "userKey set");
            Tvname.setText(username);
            // A null user number still shows the bare "ID:" label rather than the word null.
            if (MyApplication.app.getUserBean().getUser_num() == null) {
                TvnameID.setText("ID:");
            } else {
                TvnameID.setText("ID:" + MyApplication.app.getUserBean().getUser_num());
            }
            
            // The avatar is only loaded when a URL is cached; otherwise the layout's default image
            // stays.
            if (MyApplication.app.getUserBean().getAvator() != null) {
                MyApplication.loadImage(MyApplication.app.getUserBean().getAvator(), muserImage, null);
            }
            // Runs after the cached values are shown, so the header has content while the request
            // is in flight and is overwritten on success.
            getUserContext(MyApplication.app.getUserBean().getKey());
        } else {
            Tvname.setText("登录/注册");
            TvnameID.setText("登录可开启更多功能");
        }

        mRelAddZero.setOnClickListener(this);
    }
    
    /**
     * Posts the act and key parameters to the shop's mobile endpoint and, on a 200 code, builds a
     * fresh UserBean from datas.member_info, stores it app-wide and redraws the header. The
     * callbacks run after the call returns, so the caller must already have bound the header
     * views.
     */
    private void getUserContext(String key){
        progressDialog.show();
        // Applied after show(), once the dialog has built its own content, so the custom layout
        // replaces the title and message set in onCreateView.
        progressDialog.setContentView(R.layout.custom_progressdialog);
        RequestParams params = new RequestParams();

        params.put("act", "member_index");
        params.put("key", key);
        Log.i(TAG, "获取用户信息Url = https://shop.example/mobile/index.php?");
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // Ten seconds (the value is in milliseconds); on timeout the request ends in one of the
        // onFailure callbacks.
        asyncHttpClient.setTimeout(10000);
        asyncHttpClient.post("https://shop.example/mobile/index.php?", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        try {
                            // Only code 200 updates anything; any other code leaves the stored
                            // user and header untouched and the dialog is still closed by
                            // onFinish.
                            if (response.getInt("code") == 200) {
                                JSONObject datas = response
                                        .getJSONObject("datas");
                                JSONObject member_info = datas
                                        .getJSONObject("member_info");

                                // A JSON null comes back from getString as the text "null", which
                                // maps to "" for strings or 0 for numbers; e.g. "point": null
                                // gives a point of 0. A missing key throws JSONException instead,
                                // caught below before setUser runs, so the previous user stays in
                                // place.
                                UserBean userBean = new UserBean();
                                userBean.setUserName(member_info
                                        .getString("user_name") == null
                                        || member_info.getString("user_name")
                                                .equals("null") ? ""
                                        : member_info.getString("user_name"));
                                userBean.setAvator(member_info
                                        .getString("avator") == null
                                        || member_info.getString("avator")
                                                .equals("null") ? ""
                                        : member_info.getString("avator"));
                                userBean.setPoint(member_info
                                        .getString("point") == null
                                        || member_info.getString("point")
                                                .equals("null") ? 0
                                        : member_info.getInt("point")); // 积分
                                // The user number is stored as a number, so a server value of null
                                // shows in the header as "ID:0".
                                userBean.setUser_num(member_info
                                        .getString("user_num") == null
                                        || member_info.getString("user_num")
                                                .equals("null") ? 0
                                        : member_info.getInt("user_num")); // ID
                                // Available balance; read with getDouble, so a JSON null becomes
                                // 0.0.
                                userBean.setPredepoit(member_info
                                        .getString("predepoit") == null
                                        || member_info.getString("predepoit")
                                                .equals("null") ? 0.0
                                        : member_info.getDouble("predepoit")); // 金额
                                                                           // 用户可用余额
                                userBean.setKey(MyApplication.app.getUserBean()
                                        .getKey());

                                // The key is not in the response, so it is copied from the
                                // previous UserBean before this one replaces it; without that copy
                                // every later login check would treat the user as signed out.
                                MyApplication.app.setUser(userBean);
                                Tvname.setText(userBean.getUserName());
                                TvnameID.setText("ID:"+userBean.getUser_num());
                                MyApplication.loadImage(userBean.getAvator(),
                                        muserImage, null);
                            }
                        } catch (Exception e) {
                            // Any parse failure is only logged; the header keeps whatever initView
                            // put there.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure, so the dialog closes even when the code
                        // is not 200.
                        progressDialog.dismiss();
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONObject errorResponse) {
                        // Failure with a JSON error body: the dialog is closed but no message is
                        // shown.
                        progressDialog.dismiss();
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        // 任务失败执行
                        progressDialog.dismiss();
                        // Only this failure path, where the body is plain text, tells the user to
                        // check the network.
                        Toast.makeText(getActivity(), "连接超时，请检查您的网络状态！",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
    
    
    /**
     * Adds nothing to the base behaviour; all setup happens in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Closes the helper opened in onCreateView; the db field must not be used after this
        // point.
        dbHelper.close();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Every launch uses request code 1, and onActivityResult ignores the code, so returning
        // from any of these screens triggers the same header refresh.
        switch (v.getId()) {
        case R.id.main_grzx_xinxi:
            // This row tests the user name rather than the key, and only acts when signed out: it
            // opens the login screen, while a signed-in user's tap does nothing.
            if (MyApplication.app.getUserBean() == null
                    || MyApplication.app.getUserBean().getUserName() == null) {
                Intent intent1 = new Intent(getActivity(),
                        TheLoginActivity.class);
                startActivityForResult(intent1, 1);
                getActivity().overridePendingTransition(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            } 
            break;
        case R.id.image_shezhi:

            // The remaining cases share one gate: a UserBean with a key opens the screen with a
            // slide animation, otherwise a long toast asks the user to log in.
            if (MyApplication.app.getUserBean() != null
                    && MyApplication.app.getUserBean().getKey() != null) {
                Intent intent7 = new Intent(getActivity(),
                        SetContextActivty.class);
                startActivityForResult(intent7, 1);
                getActivity().overridePendingTransition(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            } else {
                Toast.makeText(context, "您还没登录，请先登录", Toast.LENGTH_LONG).show();
            }

            break;
        // Opens the same PropertyActivity as the five_zichan row, giving two entry points to the
        // asset screen.
        case R.id.five_zichan2:    //资产明细
            if (MyApplication.app.getUserBean() != null
                    && MyApplication.app.getUserBean().getKey() != null) {
                Intent intent9 = new Intent(getActivity(),
                        PropertyActivity.class);
                startActivityForResult(intent9, 1);
                getActivity().overridePendingTransition(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            } else {
                Toast.makeText(context, "您还没登录，请先登录", Toast.LENGTH_LONG).show();
            }
            break;
        case R.id.five_dingdan:
            if (MyApplication.app.getUserBean() != null
                    && MyApplication.app.getUserBean().getKey() != null) {
                Intent intent = new Intent(getActivity(), OrderActivity.class);
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            } else {
                Toast.makeText(context, "您还没登录，请先登录", Toast.LENGTH_LONG).show();
            }

            break;
        case R.id.five_zichan:
            if (MyApplication.app.getUserBean() != null
                    && MyApplication.app.getUserBean().getKey() != null) {
                Intent intent2 = new Intent(getActivity(),
                        PropertyActivity.class);
                startActivityForResult(intent2, 1);
                getActivity().overridePendingTransition(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            } else {
                Toast.makeText(context, "您还没登录，请先登录", Toast.LENGTH_LONG).show();
            }
            break;
        case R.id.five_tuiguang:
            if (MyApplication.app.getUserBean() != null
                    && MyApplication.app.getUserBean().getKey() != null) {
                Intent intent3 = new Intent(getActivity(),
                        ExtendActivity.class);
                startActivityForResult(intent3, 1);
                getActivity().overridePendingTransition(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            } else {
                Toast.makeText(context, "您还没登录，请先登录", Toast.LENGTH_LONG).show();
            }
            break;
        case R.id.five_zuji:
            if (MyApplication.app.getUserBean() != null
                    && MyApplication.app.getUserBean().getKey() != null) {
                Intent intent5 = new Intent(getActivity(),
                        FootMarkActivity.class);
                startActivityForResult(intent5, 1);
                getActivity().overridePendingTransition(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            } else {
                Toast.makeText(context, "您还没登录，请先登录", Toast.LENGTH_LONG).show();
            }

            break;
        // The address screen receives type "userInfo" in its extras, the only launch here that
        // passes data.
        case R.id.five_address:
            if (MyApplication.app.getUserBean() != null
                    && MyApplication.app.getUserBean().getKey() != null) {
                Intent intent4 = new Intent(getActivity(), AddressActivity.class);
                Bundle bun = new Bundle();
                bun.putString("type", "userInfo");
                intent4.putExtras(bun);
                startActivityForResult(intent4, 1);
                getActivity().overridePendingTransition(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            } else {
                Toast.makeText(context, "您还没登录，请先登录", Toast.LENGTH_LONG).show();
            }
            break;
        // Also reached by the five_fcdw and five_wsxi rows, which have listeners but no case of
        // their own.
        default:
            break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request and result code, including a cancelled login, and decides from the
        // shared UserBean alone.
        if (MyApplication.app.getUserBean() != null
                && MyApplication.app.getUserBean().getUserName() != null) {
            String username = MyApplication.app.getUserBean().getUserName();
            Tvname.setText(username);
            // Refreshes the full profile so a fresh login or changed settings show up; TvnameID is
            // only rewritten once that request succeeds.
            getUserContext(MyApplication.app.getUserBean().getKey());
        } else {
            // Signed out, for example after logging out in settings: restore the login prompt in
            // both header lines.
            Tvname.setText("登录/注册");
            TvnameID.setText("登录可开启更多功能");
        }

    }

}
