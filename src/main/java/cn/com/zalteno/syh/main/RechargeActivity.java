package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TransactionDetailsActivity";
    private Context context;
    private ImageView mBack;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_activity);
        context = this;
        initView();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.goods_back);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_back:
                finish();
                break;
            default:
                break;
        }
    }
}
