/*
 * Collects a recharge amount and reports the outcome to the screen that opened it. The go button
 * passes the trimmed text to PayClient.get().pay, sets result code 6 with a "resultStatus" extra
 * of "yes" or "no", and then finishes. The back button finishes without a result, so the caller
 * gets a null data intent.
 */
package cn.com.zalteno.syh.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.payment.PayClient;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TransactionDetailsActivity";
    private Context context;
    private ImageView mBack;
    private EditText mAmount;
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
        mAmount = (EditText) findViewById(R.id.recharge_amount);
        findViewById(R.id.recharge_go).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_back:
                finish();
                break;
            case R.id.recharge_go:
                // trim() strips surrounding spaces, so " 50 " is passed as "50".
                boolean paid = PayClient.get().pay(mAmount.getText().toString().trim());
                // Result code 6 and the "yes"/"no" values match what PropertyActivity checks
                // before refreshing.
                setResult(6, new Intent().putExtra("resultStatus", paid ? "yes" : "no"));
                finish();
                break;
            default:
                break;
        }
    }
}
