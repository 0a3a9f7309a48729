/*
 * Collects a search term and hands it on. The go button starts GoodsListSearchActivity with the
 * trimmed text under "sname" and then finishes this screen, so pressing back from the results does
 * not return here. The back button only finishes.
 */
package cn.com.zalteno.syh.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.zalteno.syh.view.ClearEditText;

/**
 * 搜索商品
 */
public class SearchGoodsActivity extends BaseActivity implements View.OnClickListener {


    private ImageView btImage, btGoSearch;//返回，键盘搜索
    private Context context;
    private EditText etSearchGoods;  //搜索内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_goods_activity);
        context = this;
        initView();
    }

    private void initView() {
        btImage = (ImageView) findViewById(R.id.near_goodsView);
        btImage.setOnClickListener(this);
        btGoSearch = (ImageView) findViewById(R.id.goods_go_to);
        btGoSearch.setOnClickListener(this);
        // The layout view must be a ClearEditText, or this cast throws.
        etSearchGoods = (ClearEditText) findViewById(R.id.near_goodsText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.near_goodsView:
                finish();
                break;
            case R.id.goods_go_to:
                Intent intent = new Intent(this, GoodsListSearchActivity.class);
                Bundle bundle = new Bundle();
                // An empty or all-space entry is still sent, as "".
                bundle.putString("sname", etSearchGoods.getText().toString().trim());
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                // Finishing after startActivity takes this screen off the back stack.
                finish();


                break;
            default:
                break;
        }

    }
}
