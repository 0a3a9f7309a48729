/*
 * Settings screen with a logout action. onCreate opens "syh.db" through DBHelper and keeps the
 * writable database until onDestroy closes the helper. Logout deletes every row of the "localuser"
 * table, clears the user held in MyApplication, and closes the screen.
 */
package cn.com.zalteno.syh.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.util.DBHelper;

public class SetContextActivty extends BaseActivity implements View.OnClickListener {

    private static final String TAG="SetContextActivty";
    private ImageView mBackImage;
    private RelativeLayout mTvTuiChu, mTvText;//退出
    private SQLiteDatabase db;
    private DBHelper dbHelper;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_context_activity);
        context=this;
        // 创建或打开数据库
        dbHelper = new DBHelper(context, "syh.db", null, 5);
        // Opened here so it is ready before any click. The helper that owns it is closed in
        // onDestroy.
        db = dbHelper.getWritableDatabase();
        initView();
    }


    private void initView() {
        mBackImage = (ImageView) findViewById(R.id.goods_back);
        mTvTuiChu = (RelativeLayout) findViewById(R.id.user_tuichu);
        mTvText = (RelativeLayout) findViewById(R.id.user_tuich_text);
        mBackImage.setOnClickListener(this);
        mTvTuiChu.setOnClickListener(this);
        mTvText.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_back:
                finish();
                break;
            case R.id.user_tuichu:  //退出登录
                Log.i(TAG,"退出登录");
                try {
                    // A null where clause deletes all rows. If the delete throws, the user is not
                    // cleared and the screen stays open.
                    db.delete("localuser",null,null);
                    // Cleared only after the rows are deleted, so in-memory state is reset only
                    // when the stored login is gone.
                    MyApplication.app.setUser(null);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // This row is clickable but triggers nothing.
            case R.id.user_tuich_text:

                break;
            default:
                break;
        }
    }
}
