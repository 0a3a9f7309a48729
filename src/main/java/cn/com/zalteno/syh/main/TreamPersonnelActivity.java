/*
 * Fetches the members of one lower team grade for the signed-in user and shows them through a
 * TeamAdapter. The grade arrives as the "Lower_grade" int extra, and onCreate only calls initView,
 * and so the request, when the intent carries extras. initDate posts the grade with the session
 * key, parses member_list into TeamBean objects in mlist and binds the adapter once the loop ends.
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

import cn.com.zalteno.syh.adapter.TeamAdapter;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.TeamBean;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 团队下成员详细信息明细
 *
 */
public class TreamPersonnelActivity extends BaseActivity implements View.OnClickListener{

	private Context mContext;
	private ImageView mBack;
	private ListView mListView;
	private TeamAdapter mAdapter;
	private List<TeamBean> mlist = new ArrayList<TeamBean>();
	private ProgressDialog progressDialog;
	/**
	 * Bundle.getInt returns 0 when the bundle exists but has no "Lower_grade" key, so that grade
	 * is then requested.
	 */
	private Integer Lower_grade;
	private static final String TAG = "TreamPersonnelActivity";
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.persion_tream_activity);
	mContext = this;
	progressDialog = new ProgressDialog(mContext);
	progressDialog.setCanceledOnTouchOutside(false);
	progressDialog.setTitle("提示");
	progressDialog.setMessage("正在获取数据。。。");	
	Bundle mBundle  = getIntent().getExtras();
	// Without extras nothing is looked up or wired, so the back button gets no listener either.
	if(mBundle!=null){
		Lower_grade = mBundle.getInt("Lower_grade");
		initView();
	}
}
	
	
	private void initView(){
		mBack = (ImageView) findViewById(R.id.goods_back);
		mBack.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.list_team_list);
		initDate();
	}
	
	private void initDate() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.custom_progressdialog);
		RequestParams params = new RequestParams();
		params.put("act", "member_mylower");
		params.put("op", "member_myLower_group_info");
		params.put("myLower_grade",Lower_grade);
		params.put("key",MyApplication.app.getUserBean().getKey());
		Log.i(TAG, "我的团队请求下级Url = https://www.mall.example/mobile/index.php?");
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		client.post("https://www.mall.example/mobile/index.php?", params, new JsonHttpResponseHandler() {
		@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
			try {
				int code = response.getInt("code");
				if (code == 200) {
					JSONObject datas = response.getJSONObject("datas");
					JSONArray listvalue = datas.getJSONArray("member_list");
					// There is no empty check here: an empty member_list binds an adapter with no
					// rows.
					for(int i = 0;i<listvalue.length();i++){
						TeamBean bean = new TeamBean();
						JSONObject valueObject = listvalue.getJSONObject(i);
						// getString renders a JSON null as the text "null", which is what the
						// comparison catches; a missing key makes getString throw and ends in the
						// catch. getInt accepts 42 or "42" alike, while a null gives 0.
						int member_id = valueObject.getString("member_id")!=null
								&&!valueObject.getString("member_id").equals("null")?
										valueObject.getInt("member_id"):0;
						bean.setMember_id(member_id);
						String member_name = valueObject.getString("member_name")!=null
								&&!valueObject.getString("member_name").equals("null")?
										valueObject.getString("member_name"):"";
						bean.setMember_name(member_name);
						String member_sex = valueObject.getString("member_sex")!=null
								&&!valueObject.getString("member_sex").equals("null")?
										valueObject.getString("member_sex"):"";
						bean.setMember_sex(member_sex);
						// member_time is read with getLong, so a numeric timestamp string also
						// parses; a null becomes 0.
						long member_time = valueObject.getString("member_time")!=null
								&&!valueObject.getString("member_time").equals("null")?
										valueObject.getLong("member_time"):0;
						bean.setMember_time(member_time);
						String wx_img =  valueObject.getString("wx_img")!=null
								&&!valueObject.getString("wx_img").equals("null")?
										valueObject.getString("wx_img"):"";
						bean.setWx_img(wx_img);
						String member_mobile =  valueObject.getString("member_mobile")!=null
								&&!valueObject.getString("member_mobile").equals("null")?
										valueObject.getString("member_mobile"):"";
						bean.setMember_mobile(member_mobile);
						mlist.add(bean);
					    }
						// The adapter is created once, after every member has been converted and
						// added to mlist.
						mAdapter = new TeamAdapter(mContext, mlist);
						mListView.setAdapter(mAdapter);
					}
				} catch (Exception e) {
					// Any parse failure, including a missing key, prints the stack trace and shows
					// a data-error toast instead of the list.
					e.printStackTrace();
					Toast.makeText(mContext,"数据异常，请稍候再试", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFinish() {
				progressDialog.dismiss();
				super.onFinish();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				progressDialog.dismiss();
				Toast.makeText(mContext, "网络连接超时，请稍候再试", Toast.LENGTH_LONG).show();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
			progressDialog.dismiss();
			Toast.makeText(mContext, "连接超时，请检查您的网络状态！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	public void onClick(View v) {
	 // Only the back image is registered, so its id is the one case.
	 switch (v.getId()) {
	case R.id.goods_back:
		finish();
		break;
	}
	}

	
}
