/*
 * Fills the first home tab from one HTTP request: four auto-turning image carousels, many tappable
 * tiles, single banner images, a goods list and an animated icon. onActivityCreated empties the
 * carousel page lists and calls initDate, which reads the returned datas array by fixed index and
 * stores each tile's data string as its view tag for onClick to pass on. Each carousel's pages sit
 * in one of data1 to data4; a scheduler thread advances the shared currentItem every five seconds
 * and a main-thread Handler turns the page. After a load the icon drops, then flashes through
 * MyThread until flag is cleared.
 */
package cn.com.zalteno.syh.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalteno.syh.adapter.mGoodsAdapter;
import cn.com.zalteno.syh.application.MyApplication;
import cn.com.zalteno.syh.bean.GoodsBean;
import cn.com.zalteno.syh.util.Util;
import cn.com.zalteno.syh.view.CaseListView;
import cn.com.zalteno.syh.view.MyAnimationImage;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for every tile, the search box, the retry panel and the
 * icon, so onClick tells them apart only by view id; any new tappable view needs both a
 * setOnClickListener in initView and a case in onClick.
 */
@SuppressLint("NewApi") public class MainTabOne extends Fragment implements
        View.OnClickListener {
    /**
     * Layout that receives the MyAnimationImage created when an accepted icon tap happens; it is
     * looked up once per view in initView.
     */
    private RelativeLayout ll;
    private View mMainTwo;

    /**
     * Null until the first accepted icon tap; each accepted tap in onClick replaces it with a new
     * instance built at the icon's last position.
     */
    private MyAnimationImage myImageView;
    /**
     * This stays true while the icon flashes. A tap on the icon, or onDestroy, sets it to false,
     * which stops MyThread and freezes the current frame. Nothing shown here sets it back.
     */
    private boolean flag = true;
    /**
     * The dropping and flashing icon. MyThread keeps its own copy and compares it with this field
     * on every pass, so when initView reassigns this field for a new view, the thread started for
     * the old icon stops on its next check.
     */
    private ImageView animivImage;
    /**
     * Last frame number that reached the default branch of handler, so it is 0 before the flashing
     * starts and then 3, 4, 5 and so on; onClick accepts an icon tap only once it exceeds 4.
     */
    private int Animtag;
    private static final String TAG = "MainTabOne";
    // 按消息序号切换动画图片
    private Handler handler = new Handler() {
        // dispatchMessage is overridden instead of handleMessage; super.dispatchMessage runs first
        // and reaches the default empty handleMessage, then the frame switch below runs. The
        // Handler is built in a field initializer, so it uses the looper of the thread that
        // constructs the fragment, and MyThread posts to it from its own thread.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Frames 0, 1 and 2 each show one fixed image once; from frame 3 on the default branch
            // alternates by parity. With MyThread sending one frame every 200 ms the icon shows
            // arrive, money and down in the first 600 ms, then swaps between click and clicked
            // every 200 ms.
            switch (msg.arg1) {
                case 0:
                    animivImage.setBackgroundResource(R.drawable.arrive);
                    break;
                case 1:
                    animivImage.setBackgroundResource(R.drawable.money);
                    break;
                case 2:
                    animivImage.setBackgroundResource(R.drawable.down);
                    break;
                default:
                    // Animtag is written before the flag test, so a frame that was already queued
                    // when flag was cleared still updates Animtag but draws nothing.
                    Animtag = msg.arg1;
                    // Example: frame 5 is odd and above 2, so click is shown; frame 6 is even and
                    // shows clicked. The flag test keeps a frame queued just before a tap from
                    // repainting the icon after onClick has hidden it.
                    if (msg.arg1 > 2 && msg.arg1 % 2 == 1 && flag == true) {
                        animivImage.setBackgroundResource(R.drawable.click);
                    } else if (msg.arg1 > 2 && msg.arg1 % 2 == 0
                            && flag == true) {
                        animivImage.setBackgroundResource(R.drawable.clicked);
                    }
                    break;
            }
        }
    };
    private TextView mImage;
    /**
     * Single banner images. initDate loads one home1 image into several of them by section index;
     * initView gives none of them a click listener, so they only display.
     */
    private ImageView mImageLin1;
    private ImageView mImageLin2;
    private ImageView mImageLin3;
    private ImageView mImageLin4;
    private ImageView mImageLin5;
    private ImageView mImageLin6;
    private ImageView mImageLin7;
    private ImageView mImageLin9;
    private ImageView mImageLin10;
    private ImageView mImageLin11;
    private ImageView mImageLin17;
    private ImageView mImageLin19;
    private ImageView mImageLin20;
    private ImageView mImageLin23;
    private ImageView mImageLin25;
    private ImageView mImageLin26;
    private ImageView mImageLin29;
    /**
     * Tiles. Each one's tag is set in initDate to the data string of its section item, and onClick
     * reads it back with getTag; a tile tapped before its section was filled hands on a null tag.
     */
    private ImageView mImage11;
    private ImageView mImage12;
    private ImageView mImage13;
    private ImageView mImage14;
    private ImageView mImage15;
    private ImageView mImage16;
    private ImageView mImage17;
    private ImageView mImage18;
    private ImageView mImage19;
    private ImageView mImage20;
    private ImageView mImage21;
    private ImageView mImage211;
    private ImageView mImage212;
    private ImageView mImage213;
    private ImageView mImage214;
    private ImageView mImage22;
    private ImageView mImage221;
    private ImageView mImage222;
    private ImageView mImage223;
    private ImageView mImage224;
    private ImageView mImage23;
    private ImageView mImage24;
    private ImageView mImage25;
    private ImageView mImage31;
    private ImageView mImage32;
    private ImageView mImage33;
    private ImageView mImage34;
    private ImageView mImage41;
    private ImageView mImage42;
    private ImageView mImage43;
    private ImageView mImage44;
    private ImageView mImage45;
    private ImageView mImage46;
    private ImageView mImage47;
    private ImageView mImage48;
    private ImageView mImage61;
    private ImageView mImage62;
    private ImageView mImage63;
    private ImageView mImage64;
    private ImageView mImage65;
    private ImageView mImage66;
    private ImageView mImage71;
    private ImageView mImage72;
    private ImageView mImage81;
    private ImageView mImage82;
    private ImageView mImage83;
    private ImageView mImage84;
    private ImageView mImage91;
    private ImageView mImage92;
    private ImageView mImage93;
    private ImageView mImage94;
    private ImageView mImage161;
    private ImageView mImage162;
    private ImageView mImage271;
    private ImageView mImage272;
    private ImageView mImage281;
    private ImageView mImage282;
    private ImageView mImage283;
    private ImageView mImage284;
    private ImageView mImage285;
    private ImageView mImage286;
    private ImageView mImage287;
    private ImageView mImage288;
    // 定时任务
    private ScheduledExecutorService scheduledExecutor1, scheduledExecutor2,
            scheduledExecutor3, scheduledExecutor4;
    /**
     * scheduledExecutor1 to 4 each run one carousel's page-turn task, and a null one means that
     * carousel's timer was never started in this fragment, which initDate uses to decide whether
     * to build the dots and timer. scheduledExecutors1 to 4 are created by setDotTimesN beside
     * them and shut down by setDotStopN, which acts only when both fields of a pair are non-null.
     */
    private ScheduledExecutorService scheduledExecutors1,
            scheduledExecutors2, scheduledExecutors3, scheduledExecutors4;
    // 轮播图指示点容器
    private LinearLayout mLinearLayoutView1, mLinearLayoutView2,
            mLinearLayoutView3, mLinearLayoutView4;
    /**
     * Separately inflated carousel layouts. initView adds each into its placeholder RelativeLayout
     * and then looks up the ViewPager and dot row inside it, so those lookups go through these
     * views rather than through the tab layout.
     */
    private View mMainViewPager1, mMainViewPager2, mMainViewPager3,
            mMainViewPager4;
    private RelativeLayout mRelViewPager1, mRelViewPager2, mRelViewPager3,
            mRelViewPager4, mRelHome5;
    private ViewPager mViewPager1, mViewPager2, mViewPager3, mViewPager4;
    /**
     * A fresh adapter is created on every successful load and set on its ViewPager, replacing the
     * previous one.
     */
    private MyPagerAdapter1 mYAdapter1;
    private MyPagerAdapter2 mYAdapter2;
    private MyPagerAdapter3 mYAdapter3;
    private MyPagerAdapter4 mYAdapter4;
    private TextView mGoodsSearch, mNewsGoodsTitle;
    // 轮播图片
    private ImageView imageViewViewPage1, imageViewViewPage2, imageViewViewPage3,
            imageViewViewPage4;
    private CaseListView mListview;
    // 加载进度条
    private ProgressDialog progressDialog;
    /**
     * Retry panel. Only the JSON onFailure overload makes it visible, and a tap on it hides it
     * again and calls initDate.
     */
    private RelativeLayout mLingetHttpUrl;
    // 图片
    private ArrayList<ImageView> data1 = new ArrayList<ImageView>();
    /**
     * Page views for the four carousels, one ImageView per adv_list item. Each list is read by its
     * pager adapter, its page-change listener and its timer task; initDate only appends to it and
     * onActivityCreated is the one place that empties it.
     */
    private ArrayList<ImageView> data2 = new ArrayList<ImageView>();
    private ArrayList<ImageView> data3 = new ArrayList<ImageView>();
    private ArrayList<ImageView> data4 = new ArrayList<ImageView>();

    private Intent url_intent;
    private Bundle url_bundle;
    private Intent Special_id_Intent;
    private Bundle Special_id_bundle;
    // GoodsList
    private Intent goodslist_intent;
    private Bundle goodslist_bundle;
    // Goods
    private Intent goods_intent;
    private Bundle goods_bundle;

    /**
     * oldPositionN and currentItemN both track the selected page of carousel N. onPageSelected
     * sets both to the same position, and the timer task advances currentItemN from there on the
     * scheduler thread.
     */
    private int oldPosition1 = 0;// 记录上一次点的位置
    private int currentItem1 = 0; // 当前位置
    private int oldPosition2 = 0;// 记录上一次点的位置
    private int currentItem2 = 0; // 当前位置
    private int oldPosition3 = 0;// 记录上一次点的位置
    private int currentItem3 = 0; // 当前位置
    private int oldPosition4 = 0;// 记录上一次点的位置
    private int currentItem4 = 0; // 当前位置
    /**
     * A true flag makes the next successful load rebuild carousel N's dots and restart its timer
     * even though scheduledExecutorN is already non-null; onDestroyView sets all four and initDate
     * clears each one after its rebuild.
     */
    public boolean ifAgainUpload1 = false, ifAgainUpload2 = false,
            ifAgainUpload3 = false, ifAgainUpload4 = false;

    /**
     * Adapter over GoodsList from the last load that parsed the whole goods section; initDate
     * notifies it right after emptying the list on a reload.
     */
    private mGoodsAdapter mGAdapter;
    private String tag;
    private int DrawTag;
    /**
     * Goods rows for mListview. The same list object is kept across loads and handed to each new
     * mGoodsAdapter, so clearing it also empties whatever adapter still holds it.
     */
    private ArrayList<GoodsBean> GoodsList = new ArrayList<GoodsBean>();
    private PullToRefreshScrollView mPullToRefreshScrollView;

    /**
     * Builds the progress dialog before initView so that initDate, called later from
     * onActivityCreated and from the retry panel, can show it. Because a touch outside does not
     * cancel it, it stays up until one of the request callbacks dismisses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View newsLayout = inflater.inflate(R.layout.main_tab_one, container,
                false);
        /* 显示进度条 */
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在获取数据。。。");
        initView(newsLayout);
        return newsLayout;
    }

    /**
     * Looks up every view that the loader and onClick use and wires the listeners. It runs on each
     * onCreateView, so after a view rebuild every field points at the new view's widgets, which is
     * also what lets MyThread notice a new icon.
     */
    private void initView(View newsLayout) {
        // HttpUrl
        mLingetHttpUrl = (RelativeLayout) newsLayout
                .findViewById(R.id.gethttp_url_double);
        // The panel starts with whatever visibility the layout gives it; only the JSON failure
        // path makes it visible.
        mLingetHttpUrl.setOnClickListener(this);
        ll = (RelativeLayout) newsLayout.findViewById(R.id.ll);
        animivImage = (ImageView) newsLayout.findViewById(R.id.iv_anim);
        // The icon takes taps from the start, but onClick ignores them until the flashing phase
        // has sent enough frames.
        animivImage.setOnClickListener(this);
        // ListView
        mListview = (CaseListView) newsLayout.findViewById(R.id.m_list_view);
        // 搜索框
        mGoodsSearch = (TextView) newsLayout
                .findViewById(R.id.main_one_text_search);
        mGoodsSearch.setOnClickListener(this);
        // 轮播图
        mRelViewPager1 = (RelativeLayout) newsLayout
                .findViewById(R.id.rel_view_pager);
        // Each carousel comes from its own layout inflated with a null parent and then added to a
        // placeholder; without the addView the pager and its dot row would exist but never be
        // shown.
        mMainViewPager1 = getActivity().getLayoutInflater().inflate(
                R.layout.main_one_view_pager, null);
        mViewPager1 = (ViewPager) mMainViewPager1.findViewById(R.id.vp_page1);
        mLinearLayoutView1 = (LinearLayout) mMainViewPager1
                .findViewById(R.id.ll_view_scolc1);
        // The pager and dot row were found inside mMainViewPager1 before it is attached, so the
        // order of the lookup and addView does not matter here.
        mRelViewPager1.addView(mMainViewPager1);
        mRelViewPager2 = (RelativeLayout) newsLayout
                .findViewById(R.id.rel_view_pager_2);
        mMainViewPager2 = getActivity().getLayoutInflater().inflate(
                R.layout.main_two_view_pager, null);
        mViewPager2 = (ViewPager) mMainViewPager2.findViewById(R.id.vp_page2);
        mLinearLayoutView2 = (LinearLayout) mMainViewPager2
                .findViewById(R.id.ll_view_scolc2);
        mRelViewPager2.addView(mMainViewPager2);
        mRelViewPager3 = (RelativeLayout) newsLayout
                .findViewById(R.id.rel_view_pager_3);
        mMainViewPager3 = getActivity().getLayoutInflater().inflate(
                R.layout.main_three_view_pager, null);
        mViewPager3 = (ViewPager) mMainViewPager3.findViewById(R.id.vp_page3);
        mLinearLayoutView3 = (LinearLayout) mMainViewPager3
                .findViewById(R.id.ll_view_scolc3);
        mRelViewPager3.addView(mMainViewPager3);
        mRelViewPager4 = (RelativeLayout) newsLayout
                .findViewById(R.id.rel_view_pager_4);
        mMainViewPager4 = getActivity().getLayoutInflater().inflate(
                R.layout.main_four_view_pager, null);
        mViewPager4 = (ViewPager) mMainViewPager4.findViewById(R.id.vp_page4);
        mLinearLayoutView4 = (LinearLayout) mMainViewPager4
                .findViewById(R.id.ll_view_scolc4);
        mRelViewPager4.addView(mMainViewPager4);
        // Tiles filled from the home9 section at index 1. All ten get this fragment as click
        // listener, and onClick routes some of them to screens by id.
        mImage11 = (ImageView) newsLayout.findViewById(R.id.home_eight_image11);
        mImage12 = (ImageView) newsLayout.findViewById(R.id.home_eight_image12);
        mImage13 = (ImageView) newsLayout.findViewById(R.id.home_eight_image13);
        mImage14 = (ImageView) newsLayout.findViewById(R.id.home_eight_image14);
        mImage15 = (ImageView) newsLayout.findViewById(R.id.home_eight_image15);
        mImage16 = (ImageView) newsLayout.findViewById(R.id.home_eight_image16);
        mImage17 = (ImageView) newsLayout.findViewById(R.id.home_eight_image17);
        mImage18 = (ImageView) newsLayout.findViewById(R.id.home_eight_image18);
        mImage19 = (ImageView) newsLayout.findViewById(R.id.home_eight_image19);
        mImage20 = (ImageView) newsLayout.findViewById(R.id.home_eight_image20);
        mImage11.setOnClickListener(this);
        mImage12.setOnClickListener(this);
        mImage13.setOnClickListener(this);
        mImage14.setOnClickListener(this);
        mImage15.setOnClickListener(this);
        mImage16.setOnClickListener(this);
        mImage17.setOnClickListener(this);
        mImage18.setOnClickListener(this);
        mImage19.setOnClickListener(this);
        mImage20.setOnClickListener(this);
        mImage21 = (ImageView) newsLayout.findViewById(R.id.home_eight_image21);
        mImage22 = (ImageView) newsLayout.findViewById(R.id.home_eight_image22);
        mImage23 = (ImageView) newsLayout.findViewById(R.id.home_eight_image23);
        mImage24 = (ImageView) newsLayout.findViewById(R.id.home_eight_image24);
        mImage25 = (ImageView) newsLayout.findViewById(R.id.home_eight_image25);
        mImage21.setOnClickListener(this);
        mImage22.setOnClickListener(this);
        mImage23.setOnClickListener(this);
        mImage24.setOnClickListener(this);
        mImage25.setOnClickListener(this);
        // 首页分类
        mImage31 = (ImageView) newsLayout.findViewById(R.id.home_eight_image31);
        mImage32 = (ImageView) newsLayout.findViewById(R.id.home_eight_image32);
        mImage33 = (ImageView) newsLayout.findViewById(R.id.home_eight_image33);
        mImage34 = (ImageView) newsLayout.findViewById(R.id.home_eight_image34);
        mImage31.setOnClickListener(this);
        mImage32.setOnClickListener(this);
        mImage33.setOnClickListener(this);
        mImage34.setOnClickListener(this);
        mImage41 = (ImageView) newsLayout.findViewById(R.id.home_eight_image41);
        mImage42 = (ImageView) newsLayout.findViewById(R.id.home_eight_image42);
        mImage43 = (ImageView) newsLayout.findViewById(R.id.home_eight_image43);
        mImage44 = (ImageView) newsLayout.findViewById(R.id.home_eight_image44);
        mImage45 = (ImageView) newsLayout.findViewById(R.id.home_eight_image45);
        mImage46 = (ImageView) newsLayout.findViewById(R.id.home_eight_image46);
        mImage47 = (ImageView) newsLayout.findViewById(R.id.home_eight_image47);
        mImage48 = (ImageView) newsLayout.findViewById(R.id.home_eight_image48);
        mImage41.setOnClickListener(this);
        mImage42.setOnClickListener(this);
        mImage43.setOnClickListener(this);
        mImage44.setOnClickListener(this);
        mImage45.setOnClickListener(this);
        mImage46.setOnClickListener(this);
        mImage47.setOnClickListener(this);
        mImage48.setOnClickListener(this);
        mImage61 = (ImageView) newsLayout.findViewById(R.id.home_eight_image61);
        mImage62 = (ImageView) newsLayout.findViewById(R.id.home_eight_image62);
        mImage63 = (ImageView) newsLayout.findViewById(R.id.home_eight_image63);
        mImage64 = (ImageView) newsLayout.findViewById(R.id.home_eight_image64);
        mImage65 = (ImageView) newsLayout.findViewById(R.id.home_eight_image65);
        mImage66 = (ImageView) newsLayout.findViewById(R.id.home_eight_image66);
        mImage61.setOnClickListener(this);
        mImage62.setOnClickListener(this);
        mImage63.setOnClickListener(this);
        mImage64.setOnClickListener(this);
        mImage65.setOnClickListener(this);
        mImage66.setOnClickListener(this);
        mImage71 = (ImageView) newsLayout.findViewById(R.id.home_eight_image71);
        mImage72 = (ImageView) newsLayout.findViewById(R.id.home_eight_image72);
        mImage71.setOnClickListener(this);
        mImage72.setOnClickListener(this);
        mImage81 = (ImageView) newsLayout.findViewById(R.id.home_eight_image81);
        mImage82 = (ImageView) newsLayout.findViewById(R.id.home_eight_image82);
        mImage83 = (ImageView) newsLayout.findViewById(R.id.home_eight_image83);
        mImage84 = (ImageView) newsLayout.findViewById(R.id.home_eight_image84);
        mImage81.setOnClickListener(this);
        mImage82.setOnClickListener(this);
        mImage83.setOnClickListener(this);
        mImage84.setOnClickListener(this);
        mImage91 = (ImageView) newsLayout.findViewById(R.id.home_eight_image91);
        mImage92 = (ImageView) newsLayout.findViewById(R.id.home_eight_image92);
        mImage93 = (ImageView) newsLayout.findViewById(R.id.home_eight_image93);
        mImage94 = (ImageView) newsLayout.findViewById(R.id.home_eight_image94);
        mImage91.setOnClickListener(this);
        mImage92.setOnClickListener(this);
        mImage93.setOnClickListener(this);
        mImage94.setOnClickListener(this);
        mImage161 = (ImageView) newsLayout
                .findViewById(R.id.home_eight_image161);
        mImage162 = (ImageView) newsLayout
                .findViewById(R.id.home_eight_image162);
        mImage161.setOnClickListener(this);
        mImage162.setOnClickListener(this);
        mImage211 = (ImageView) newsLayout
                .findViewById(R.id.home_eight_image211);
        mImage212 = (ImageView) newsLayout
                .findViewById(R.id.home_eight_image212);
        mImage213 = (ImageView) newsLayout
                .findViewById(R.id.home_eight_image213);
        mImage214 = (ImageView) newsLayout
                .findViewById(R.id.home_eight_image214);
        mImage211.setOnClickListener(this);
        mImage212.setOnClickListener(this);
        mImage213.setOnClickListener(this);
        mImage214.setOnClickListener(this);
        mImage221 = (ImageView) newsLayout
                .findViewById(R.id.home_eight_image221);
        mImage222 = (ImageView) newsLayout
                .findViewById(R.id.home_eight_image222);
        mImage223 = (ImageView) newsLayout
                .findViewById(R.id.home_eight_image223);
        mImage224 = (ImageView) newsLayout
                .findViewById(R.id.home_eight_image224);
        mImage221.setOnClickListener(this);
        mImage222.setOnClickListener(this);
        mImage223.setOnClickListener(this);
        mImage224.setOnClickListener(this);
        mImage271 = (ImageView) newsLayout
                .findViewById(R.id.home_eight_image271);
        mImage272 = (ImageView) newsLayout
                .findViewById(R.id.home_eight_image272);
        mImage271.setOnClickListener(this);
        mImage272.setOnClickListener(this);
        mImage281 = (ImageView) newsLayout
                .findViewById(R.id.home_eight_image281);
        mImage282 = (ImageView) newsLayout
                .findViewById(R.id.home_eight_image282);
        mImage283 = (ImageView) newsLayout
                .findViewById(R.id.home_eight_image283);
        mImage284 = (ImageView) newsLayout
                .findViewById(R.id.home_eight_image284);
        mImage285 = (ImageView) newsLayout
                .findViewById(R.id.home_eight_image285);
        mImage286 = (ImageView) newsLayout
                .findViewById(R.id.home_eight_image286);
        mImage287 = (ImageView) newsLayout
                .findViewById(R.id.home_eight_image287);
        mImage288 = (ImageView) newsLayout
                .findViewById(R.id.home_eight_image288);
        mImage281.setOnClickListener(this);
        mImage282.setOnClickListener(this);
        mImage283.setOnClickListener(this);
        mImage284.setOnClickListener(this);
        mImage285.setOnClickListener(this);
        mImage286.setOnClickListener(this);
        mImage287.setOnClickListener(this);
        mImage288.setOnClickListener(this);

        // These banner lookups are used only by initDate, which loads home1 images into them by
        // section index.
        mImageLin1 = (ImageView) newsLayout.findViewById(R.id.home_lin_image1);
        mImageLin2 = (ImageView) newsLayout.findViewById(R.id.home_lin_image2);
        mImageLin3 = (ImageView) newsLayout.findViewById(R.id.home_lin_image3);
        mImageLin4 = (ImageView) newsLayout.findViewById(R.id.home_lin_image4);
        mImageLin5 = (ImageView) newsLayout.findViewById(R.id.home_lin_image5);
        mImageLin6 = (ImageView) newsLayout.findViewById(R.id.home_lin_image6);
        mImageLin7 = (ImageView) newsLayout.findViewById(R.id.home_lin_image7);
        mImageLin9 = (ImageView) newsLayout.findViewById(R.id.home_lin_image9);
        mImageLin17 = (ImageView) newsLayout.findViewById(R.id.home_lin_image17);
        mImageLin19 = (ImageView) newsLayout.findViewById(R.id.home_lin_image19);
        mImageLin20 = (ImageView) newsLayout.findViewById(R.id.home_lin_image20);
        mImageLin23 = (ImageView) newsLayout.findViewById(R.id.home_lin_image235);
        mImageLin25 = (ImageView) newsLayout.findViewById(R.id.home_lin_image256);
        mImageLin26 = (ImageView) newsLayout.findViewById(R.id.home_lin_image267);
        mImageLin26 = (ImageView) newsLayout.findViewById(R.id.home_lin_image267);
        mImageLin29 = (ImageView) newsLayout.findViewById(R.id.home_lin_image29);
        mImageLin10 = (ImageView) newsLayout.findViewById(R.id.home_lin_image10);
        mImageLin11 = (ImageView) newsLayout.findViewById(R.id.home_lin_image11);
    }


    // 启动动画
    private void HongBao(ImageView view) {
        // Drops the icon along a curve over 1500 ms and then starts MyThread for the flashing
        // phase. The PointF passed to setObjectValues is never read by the evaluator, which builds
        // every point from the fraction alone, so changing that value has no effect on the path.
        final ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(1500);// 设置动画时长
        valueAnimator.setObjectValues(new PointF(getActivity()
                .getWindowManager().getDefaultDisplay().getWidth()
                - animivImage.getWidth(), 0));// 设置初始值
        // With a linear interpolator the fraction equals elapsed time over 1500 ms, so the
        // formulas below are in time: fraction 0.5 is reached at 750 ms.
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setEvaluator(new TypeEvaluator<PointF>() {//设置自定义轨迹

            @Override
            public PointF evaluate(float fraction, PointF startValue,
                                   PointF endValue) {
                PointF point = new PointF();
                // x starts at the display width minus the icon width and moves left by 90 px in
                // total. Example: on a 1080 px wide display with a 100 px icon it runs from 980 at
                // the start to 935 at fraction 0.5 and 890 at the end.
                point.x = getActivity().getWindowManager().getDefaultDisplay()
                        .getWidth()
                        - 45f * fraction * 2
                        - animivImage.getWidth();
                // y grows with the square of time from 0: 60 * (3f)^2 is 540f^2, scaled by display
                // height over 720 in int arithmetic. A 1280 px display gives factor 1 and ends at
                // 540 px; 1920 px gives 2 and ends at 1080 px; under 720 px gives 0, so the icon
                // only moves sideways.
                point.y = 60f * (3f * fraction) * (3f * fraction)
                        * (getActivity().getWindowManager()
                        .getDefaultDisplay().getHeight() / 720);// 初速始度为0的匀加速运动
                return point;
            }
        });
        valueAnimator.start();
        // Each animation frame writes the evaluated point into the icon's x and y, which is what
        // actually moves it on screen.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                animivImage.setX(point.x);
                animivImage.setY(point.y);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The flashing phase begins only when the drop has finished. The thread receives
                // this fragment's handler and the icon that was dropped, which lets it stop by
                // itself once initView has replaced the icon for a new view.
                MyThread myThread = new MyThread(MainTabOne.this.handler,
                        animivImage);
                myThread.start();

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The carousel timers and their pending page turns end with the view; the next load builds the
     * new view's dots and timers.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setDotStop1();
        setDotStop2();
        setDotStop3();
        setDotStop4();
        // Stopping a scheduler does not remove page-turn messages a task has already posted, so
        // each handler's queue is emptied here; otherwise a queued message could call
        // setCurrentItem on a pager whose view has just been destroyed.
        handlers1.removeCallbacksAndMessages(null);
        handlers2.removeCallbacksAndMessages(null);
        handlers3.removeCallbacksAndMessages(null);
        handlers4.removeCallbacksAndMessages(null);
        ifAgainUpload1 = ifAgainUpload2 = ifAgainUpload3 = ifAgainUpload4 = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        flag = false; // ends the flashing thread
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The page lists outlive the view, so they are emptied before a reload; without this a
        // recreated view would get the previous load's pages followed by the new ones, and the dot
        // count would grow with them.
        if (data1 != null) {
            data1.clear();
        }
        if (data2 != null) {
            data2.clear();
        }
        if (data3 != null) {
            data3.clear();
        }
        if (data4 != null) {
            data4.clear();
        }
        // Loading starts here, after onCreateView has built the dialog and initView has found
        // every view that the callbacks fill.
        initDate();
    }

    /**
     * Shows the dialog and fetches the home data asynchronously; the loopj callbacks run on the
     * main thread and fill the views directly. It is called from onActivityCreated and from the
     * retry panel, and each call creates a new AsyncHttpClient with its own timeout.
     */
    private void initDate() {
        progressDialog.show();
        // Set after show, once the dialog's window content exists, replacing the default progress
        // layout with the custom one.
        progressDialog.setContentView(R.layout.custom_progressdialog);
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout of 5000 ms for the request; a request that times out ends in one of the
        // onFailure overloads and then onFinish.
        client.setTimeout(5000);

        System.out.println("mobile =http://www.shop.example/mobile/index.php?");
        // 首页信息
        client.get("http://www.shop.example/mobile/index.php?", new JsonHttpResponseHandler() {

            // Runs for a successful reply with a JSON object body. Nothing is filled unless its
            // code field is 200. The datas array is read by position, so each index below must
            // hold the section type the code expects there; a reordered reply fails those sections
            // one by one.
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                System.out.println("obj = " + response.toString());

                try {
                    // A missing or non-numeric code throws into the outer catch, which ends the
                    // whole callback silently; onFinish still dismisses the dialog.
                    int code = response.getInt("code");// 获取code码，判断信息接收成功还是失败
                    if (code == 200) {
                        JSONArray datas = response.getJSONArray("datas");

                        // 图片广告轮播
                        JSONObject jsonData = datas.getJSONObject(0);
                        // Index 0 is the first carousel. It sits outside any inner try, so if it
                        // is missing or malformed the outer catch skips every later section, the
                        // goods list and the icon drop as well.
                        jsonData = jsonData.getJSONObject("adv_list");
                        JSONArray item = jsonData.getJSONArray("item");

                        // One new ImageView per item, FIT_XY so each image fills its page. The
                        // null check turns a JSON null into an empty URL, since JSONObject.NULL
                        // prints as null; a missing image key makes get throw instead and ends
                        // this section.
                        for (int i = 0; i < item.length(); i++) {
                            JSONObject jsonA = item.getJSONObject(i);
                            imageViewViewPage1 = new ImageView(
                                    getActivity());
                            imageViewViewPage1
                                    .setScaleType(ImageView.ScaleType.FIT_XY);
                            MyApplication.loadImage(jsonA.get("image") != null && !jsonA.get("image").toString().equals("null") ? jsonA.getString("image") : "", imageViewViewPage1, null);
                            data1.add(imageViewViewPage1);
                        }
                        // The adapter is built after the list is filled, so its first getCount
                        // matches the items just added.
                        mYAdapter1 = new MyPagerAdapter1();
                        // On the first load in a view the scheduler is null, so the dots and timer
                        // are built. A retry in the same view finds it non-null and keeps both,
                        // unless onDestroyView has set ifAgainUpload1.
                        if (scheduledExecutor1 == null || ifAgainUpload1) {
                            // 重建指示点
                            mLinearLayoutView1.removeAllViews();
                            // One blank view per page, 20 by 20 px with 5 px side margins. No
                            // background is set here, so the dots stay blank until the first
                            // onPageSelected redraws the row with dot drawables.
                            for (int i = 0; i < data1.size(); i++) {
                                View view = new View(getActivity());
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        20, 20);
                                params.setMargins(5, 0, 5, 0);
                                view.setLayoutParams(params);
                                mLinearLayoutView1.addView(view);

                            }
                            // 重启自动轮播
                            setDotStop1();
                            // setDotStop1 runs first so that a rebuild while an old scheduler is
                            // still running leaves only one timer turning carousel 1.
                            setDotTimes1();
                            ifAgainUpload1 = false;
                        }
                        // 为ViewPager设置适配器
                        mViewPager1.setAdapter(mYAdapter1);
                        // A new listener on each load; it redraws the dots and keeps currentItem1
                        // in step with the page on screen.
                        mViewPager1.setOnPageChangeListener(new MyOnPageChangeListener1());
                        // From here on each section has its own try, so a bad section only leaves
                        // its own views unfilled, logs, and the next section is still read.
                        try {
                            // Index 1 holds ten rectangles for tiles 11 to 20. Each image is
                            // loaded and the matching rectangleN_data string becomes that tile's
                            // tag; a missing key stops this section at that tile, so tiles before
                            // it keep their new values and tiles after it are untouched.
                            JSONObject home9_2 = datas.getJSONObject(1);
                            home9_2 = home9_2.getJSONObject("home9");
                            MyApplication.loadImage(home9_2.get("rectangle1_image") != null && !home9_2.get("rectangle1_image").toString().equals("null") ? home9_2.getString("rectangle1_image") : "", mImage11, null);
                            mImage11.setTag(home9_2.get("rectangle1_data") != null && !home9_2.get("rectangle1_data").toString().equals("null") ? home9_2.getString("rectangle1_data") : ""); // 数据
                            MyApplication.loadImage(home9_2.get("rectangle2_image") != null && !home9_2.get("rectangle2_image").toString().equals("null") ? home9_2.getString("rectangle2_image") : "", mImage12, null);
                            mImage12.setTag(home9_2.get("rectangle2_data") != null && !home9_2.get("rectangle2_data").toString().equals("null") ? home9_2.getString("rectangle2_data") : "");
                            MyApplication.loadImage(home9_2.get("rectangle3_image") != null && !home9_2.get("rectangle3_image").toString().equals("null") ? home9_2.getString("rectangle3_image") : "", mImage13, null);
                            mImage13.setTag(home9_2.get("rectangle3_data") != null && !home9_2.get("rectangle3_data").toString().equals("null") ? home9_2.getString("rectangle3_data") : "");
                            MyApplication.loadImage(home9_2.get("rectangle4_image") != null && !home9_2.get("rectangle4_image").toString().equals("null") ? home9_2.getString("rectangle4_image") : "", mImage14, null);
                            mImage14.setTag(home9_2.get("rectangle4_data") != null && !home9_2.get("rectangle4_data").toString().equals("null") ? home9_2.getString("rectangle4_data") : "");
                            MyApplication.loadImage(home9_2.get("rectangle5_image") != null && !home9_2.get("rectangle5_image").toString().equals("null") ? home9_2.getString("rectangle5_image") : "", mImage15, null);
                            mImage15.setTag(home9_2.get("rectangle5_data") != null && !home9_2.get("rectangle5_data").toString().equals("null") ? home9_2.getString("rectangle5_data") : "");
                            MyApplication.loadImage(home9_2.get("rectangle6_image") != null && !home9_2.get("rectangle6_image").toString().equals("null") ? home9_2.getString("rectangle6_image") : "", mImage16, null);
                            mImage16.setTag(home9_2.get("rectangle6_data") != null && !home9_2.get("rectangle6_data").toString().equals("null") ? home9_2.getString("rectangle6_data") : "");
                            MyApplication.loadImage(home9_2.get("rectangle7_image") != null && !home9_2.get("rectangle7_image").toString().equals("null") ? home9_2.getString("rectangle7_image") : "", mImage17, null);
                            mImage17.setTag(home9_2.get("rectangle7_data") != null && !home9_2.get("rectangle7_data").toString().equals("null") ? home9_2.getString("rectangle7_data") : "");
                            MyApplication.loadImage(home9_2.get("rectangle8_image") != null && !home9_2.get("rectangle8_image").toString().equals("null") ? home9_2.getString("rectangle8_image") : "", mImage18, null);
                            mImage18.setTag(home9_2.get("rectangle8_data") != null && !home9_2.get("rectangle8_data").toString().equals("null") ? home9_2.getString("rectangle8_data") : "");
                            MyApplication.loadImage(home9_2.get("rectangle9_image") != null && !home9_2.get("rectangle9_image").toString().equals("null") ? home9_2.getString("rectangle9_image") : "", mImage19, null);
                            mImage19.setTag(home9_2.get("rectangle9_data") != null && !home9_2.get("rectangle9_data").toString().equals("null") ? home9_2.getString("rectangle9_data") : "");
                            MyApplication.loadImage(home9_2.get("rectangle10_image") != null && !home9_2.get("rectangle10_image").toString().equals("null") ? home9_2.getString("rectangle10_image") : "", mImage20, null);
                            mImage20.setTag(home9_2.get("rectangle10_data") != null && !home9_2.get("rectangle10_data").toString().equals("null") ? home9_2.getString("rectangle10_data") : "");

                        } catch (Exception e) {
                            Log.i(TAG, "Exception 1 home9 tract");
                            e.printStackTrace();
                        }
                        try {
                            // Index 2 holds one square and two rectangles for tiles 21, 22 and 23;
                            // the square's data becomes tile 21's tag, which onClick sends as
                            // goods_id.
                            JSONObject home2_3 = datas.getJSONObject(2);
                            home2_3 = home2_3.getJSONObject("home2");
                            MyApplication.loadImage(home2_3.get("square_image") != null && !home2_3.get("square_image").toString().equals("null") ? home2_3.getString("square_image") : "", mImage21, null);
                            mImage21.setTag(home2_3.get("square_data") != null && !home2_3.get("square_data").toString().equals("null") ? home2_3.getString("square_data") : "");
                            MyApplication.loadImage(home2_3.get("rectangle1_image") != null && !home2_3.get("rectangle1_image").toString().equals("null") ? home2_3.getString("rectangle1_image") : "", mImage22, null);
                            mImage22.setTag(home2_3.get("rectangle1_data") != null && !home2_3.get("rectangle1_data").toString().equals("null") ? home2_3.getString("rectangle1_data") : "");
                            MyApplication.loadImage(home2_3.get("rectangle2_image") != null && !home2_3.get("rectangle2_image").toString().equals("null") ? home2_3.getString("rectangle2_image") : "", mImage23, null);
                            mImage23.setTag(home2_3.get("rectangle2_data") != null && !home2_3.get("rectangle2_data").toString().equals("null") ? home2_3.getString("rectangle2_data") : "");
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 3 home2 tract");
                            e.printStackTrace();
                        }

                        try {
                            // Index 3 is an item array whose first two entries fill tiles 24 and
                            // 25. Both image URLs are read before any tag is set, so a missing
                            // image key or a one-item array leaves both tiles unchanged.
                            JSONObject home3_4 = datas.getJSONObject(3);
                            home3_4 = home3_4.getJSONObject("home3");
                            JSONArray home3_4_array = home3_4.getJSONArray("item");
                            String goodsPic = home3_4_array.getJSONObject(0).getString("image");
                            String otherGoodsPic = home3_4_array.getJSONObject(1).getString("image");
                            mImage24.setTag(home3_4_array.getJSONObject(0).get("data") != null && !home3_4_array.getJSONObject(0).get("data").toString().equals("null") ? home3_4_array.getJSONObject(0).getString("data") : ""); // 数据
                            mImage25.setTag(home3_4_array.getJSONObject(1).get("data") != null && !home3_4_array.getJSONObject(1).get("data").toString().equals("null") ? home3_4_array.getJSONObject(1).getString("data") : ""); // 数据
                            MyApplication.loadImage(goodsPic, mImage24, null);
                            MyApplication.loadImage(otherGoodsPic, mImage25, null);
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 4 home3 tract");
                            e.printStackTrace();
                        }

                        try {
                            // home1 sections hold a single image for a banner; index 4 fills
                            // mImageLin3. No tag is set, since banners take no taps.
                            JSONObject home1_5 = datas.getJSONObject(4);
                            home1_5 = home1_5.getJSONObject("home1");
                            MyApplication.loadImage(home1_5.get("image") != null && !home1_5.get("image").toString().equals("null") ? home1_5.getString("image") : "", mImageLin3, null);
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 5 home1 tract");
                            e.printStackTrace();
                        }

                        try {
                            // Index 5 gives four items for tiles 31 to 34. All four images are
                            // read first, so an array shorter than four throws before any tag or
                            // image is set, and the whole section is skipped.
                            JSONObject home3_7 = datas.getJSONObject(5);
                            home3_7 = home3_7.getJSONObject("home3");
                            JSONArray home3_7_array = home3_7.getJSONArray("item");
                            String pic_1 = home3_7_array.getJSONObject(0).getString("image");
                            String pic_2 = home3_7_array.getJSONObject(1).getString("image");
                            String pic_3 = home3_7_array.getJSONObject(2).getString("image");
                            String pic_4 = home3_7_array.getJSONObject(3).getString("image");
                            mImage31.setTag(home3_7_array.getJSONObject(0).get("data") != null && !home3_7_array.getJSONObject(0).get("data").toString().equals("null") ? home3_7_array.getJSONObject(0).getString("data") : ""); // 数据
                            mImage32.setTag(home3_7_array.getJSONObject(1).get("data") != null && !home3_7_array.getJSONObject(1).get("data").toString().equals("null") ? home3_7_array.getJSONObject(1).getString("data") : ""); // 数据
                            mImage33.setTag(home3_7_array.getJSONObject(2).get("data") != null && !home3_7_array.getJSONObject(2).get("data").toString().equals("null") ? home3_7_array.getJSONObject(2).getString("data") : ""); // 数据
                            mImage34.setTag(home3_7_array.getJSONObject(3).get("data") != null && !home3_7_array.getJSONObject(3).get("data").toString().equals("null") ? home3_7_array.getJSONObject(3).getString("data") : ""); // 数据
                            MyApplication.loadImage(pic_1, mImage31, null);
                            MyApplication.loadImage(pic_2, mImage32, null);
                            MyApplication.loadImage(pic_3, mImage33, null);
                            MyApplication.loadImage(pic_4, mImage34, null);
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 7 home3 tract");
                            e.printStackTrace();
                        }

                        try {
                            // Index 6 and index 7 are both home7 sections of four items, filling
                            // tiles 41 to 44 and 45 to 48, with the same read-all-images-first
                            // order as index 5.
                            JSONObject home7_9 = datas.getJSONObject(6);
                            home7_9 = home7_9.getJSONObject("home7");
                            JSONArray home_7_9_array = home7_9.getJSONArray("item");
                            String pic_1 = home_7_9_array.getJSONObject(0).getString("image");
                            String pic_2 = home_7_9_array.getJSONObject(1).getString("image");
                            String pic_3 = home_7_9_array.getJSONObject(2).getString("image");
                            String pic_4 = home_7_9_array.getJSONObject(3).getString("image");
                            mImage41.setTag(home_7_9_array.getJSONObject(0).get("data") != null && !home_7_9_array.getJSONObject(0).get("data").toString().equals("null") ? home_7_9_array.getJSONObject(0).getString("data") : ""); // 数据
                            mImage42.setTag(home_7_9_array.getJSONObject(1).get("data") != null && !home_7_9_array.getJSONObject(1).get("data").toString().equals("null") ? home_7_9_array.getJSONObject(1).getString("data") : ""); // 数据
                            mImage43.setTag(home_7_9_array.getJSONObject(2).get("data") != null && !home_7_9_array.getJSONObject(2).get("data").toString().equals("null") ? home_7_9_array.getJSONObject(2).getString("data") : ""); // 数据
                            mImage44.setTag(home_7_9_array.getJSONObject(3).get("data") != null && !home_7_9_array.getJSONObject(3).get("data").toString().equals("null") ? home_7_9_array.getJSONObject(3).getString("data") : ""); // 数据
                            MyApplication.loadImage(pic_1, mImage41, null);
                            MyApplication.loadImage(pic_2, mImage42, null);
                            MyApplication.loadImage(pic_3, mImage43, null);
                            MyApplication.loadImage(pic_4, mImage44, null);
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 7 home3 tract");
                            e.printStackTrace();
                        }
                        try {
                            JSONObject home7_10 = datas.getJSONObject(7);
                            home7_10 = home7_10.getJSONObject("home7");
                            JSONArray home_7_10_array = home7_10.getJSONArray("item");
                            String pic_1 = home_7_10_array.getJSONObject(0).getString("image");
                            String pic_2 = home_7_10_array.getJSONObject(1).getString("image");
                            String pic_3 = home_7_10_array.getJSONObject(2).getString("image");
                            String pic_4 = home_7_10_array.getJSONObject(3).getString("image");
                            mImage45.setTag(home_7_10_array.getJSONObject(0).get("data") != null && !home_7_10_array.getJSONObject(0).get("data").toString().equals("null") ? home_7_10_array.getJSONObject(0).getString("data") : ""); // 数据
                            mImage46.setTag(home_7_10_array.getJSONObject(1).get("data") != null && !home_7_10_array.getJSONObject(1).get("data").toString().equals("null") ? home_7_10_array.getJSONObject(1).getString("data") : ""); // 数据
                            mImage47.setTag(home_7_10_array.getJSONObject(2).get("data") != null && !home_7_10_array.getJSONObject(2).get("data").toString().equals("null") ? home_7_10_array.getJSONObject(2).getString("data") : ""); // 数据
                            mImage48.setTag(home_7_10_array.getJSONObject(3).get("data") != null && !home_7_10_array.getJSONObject(3).get("data").toString().equals("null") ? home_7_10_array.getJSONObject(3).getString("data") : ""); // 数据
                            MyApplication.loadImage(pic_1, mImage45, null);
                            MyApplication.loadImage(pic_2, mImage46, null);
                            MyApplication.loadImage(pic_3, mImage47, null);
                            MyApplication.loadImage(pic_4, mImage48, null);
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 7 home3 tract");
                            e.printStackTrace();
                        }

                        try {
                            // Index 8 fills mImageLin5.
                            JSONObject home1_11 = datas.getJSONObject(8);
                            home1_11 = home1_11.getJSONObject("home1");
                            MyApplication.loadImage(home1_11.get("image") != null && !home1_11.get("image").toString().equals("null") ? home1_11.getString("image") : "", mImageLin5, null);
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 11 home1 tract");
                            e.printStackTrace();
                        }
                        try {
                            // Index 9 is the second carousel, built the same way as the first but
                            // inside its own try, so a failure here stops only carousel 2's setup
                            // and the following sections still load.
                            JSONObject adv_list_12 = datas.getJSONObject(9);
                            adv_list_12 = adv_list_12.getJSONObject("adv_list");
                            JSONArray item12 = adv_list_12.getJSONArray("item");
                            for (int i = 0; i < item12.length(); i++) {
                                JSONObject jsonA = item12.getJSONObject(i);
                                imageViewViewPage2 = new ImageView(getActivity());
                                imageViewViewPage2.setScaleType(ImageView.ScaleType.FIT_XY);
                                MyApplication.loadImage(jsonA.get("image") != null && !jsonA.get("image").toString().equals("null") ? jsonA.getString("image") : "", imageViewViewPage2, null);
                                data2.add(imageViewViewPage2);
                            }
                            mYAdapter2 = new MyPagerAdapter2();
                            // Same rebuild rule as carousel 1, tracked by scheduledExecutor2 and
                            // ifAgainUpload2.
                            if (scheduledExecutor2 == null || ifAgainUpload2) {
                                // 重建指示点
                                mLinearLayoutView2.removeAllViews();
                                for (int i = 0; i < data2.size(); i++) {
                                    View view = new View(getActivity());
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                                    params.setMargins(5, 0, 5, 0);
                                    view.setLayoutParams(params);
                                    mLinearLayoutView2.addView(view);

                                }
                                // 重启自动轮播
                                setDotStop2();
                                setDotTimes2();
                                ifAgainUpload2 = false;
                            }
                            mViewPager2.setAdapter(mYAdapter2);
                            mViewPager2.setOnPageChangeListener(new MyOnPageChangeListener2());
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 12 adv_list tract");
                            e.printStackTrace();
                        }
                        try {
                            // Indexes 10 and 11 fill mImageLin6 and mImageLin7.
                            JSONObject home1_13 = datas.getJSONObject(10);
                            home1_13 = home1_13.getJSONObject("home1");
                            MyApplication.loadImage(home1_13.get("image") != null && !home1_13.get("image").toString().equals("null") ? home1_13.getString("image") : "", mImageLin6, null);
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 13 home1 tract");
                            e.printStackTrace();
                        }
                        try {
                            JSONObject home1_14 = datas.getJSONObject(11);
                            home1_14 = home1_14.getJSONObject("home1");
                            MyApplication.loadImage(home1_14.get("image") != null && !home1_14.get("image").toString().equals("null") ? home1_14.getString("image") : "", mImageLin7, null);
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 14 home1 tract");
                            e.printStackTrace();
                        }
                        try {
                            // Index 12 holds a square and five rectangles for tiles 61 to 66, each
                            // loaded and tagged in turn, so a missing key keeps the tiles filled
                            // before it.
                            JSONObject home6_15 = datas.getJSONObject(12);
                            home6_15 = home6_15.getJSONObject("home6");
                            MyApplication.loadImage(home6_15.get("square_image") != null && !home6_15.get("square_image").toString().equals("null") ? home6_15.getString("square_image") : "", mImage61, null);
                            mImage61.setTag(home6_15.get("square_data") != null && !home6_15.get("square_data").toString().equals("null") ? home6_15.getString("square_data") : ""); // 数据
                            MyApplication.loadImage(home6_15.get("rectangle1_image") != null && !home6_15.get("rectangle1_image").toString().equals("null") ? home6_15.getString("rectangle1_image") : "", mImage62, null);
                            mImage62.setTag(home6_15.get("rectangle1_data") != null && !home6_15.get("rectangle1_data").toString().equals("null") ? home6_15.getString("rectangle1_data") : ""); // 数据
                            MyApplication.loadImage(home6_15.get("rectangle2_image") != null && !home6_15.get("rectangle2_image").toString().equals("null") ? home6_15.getString("rectangle2_image") : "", mImage63, null);
                            mImage63.setTag(home6_15.get("rectangle2_data") != null && !home6_15.get("rectangle2_data").toString().equals("null") ? home6_15.getString("rectangle2_data") : ""); // 数据
                            MyApplication.loadImage(home6_15.get("rectangle3_image") != null && !home6_15.get("rectangle3_image").toString().equals("null") ? home6_15.getString("rectangle3_image") : "", mImage64, null);
                            mImage64.setTag(home6_15.get("rectangle3_data") != null && !home6_15.get("rectangle3_data").toString().equals("null") ? home6_15.getString("rectangle3_data") : ""); // 数据
                            MyApplication.loadImage(home6_15.get("rectangle4_image") != null && !home6_15.get("rectangle4_image").toString().equals("null") ? home6_15.getString("rectangle4_image") : "", mImage65, null);
                            mImage65.setTag(home6_15.get("rectangle4_data") != null && !home6_15.get("rectangle4_data").toString().equals("null") ? home6_15.getString("rectangle4_data") : ""); // 数据
                            MyApplication.loadImage(home6_15.get("rectangle5_image") != null && !home6_15.get("rectangle5_image").toString().equals("null") ? home6_15.getString("rectangle5_image") : "", mImage66, null);
                            mImage66.setTag(home6_15.get("rectangle5_data") != null && !home6_15.get("rectangle5_data").toString().equals("null") ? home6_15.getString("rectangle5_data") : ""); // 数据
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 15 home6 tract");
                            e.printStackTrace();
                        }

                        try {
                            // Index 13 gives two items for tiles 161 and 162; both images are read
                            // before either tag is set.
                            JSONObject home3_16 = datas.getJSONObject(13);
                            home3_16 = home3_16.getJSONObject("home3");
                            JSONArray home3_16_array = home3_16.getJSONArray("item");
                            String pic_1 = home3_16_array.getJSONObject(0).getString("image");
                            String pic_2 = home3_16_array.getJSONObject(1).getString("image");
                            mImage161.setTag(home3_16_array.getJSONObject(0).get("data") != null && !home3_16_array.getJSONObject(0).get("data").toString().equals("null") ? home3_16_array.getJSONObject(0).getString("data") : ""); // 数据
                            mImage162.setTag(home3_16_array.getJSONObject(1).get("data") != null && !home3_16_array.getJSONObject(1).get("data").toString().equals("null") ? home3_16_array.getJSONObject(1).getString("data") : ""); // 数据
                            MyApplication.loadImage(pic_1, mImage161, null);
                            MyApplication.loadImage(pic_2, mImage162, null);
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 16 home3 tract");
                            e.printStackTrace();
                        }
                        try {
                            // Index 14 fills mImageLin17.
                            JSONObject home1_17 = datas.getJSONObject(14);
                            home1_17 = home1_17.getJSONObject("home1");
                            MyApplication.loadImage(home1_17.get("image") != null && !home1_17.get("image").toString().equals("null") ? home1_17.getString("image") : "", mImageLin17, null);
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 17 home1 tract");
                            e.printStackTrace();
                        }
                        try {
                            // Index 15 is the third carousel, built with the same pattern and
                            // rebuild rule as index 9, using data3 and scheduledExecutor3.
                            JSONObject adv_list_19 = datas.getJSONObject(15);
                            adv_list_19 = adv_list_19.getJSONObject("adv_list");
                            JSONArray item19 = adv_list_19.getJSONArray("item");
                            for (int i = 0; i < item19.length(); i++) {
                                JSONObject jsonA = item19.getJSONObject(i);
                                imageViewViewPage3 = new ImageView(getActivity());
                                imageViewViewPage3.setScaleType(ImageView.ScaleType.FIT_XY);
                                MyApplication.loadImage(jsonA.get("image") != null && !jsonA.get("image").toString().equals("null") ? jsonA.getString("image") : "", imageViewViewPage3, null);
                                data3.add(imageViewViewPage3);
                            }
                            mYAdapter3 = new MyPagerAdapter3();
                            if (scheduledExecutor3 == null || ifAgainUpload3) {
                                // 重建指示点
                                mLinearLayoutView3.removeAllViews();
                                for (int i = 0; i < data3.size(); i++) {
                                    View view = new View(getActivity());
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                                    params.setMargins(5, 0, 5, 0);
                                    view.setLayoutParams(params);
                                    mLinearLayoutView3.addView(view);

                                }
                                // 重启自动轮播
                                setDotStop3();
                                setDotTimes3();
                                ifAgainUpload3 = false;
                            }
                            mViewPager3.setAdapter(mYAdapter3);
                            mViewPager3.setOnPageChangeListener(new MyOnPageChangeListener3());
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 19 adv_list tract");
                            e.printStackTrace();
                        }
                        try {
                            // Indexes 16 and 17 fill mImageLin19 and mImageLin20.
                            JSONObject home1_20 = datas.getJSONObject(16);
                            home1_20 = home1_20.getJSONObject("home1");
                            MyApplication.loadImage(home1_20.get("image") != null && !home1_20.get("image").toString().equals("null") ? home1_20.getString("image") : "", mImageLin19, null);
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 19 home1 tract");
                            e.printStackTrace();
                        }
                        try {
                            JSONObject home1_21 = datas.getJSONObject(17);
                            home1_21 = home1_21.getJSONObject("home1");
                            MyApplication.loadImage(home1_21.get("image") != null && !home1_21.get("image").toString().equals("null") ? home1_21.getString("image") : "", mImageLin20, null);
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 20 home1 tract");
                            e.printStackTrace();
                        }
                        try {
                            // Index 18 gives four items for tiles 211 to 214; index 19 then gives
                            // four more for tiles 221 to 224.
                            JSONObject home7_22 = datas.getJSONObject(18);
                            home7_22 = home7_22.getJSONObject("home7");
                            JSONArray home7_22_array = home7_22.getJSONArray("item");
                            String pic_1 = home7_22_array.getJSONObject(0).getString("image");
                            String pic_2 = home7_22_array.getJSONObject(1).getString("image");
                            String pic_3 = home7_22_array.getJSONObject(2).getString("image");
                            String pic_4 = home7_22_array.getJSONObject(3).getString("image");
                            mImage211.setTag(home7_22_array.getJSONObject(0).get("data") != null && !home7_22_array.getJSONObject(0).get("data").toString().equals("null") ? home7_22_array.getJSONObject(0).getString("data") : ""); // 数据
                            mImage212.setTag(home7_22_array.getJSONObject(1).get("data") != null && !home7_22_array.getJSONObject(1).get("data").toString().equals("null") ? home7_22_array.getJSONObject(1).getString("data") : ""); // 数据
                            mImage213.setTag(home7_22_array.getJSONObject(2).get("data") != null && !home7_22_array.getJSONObject(2).get("data").toString().equals("null") ? home7_22_array.getJSONObject(2).getString("data") : ""); // 数据
                            mImage214.setTag(home7_22_array.getJSONObject(3).get("data") != null && !home7_22_array.getJSONObject(3).get("data").toString().equals("null") ? home7_22_array.getJSONObject(3).getString("data") : ""); // 数据
                            MyApplication.loadImage(pic_1, mImage211, null);
                            MyApplication.loadImage(pic_2, mImage212, null);
                            MyApplication.loadImage(pic_3, mImage213, null);
                            MyApplication.loadImage(pic_4, mImage214, null);
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 22 home7 tract");
                            e.printStackTrace();
                        }
                        try {
                            JSONObject home7_23 = datas.getJSONObject(19);
                            home7_23 = home7_23.getJSONObject("home7");
                            JSONArray home7_23_array = home7_23.getJSONArray("item");
                            String pic_1 = home7_23_array.getJSONObject(0).getString("image");
                            String pic_2 = home7_23_array.getJSONObject(1).getString("image");
                            String pic_3 = home7_23_array.getJSONObject(2).getString("image");
                            String pic_4 = home7_23_array.getJSONObject(3).getString("image");
                            mImage221.setTag(home7_23_array.getJSONObject(0).get("data") != null && !home7_23_array.getJSONObject(0).get("data").toString().equals("null") ? home7_23_array.getJSONObject(0).getString("data") : ""); // 数据
                            mImage222.setTag(home7_23_array.getJSONObject(1).get("data") != null && !home7_23_array.getJSONObject(1).get("data").toString().equals("null") ? home7_23_array.getJSONObject(1).getString("data") : ""); // 数据
                            mImage223.setTag(home7_23_array.getJSONObject(2).get("data") != null && !home7_23_array.getJSONObject(2).get("data").toString().equals("null") ? home7_23_array.getJSONObject(2).getString("data") : ""); // 数据
                            mImage224.setTag(home7_23_array.getJSONObject(3).get("data") != null && !home7_23_array.getJSONObject(3).get("data").toString().equals("null") ? home7_23_array.getJSONObject(3).getString("data") : ""); // 数据
                            MyApplication.loadImage(pic_1, mImage221, null);
                            MyApplication.loadImage(pic_2, mImage222, null);
                            MyApplication.loadImage(pic_3, mImage223, null);
                            MyApplication.loadImage(pic_4, mImage224, null);
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 23 home7 tract");
                            e.printStackTrace();
                        }
                        try {
                            // Index 20 fills mImageLin23.
                            JSONObject home1_26 = datas.getJSONObject(20);
                            home1_26 = home1_26.getJSONObject("home1");
                            MyApplication.loadImage(home1_26.get("image") != null && !home1_26.get("image").toString().equals("null") ? home1_26.getString("image") : "", mImageLin23, null);
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 11 home1 tract");
                            e.printStackTrace();
                        }
                        try {
                            // Index 21 is the fourth carousel, same pattern again, with data4 and
                            // scheduledExecutor4.
                            JSONObject adv_list_27 = datas.getJSONObject(21);
                            adv_list_27 = adv_list_27.getJSONObject("adv_list");
                            JSONArray item27 = adv_list_27.getJSONArray("item");
                            for (int i = 0; i < item27.length(); i++) {
                                JSONObject jsonA = item27.getJSONObject(i);
                                imageViewViewPage4 = new ImageView(getActivity());
                                imageViewViewPage4.setScaleType(ImageView.ScaleType.FIT_XY);
                                MyApplication.loadImage(jsonA.get("image") != null && !jsonA.get("image").toString().equals("null") ? jsonA.getString("image") : "", imageViewViewPage4, null);
                                data4.add(imageViewViewPage4);
                            }
                            mYAdapter4 = new MyPagerAdapter4();
                            if (scheduledExecutor4 == null || ifAgainUpload4) {
                                // 重建指示点
                                mLinearLayoutView4.removeAllViews();
                                for (int i = 0; i < data4.size(); i++) {
                                    View view = new View(getActivity());
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                                    params.setMargins(5, 0, 5, 0);
                                    view.setLayoutParams(params);
                                    mLinearLayoutView4.addView(view);
                                }
                                // 重启自动轮播
                                setDotStop4();
                                setDotTimes4();
                                ifAgainUpload4 = false;
                            }
                            mViewPager4.setAdapter(mYAdapter4);
                            mViewPager4.setOnPageChangeListener(new MyOnPageChangeListener4());
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 24 adv_list tract");
                            e.printStackTrace();
                        }
                        try {
                            // Indexes 22 and 23 fill mImageLin25 and mImageLin26.
                            JSONObject home1_25 = datas.getJSONObject(22);
                            home1_25 = home1_25.getJSONObject("home1");
                            MyApplication.loadImage(home1_25.get("image") != null && !home1_25.get("image").toString().equals("null") ? home1_25.getString("image") : "", mImageLin25, null);
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 25 home1 tract");
                            e.printStackTrace();
                        }


                        try {
                            JSONObject home1_26 = datas.getJSONObject(23);
                            home1_26 = home1_26.getJSONObject("home1");
                            MyApplication.loadImage(home1_26.get("image") != null && !home1_26.get("image").toString().equals("null") ? home1_26.getString("image") : "", mImageLin26, null);
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 26 home1 tract");
                            e.printStackTrace();
                        }
                        try {
                            // Index 24 gives two items for tiles 271 and 272, whose tags onClick
                            // turns into gc_id values.
                            JSONObject home3_28 = datas.getJSONObject(24);
                            home3_28 = home3_28.getJSONObject("home3");
                            JSONArray home3_28_array = home3_28.getJSONArray("item");
                            String pic_1 = home3_28_array.getJSONObject(0).getString("image");
                            String pic_2 = home3_28_array.getJSONObject(1).getString("image");
                            mImage271.setTag(home3_28_array.getJSONObject(0).get("data") != null && !home3_28_array.getJSONObject(0).get("data").toString().equals("null") ? home3_28_array.getJSONObject(0).getString("data") : ""); // 数据
                            mImage272.setTag(home3_28_array.getJSONObject(1).get("data") != null && !home3_28_array.getJSONObject(1).get("data").toString().equals("null") ? home3_28_array.getJSONObject(1).getString("data") : ""); // 数据
                            MyApplication.loadImage(pic_1, mImage271, null);
                            MyApplication.loadImage(pic_2, mImage272, null);
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 27 home3 tract");
                            e.printStackTrace();
                        }

                        try {
                            // Index 25 is the one section with eight items, for tiles 281 to 288.
                            // All eight images are read first, so an array with fewer than eight
                            // items leaves all eight tiles unset.
                            JSONObject home7_29 = datas.getJSONObject(25);
                            home7_29 = home7_29.getJSONObject("home7");
                            JSONArray home7_29_array = home7_29.getJSONArray("item");
                            String pic_1 = home7_29_array.getJSONObject(0).getString("image");
                            String pic_2 = home7_29_array.getJSONObject(1).getString("image");
                            String pic_3 = home7_29_array.getJSONObject(2).getString("image");
                            String pic_4 = home7_29_array.getJSONObject(3).getString("image");
                            String pic_5 = home7_29_array.getJSONObject(4).getString("image");
                            String pic_6 = home7_29_array.getJSONObject(5).getString("image");
                            String pic_7 = home7_29_array.getJSONObject(6).getString("image");
                            String pic_8 = home7_29_array.getJSONObject(7).getString("image");
                            mImage281.setTag(home7_29_array.getJSONObject(0).get("data") != null && !home7_29_array.getJSONObject(0).get("data").toString().equals("null") ? home7_29_array.getJSONObject(0).getString("data") : ""); // 数据
                            mImage282.setTag(home7_29_array.getJSONObject(1).get("data") != null && !home7_29_array.getJSONObject(1).get("data").toString().equals("null") ? home7_29_array.getJSONObject(1).getString("data") : ""); // 数据
                            mImage283.setTag(home7_29_array.getJSONObject(2).get("data") != null && !home7_29_array.getJSONObject(2).get("data").toString().equals("null") ? home7_29_array.getJSONObject(2).getString("data") : ""); // 数据
                            mImage284.setTag(home7_29_array.getJSONObject(3).get("data") != null && !home7_29_array.getJSONObject(3).get("data").toString().equals("null") ? home7_29_array.getJSONObject(3).getString("data") : ""); // 数据
                            mImage285.setTag(home7_29_array.getJSONObject(4).get("data") != null && !home7_29_array.getJSONObject(4).get("data").toString().equals("null") ? home7_29_array.getJSONObject(4).getString("data") : ""); // 数据
                            mImage286.setTag(home7_29_array.getJSONObject(5).get("data") != null && !home7_29_array.getJSONObject(5).get("data").toString().equals("null") ? home7_29_array.getJSONObject(5).getString("data") : ""); // 数据
                            mImage287.setTag(home7_29_array.getJSONObject(6).get("data") != null && !home7_29_array.getJSONObject(6).get("data").toString().equals("null") ? home7_29_array.getJSONObject(6).getString("data") : ""); // 数据
                            mImage288.setTag(home7_29_array.getJSONObject(7).get("data") != null && !home7_29_array.getJSONObject(7).get("data").toString().equals("null") ? home7_29_array.getJSONObject(7).getString("data") : ""); // 数据
                            MyApplication.loadImage(pic_1, mImage281, null);
                            MyApplication.loadImage(pic_2, mImage282, null);
                            MyApplication.loadImage(pic_3, mImage283, null);
                            MyApplication.loadImage(pic_4, mImage284, null);
                            MyApplication.loadImage(pic_5, mImage285, null);
                            MyApplication.loadImage(pic_6, mImage286, null);
                            MyApplication.loadImage(pic_7, mImage287, null);
                            MyApplication.loadImage(pic_8, mImage288, null);
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 28 home7 tract");
                            e.printStackTrace();
                        }
                        try {
                            // Index 26 fills mImageLin29, the last banner.
                            JSONObject home1_29 = datas.getJSONObject(26);
                            home1_29 = home1_29.getJSONObject("home1");
                            MyApplication.loadImage(home1_29.get("image") != null && !home1_29.get("image").toString().equals("null") ? home1_29.getString("image") : "", mImageLin29, null);
                        } catch (Exception e) {
                            Log.i(TAG, "Exception 29 home1 tract");
                            e.printStackTrace();
                        }
                        // 商品列表数据
                        if (GoodsList.size() > 0) {
                            // On a reload the shared list is emptied and the old adapter is told
                            // at once, so mListview never shows rows for items that are gone while
                            // the new ones are parsed.
                            GoodsList.clear();
                            mGAdapter.notifyDataSetChanged();
                        }
                        try {
                            // Index 27 is the goods list. Each item needs goods_id as an int,
                            // goods_name, goods_promotion_price as a double and goods_image. A
                            // failing item ends the loop, the empty catch swallows it, and no new
                            // adapter is set, so the list view keeps its previous adapter.
                            JSONObject gJsonData = datas.getJSONObject(27);

                            gJsonData = gJsonData.getJSONObject("goods");
                            JSONArray goods = gJsonData.getJSONArray("item");
                            for (int j = 0; j < goods.length(); j++) {
                                JSONObject dj = goods.getJSONObject(j);
                                GoodsBean data = new GoodsBean();
                                data.setGoods_id(dj.getInt("goods_id"));
                                data.setGoods_name(dj
                                        .getString("goods_name"));
                                data.setGoods_promotion_price(dj
                                        .getDouble("goods_promotion_price"));
                                data.setGoods_image(dj.getString("goods_image"));
                                GoodsList.add(data);
                            }
                            // A new adapter on each load, over the same GoodsList object.
                            mGAdapter = new mGoodsAdapter(getActivity(), GoodsList);
                            mListview.setAdapter(mGAdapter);
                        } catch (Exception e) {
                        }
                        // Reached only when code is 200 and index 0 parsed; the icon is made
                        // visible and dropped again on every such load, each drop starting its own
                        // MyThread when it ends.
                        animivImage.setVisibility(View.VISIBLE);
                        HongBao(animivImage);
                    }

                } catch (Exception e) {
                }
            }

            // Failure with a JSON error body, including a timeout: the only path that shows the
            // retry panel, together with a timeout toast.
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                progressDialog.dismiss();
                super.onFailure(statusCode, headers, throwable, errorResponse);
                mLingetHttpUrl.setVisibility(View.VISIBLE);
                Toast.makeText(MainTabOne.this.getActivity(), "网络连接超时，请稍候再试",
                        Toast.LENGTH_SHORT).show();
            }

            // Failure with a plain-text body: the dialog is dismissed and a toast is shown, but
            // the retry panel keeps its current visibility.
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
                progressDialog.dismiss();

                Toast.makeText(MainTabOne.this.getActivity(),
                        "连接超时，请检查您的网络状态!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the success path relies on it to close the
                // dialog; after onFailure the dialog is already gone and this dismiss has no
                // effect.
                progressDialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     * Pages are the ImageViews themselves: instantiateItem adds the list entry at position and
     * returns it as the page key, isViewFromObject compares by identity, and destroyItem removes
     * that same view. A view can have only one parent, so each list entry is exactly one page.
     */
    private class MyPagerAdapter1 extends PagerAdapter {
        @Override
        public int getCount() {
            // Read live from data1 on each call rather than captured when the adapter is built.
            return data1.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(data1.get(position));
            return data1.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(data1.get(position));
        }
    }

    /**
     * Same as MyPagerAdapter1, over data2.
     */
    private class MyPagerAdapter2 extends PagerAdapter {

        @Override
        public int getCount() {
            return data2.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(data2.get(position));
            return data2.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(data2.get(position));
        }
    }

    /**
     * Same as MyPagerAdapter1, over data3.
     */
    private class MyPagerAdapter3 extends PagerAdapter {

        @Override
        public int getCount() {
            return data3.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(data3.get(position));
            return data3.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(data3.get(position));
        }
    }

    /**
     * Same as MyPagerAdapter1, over data4.
     */
    private class MyPagerAdapter4 extends PagerAdapter {

        @Override
        public int getCount() {
            return data4.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(data4.get(position));
            return data4.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(data4.get(position));
        }
    }

    /**
     * Redraws carousel 1's dot row on every page change and records the page, so the timer
     * continues from wherever the user or the timer left it.
     */
    private class MyOnPageChangeListener1 implements ViewPager.OnPageChangeListener {
        /**
         * Scratch reference for the dot being built; after a redraw it holds the last dot.
         */
        private View view;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Setting currentItem1 here keeps the timer in step with swipes: after a swipe to page
            // 2 the next tick shows page 3.
            currentItem1 = position;
            oldPosition1 = position;
            // All dots are rebuilt from scratch, one per page in data1, rather than restyled in
            // place.
            mLinearLayoutView1.removeAllViews();
            for (int i = 0; i < data1.size(); i++) {
                view = new View(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20,
                        20);
                params.setMargins(5, 0, 5, 0);
                view.setLayoutParams(params);
                // Both tests compare with the same position, so the selected dot gets dot_normal
                // and each other dot gets dot_focused. Example with 3 pages and position 1: dots 0
                // and 2 use dot_focused, dot 1 uses dot_normal.
                if (i != oldPosition1 && currentItem1 != i) {
                    view.setBackgroundResource(R.drawable.dot_focused);
                } else {
                    view.setBackgroundResource(R.drawable.dot_normal);
                }
                mLinearLayoutView1.addView(view);
            }
        }

    }

    /**
     * Same as MyOnPageChangeListener1, for carousel 2 with data2, currentItem2 and
     * mLinearLayoutView2.
     */
    private class MyOnPageChangeListener2 implements ViewPager.OnPageChangeListener {
        private View view;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentItem2 = position;
            oldPosition2 = position;
            mLinearLayoutView2.removeAllViews();
            for (int i = 0; i < data2.size(); i++) {
                view = new View(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20,
                        20);
                params.setMargins(5, 0, 5, 0);
                view.setLayoutParams(params);
                if (i != oldPosition2 && currentItem2 != i) {
                    view.setBackgroundResource(R.drawable.dot_focused);
                } else {
                    view.setBackgroundResource(R.drawable.dot_normal);
                }
                mLinearLayoutView2.addView(view);
            }
        }

    }

    /**
     * Same as MyOnPageChangeListener1, for carousel 3 with data3, currentItem3 and
     * mLinearLayoutView3.
     */
    private class MyOnPageChangeListener3 implements ViewPager.OnPageChangeListener {
        private View view;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentItem3 = position;
            oldPosition3 = position;
            mLinearLayoutView3.removeAllViews();
            for (int i = 0; i < data3.size(); i++) {
                view = new View(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20,
                        20);
                params.setMargins(5, 0, 5, 0);
                view.setLayoutParams(params);
                if (i != oldPosition3 && currentItem3 != i) {
                    view.setBackgroundResource(R.drawable.dot_focused);
                } else {
                    view.setBackgroundResource(R.drawable.dot_normal);
                }
                mLinearLayoutView3.addView(view);
            }
        }

    }

    /**
     * Same as MyOnPageChangeListener1, for carousel 4 with data4, currentItem4 and
     * mLinearLayoutView4.
     */
    private class MyOnPageChangeListener4 implements ViewPager.OnPageChangeListener {
        private View view;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentItem4 = position;
            oldPosition4 = position;
            mLinearLayoutView4.removeAllViews();
            for (int i = 0; i < data4.size(); i++) {
                view = new View(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20,
                        20);
                params.setMargins(5, 0, 5, 0);
                view.setLayoutParams(params);
                if (i != oldPosition4 && currentItem4 != i) {
                    view.setBackgroundResource(R.drawable.dot_focused);
                } else {
                    view.setBackgroundResource(R.drawable.dot_normal);
                }
                mLinearLayoutView4.addView(view);
            }
        }

    }

    // 定时设置
    private void setDotTimes1() {
        // Starts carousel 1's timer. Its caller runs setDotStop1 first, so any executors replaced
        // here have already been shut down.
        scheduledExecutor1 = Executors.newSingleThreadScheduledExecutor();
        // Fixed delay counts from the end of one run to the start of the next; if a run throws,
        // the executor suppresses every later run of that task.
        scheduledExecutors1 = Executors.newSingleThreadScheduledExecutor();
        // 设置定时发送消息
        // initialDelay 表示多长时间后开始执行
        // delay 表示 执行间隔
        scheduledExecutor1.scheduleWithFixedDelay(new ViewPagerTask1(), 5, 5,
                TimeUnit.SECONDS);
    }

    /**
     * Runs on the scheduler thread. It only advances the index and posts an empty message, leaving
     * the page change itself to the main-thread handler below, since the ViewPager must be touched
     * on its own thread.
     */
    private class ViewPagerTask1 implements Runnable {
        @Override
        public void run() {
            // 这个是定时任务。、主要是让viewPagere的item加加就行了。
            currentItem1 = (currentItem1 + 1) % data1.size();// 相加并对图片数量求余数
            // The modulo wraps the last page back to the first: with 3 pages, 2 becomes (2 + 1) %
            // 3 = 0. With no pages the remainder divides by zero and the task throws, which ends
            // this timer.
            handlers1.obtainMessage().sendToTarget();
        }
    }

    // 前台轮播需要handler来处理image
    private Handler handlers1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // setCurrentItem scrolls to the page and, when the page changes, fires onPageSelected,
            // which writes the same index back into currentItem1.
            mViewPager1.setCurrentItem(currentItem1);
        }

    };

    private void setDotTimes2() {
        // Same as setDotTimes1, for carousel 2.
        scheduledExecutor2 = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutors2 = Executors.newSingleThreadScheduledExecutor();
        // 设置定时发送消息
        // initialDelay 表示多长时间后开始执行
        // delay 表示 执行间隔
        scheduledExecutor2.scheduleWithFixedDelay(new ViewPagerTask2(), 5, 5,
                TimeUnit.SECONDS);
    }

    /**
     * Same as ViewPagerTask1, for carousel 2.
     */
    private class ViewPagerTask2 implements Runnable {
        @Override
        public void run() {
            // 这个是定时任务。、主要是让viewPagere的item加加就行了。
            currentItem2 = (currentItem2 + 1) % data2.size();// 相加并对图片数量求余数
            handlers2.obtainMessage().sendToTarget();
        }
    }

    // 前台轮播需要handler来处理image
    private Handler handlers2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mViewPager2.setCurrentItem(currentItem2);
        }

    };

    private void setDotTimes3() {
        // Same as setDotTimes1, for carousel 3.
        scheduledExecutor3 = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutors3 = Executors.newSingleThreadScheduledExecutor();
        // 设置定时发送消息
        // initialDelay 表示多长时间后开始执行
        // delay 表示 执行间隔
        scheduledExecutor3.scheduleWithFixedDelay(new ViewPagerTask3(), 5, 5,
                TimeUnit.SECONDS);
    }

    /**
     * Same as ViewPagerTask1, for carousel 3.
     */
    private class ViewPagerTask3 implements Runnable {
        @Override
        public void run() {
            // 这个是定时任务。、主要是让viewPagere的item加加就行了。
            currentItem3 = (currentItem3 + 1) % data3.size();// 相加并对图片数量求余数
            handlers3.obtainMessage().sendToTarget();
        }
    }

    // 前台轮播需要handler来处理image
    private Handler handlers3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mViewPager3.setCurrentItem(currentItem3);
        }

    };

    private void setDotTimes4() {
        // Same as setDotTimes1, for carousel 4.
        scheduledExecutor4 = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutors4 = Executors.newSingleThreadScheduledExecutor();
        // 设置定时发送消息
        // initialDelay 表示多长时间后开始执行
        // delay 表示 执行间隔
        scheduledExecutor4.scheduleWithFixedDelay(new ViewPagerTask4(), 5, 5,
                TimeUnit.SECONDS);
    }

    /**
     * Same as ViewPagerTask1, for carousel 4.
     */
    private class ViewPagerTask4 implements Runnable {
        @Override
        public void run() {
            // 这个是定时任务。、主要是让viewPagere的item加加就行了。
            currentItem4 = (currentItem4 + 1) % data4.size();// 相加并对图片数量求余数
            handlers4.obtainMessage().sendToTarget();
        }
    }

    // 前台轮播需要handler来处理image
    private Handler handlers4 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mViewPager4.setCurrentItem(currentItem4);
        }

    };

    // 定时停止
    private void setDotStop1() {
        // 停止当前任务
        if (scheduledExecutor1 != null && scheduledExecutors1 != null) {
            // Under the default policy of a scheduled executor, shutdown cancels the periodic
            // task's future runs; a run already in progress finishes and may still post one
            // message. Before the first setDotTimes1 both fields are null and nothing happens.
            scheduledExecutor1.shutdown();
            scheduledExecutors1.shutdown();
        }
    }

    /**
     * Same as setDotStop1, for carousel 2.
     */
    private void setDotStop2() {
        // 停止当前任务
        if (scheduledExecutor2 != null && scheduledExecutors2 != null) {
            scheduledExecutor2.shutdown();
            scheduledExecutors2.shutdown();
        }
    }

    /**
     * Same as setDotStop1, for carousel 3.
     */
    private void setDotStop3() {
        // 停止当前任务
        if (scheduledExecutor3 != null && scheduledExecutors3 != null) {
            scheduledExecutor3.shutdown();
            scheduledExecutors3.shutdown();
        }
    }

    /**
     * Same as setDotStop1, for carousel 4.
     */
    private void setDotStop4() {
        // 停止当前任务
        if (scheduledExecutor4 != null && scheduledExecutors4 != null) {
            scheduledExecutor4.shutdown();
            scheduledExecutors4.shutdown();
        }
    }

    /**
     * Dispatches on view id. Tile cases read the tag set by initDate and open a screen; special_id
     * and goods_id screens start with request code 3, gc_id screens with plain startActivity, and
     * each start is followed by a slide transition.
     */
    @Override
    public void onClick(final View w) {
        switch (w.getId()) {
            // The search screen starts with request code 1 and a fixed search extra.
            case R.id.main_one_text_search:// 搜索按钮
                Intent intent = new Intent(getActivity(),
                        SearchGoodsActivity.class);
                intent.putExtra("search", "SEARCH");
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                break;
            case R.id.gethttp_url_double:
                // The panel is hidden before reloading; the JSON failure path shows it again if
                // this attempt also fails.
                mLingetHttpUrl.setVisibility(View.GONE);
                initDate();
                break;
            // special_id cases: tiles 23, 17, 22, 31 to 34, 41 to 44, 61 to 66, 161, 162 and 214
            // open SpecialActivity; tiles 11, 13, 15, 16, 18, 19 and 20 each open their own
            // activity with the same extra.
            case R.id.home_eight_image23:
                tag = (String) mImage23.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        SpecialActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            // Opens HoneycombRucheActivity with the tile's tag as special_id, built from local
            // Intent and Bundle variables.
            case R.id.home_eight_image11:
                tag = (String) mImage11.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Intent url_intent = new Intent(getActivity(),
                        HoneycombRucheActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("special_id", tag);
                url_intent.putExtras(bundle);
                startActivityForResult(url_intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image13:
                tag = (String) mImage13.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        HoneyScombRucheActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image15:
                tag = (String) mImage15.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        RenovationActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image16:
                tag = (String) mImage16.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        BrandIncubatorActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image17:
                tag = (String) mImage17.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        SpecialActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image18:
                tag = (String) mImage18.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        BranchCompanyActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image19:
                tag = (String) mImage19.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        NearMapActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image20:
                tag = (String) mImage20.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        FangChan_Activity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            // Tile 21, filled from the square of index 2, is the one tile whose tag is sent as
            // goods_id to GoodsActivity.
            case R.id.home_eight_image21:
                tag = (String) mImage21.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                goods_intent = new Intent(getActivity(),
                        GoodsActivity.class);
                goods_bundle = new Bundle();
                goods_bundle.putString("goods_id", tag);
                goods_intent.putExtras(goods_bundle);
                startActivityForResult(goods_intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            // Category tiles pass their tag through Util.SplitString and send the returned string
            // as gc_id; GoodsListActivity is started without a request code.
            case R.id.home_eight_image24:
                tag = (String) mImage24.getTag();
                tag = Util.SplitString(tag);
                Log.i(TAG, "获取tag 对象" + tag);
                goodslist_intent = new Intent(getActivity(),
                        GoodsListActivity.class);
                goodslist_bundle = new Bundle();
                goodslist_bundle.putString("gc_id", tag);
                goodslist_intent.putExtras(goodslist_bundle);
                startActivity(goodslist_intent);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image22:
                tag = (String) mImage22.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        SpecialActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image25:
                tag = (String) mImage25.getTag();
                tag = Util.SplitString(tag);
                Log.i(TAG, "获取tag 对象" + tag);
                goodslist_intent = new Intent(getActivity(),
                        GoodsListActivity.class);
                goodslist_bundle = new Bundle();
                goodslist_bundle.putString("gc_id", tag);
                goodslist_intent.putExtras(goodslist_bundle);
                startActivity(goodslist_intent);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image31:
                tag = (String) mImage31.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        SpecialActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image33:
                tag = (String) mImage33.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        SpecialActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image32:
                tag = (String) mImage32.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        SpecialActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image34:
                tag = (String) mImage34.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        SpecialActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image41:
                tag = (String) mImage41.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        SpecialActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image42:
                tag = (String) mImage42.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        SpecialActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image43:
                tag = (String) mImage43.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        SpecialActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image44:
                tag = (String) mImage44.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        SpecialActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image61:
                tag = (String) mImage61.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        SpecialActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image62:
                tag = (String) mImage62.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        SpecialActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image64:
                tag = (String) mImage64.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        SpecialActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image65:
                tag = (String) mImage65.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        SpecialActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image63:
                tag = (String) mImage63.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        SpecialActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image66:
                tag = (String) mImage66.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        SpecialActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image161:
                tag = (String) mImage161.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        SpecialActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image162:
                tag = (String) mImage162.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        SpecialActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

            // Tiles 211 and 212 open JiuShuiActivity_main with their tags as special_id.
            case R.id.home_eight_image211:
                tag = (String) mImage211.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        JiuShuiActivity_main.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image212:
                tag = (String) mImage212.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        JiuShuiActivity_main.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image214:
                tag = (String) mImage214.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                Special_id_Intent = new Intent(getActivity(),
                        SpecialActivity.class);
                Special_id_bundle = new Bundle();
                Special_id_bundle.putString("special_id", tag);
                Special_id_Intent.putExtras(Special_id_bundle);
                startActivityForResult(Special_id_Intent, 3);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

            case R.id.home_eight_image221:
                tag = (String) mImage221.getTag();
                Log.i(TAG, "获取tag 对象" + tag);
                break;

            // Tiles 271, 272 and 281 to 288 follow the same gc_id pattern as tiles 24 and 25.
            case R.id.home_eight_image271:
                tag = (String) mImage271.getTag();
                tag = Util.SplitString(tag);
                Log.i(TAG, "获取tag 对象" + tag);
                goodslist_intent = new Intent(getActivity(),
                        GoodsListActivity.class);
                goodslist_bundle = new Bundle();
                goodslist_bundle.putString("gc_id", tag);
                goodslist_intent.putExtras(goodslist_bundle);
                startActivity(goodslist_intent);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image272:
                tag = (String) mImage272.getTag();
                tag = Util.SplitString(tag);
                Log.i(TAG, "获取tag 对象" + tag);
                goodslist_intent = new Intent(getActivity(),
                        GoodsListActivity.class);
                goodslist_bundle = new Bundle();
                goodslist_bundle.putString("gc_id", tag);
                goodslist_intent.putExtras(goodslist_bundle);
                startActivity(goodslist_intent);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image281:
                tag = (String) mImage281.getTag();
                tag = Util.SplitString(tag);
                Log.i(TAG, "获取tag 对象" + tag);
                goodslist_intent = new Intent(getActivity(),
                        GoodsListActivity.class);
                goodslist_bundle = new Bundle();
                goodslist_bundle.putString("gc_id", tag);
                goodslist_intent.putExtras(goodslist_bundle);
                startActivity(goodslist_intent);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image282:
                tag = (String) mImage282.getTag();
                tag = Util.SplitString(tag);
                Log.i(TAG, "获取tag 对象" + tag);
                goodslist_intent = new Intent(getActivity(),
                        GoodsListActivity.class);
                goodslist_bundle = new Bundle();
                goodslist_bundle.putString("gc_id", tag);
                goodslist_intent.putExtras(goodslist_bundle);
                startActivity(goodslist_intent);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image283:
                tag = (String) mImage283.getTag();
                tag = Util.SplitString(tag);
                Log.i(TAG, "获取tag 对象" + tag);
                goodslist_intent = new Intent(getActivity(),
                        GoodsListActivity.class);
                goodslist_bundle = new Bundle();
                goodslist_bundle.putString("gc_id", tag);
                goodslist_intent.putExtras(goodslist_bundle);
                startActivity(goodslist_intent);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image284:
                tag = (String) mImage284.getTag();
                tag = Util.SplitString(tag);
                Log.i(TAG, "获取tag 对象" + tag);
                goodslist_intent = new Intent(getActivity(),
                        GoodsListActivity.class);
                goodslist_bundle = new Bundle();
                goodslist_bundle.putString("gc_id", tag);
                goodslist_intent.putExtras(goodslist_bundle);
                startActivity(goodslist_intent);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image285:
                tag = (String) mImage285.getTag();
                tag = Util.SplitString(tag);
                Log.i(TAG, "获取tag 对象" + tag);
                goodslist_intent = new Intent(getActivity(),
                        GoodsListActivity.class);
                goodslist_bundle = new Bundle();
                goodslist_bundle.putString("gc_id", tag);
                goodslist_intent.putExtras(goodslist_bundle);
                startActivity(goodslist_intent);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image286:
                tag = (String) mImage286.getTag();
                tag = Util.SplitString(tag);
                Log.i(TAG, "获取tag 对象" + tag);
                goodslist_intent = new Intent(getActivity(),
                        GoodsListActivity.class);
                goodslist_bundle = new Bundle();
                goodslist_bundle.putString("gc_id", tag);
                goodslist_intent.putExtras(goodslist_bundle);
                startActivity(goodslist_intent);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image287:
                tag = (String) mImage287.getTag();
                tag = Util.SplitString(tag);
                Log.i(TAG, "获取tag 对象" + tag);
                goodslist_intent = new Intent(getActivity(),
                        GoodsListActivity.class);
                goodslist_bundle = new Bundle();
                goodslist_bundle.putString("gc_id", tag);
                goodslist_intent.putExtras(goodslist_bundle);
                startActivity(goodslist_intent);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_eight_image288:
                tag = (String) mImage288.getTag();
                tag = Util.SplitString(tag);
                Log.i(TAG, "获取tag 对象" + tag);
                goodslist_intent = new Intent(getActivity(),
                        GoodsListActivity.class);
                goodslist_bundle = new Bundle();
                goodslist_bundle.putString("gc_id", tag);
                goodslist_intent.putExtras(goodslist_bundle);
                startActivity(goodslist_intent);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;


            // The icon tap. The gate opens after frame 5, about 1.2 s into the flashing, since
            // MyThread sends one frame every 200 ms after an initial sleep; earlier taps do
            // nothing.
            case R.id.iv_anim:
                // 动画进入闪烁阶段后才响应点击
                if (Animtag > 4) {
                    // Clearing flag first stops MyThread and makes handler skip any queued click
                    // or clicked frames, so nothing repaints the icon after it is hidden.
                    flag = false;
                    float x = 0f;
                    float y = 0f;
                    // The position is read before the icon is hidden, so the replacement view is
                    // built where the icon stopped.
                    x = animivImage.getX();
                    y = animivImage.getY();
                    animivImage.setVisibility(View.GONE);
                    myImageView = new MyAnimationImage(
                            getActivity().getApplicationContext(), x, y);
                    //关闭掉这个ImageView对象的点击事件
                    myImageView.setClickable(false);
                    //开始掉落
                    myImageView.startThread();

                    //将动画视图添加到布局中
                    ll.addView(myImageView);
                    // The promotion screen gets a fixed special_id literal rather than a tile tag,
                    // and uses the fangdaset and fadeanimal transitions instead of the slide used
                    // elsewhere.
                    Special_id_Intent = new Intent(getActivity(),
                            HoneyScombRucheActivity.class);
                    Special_id_bundle = new Bundle();
                    Special_id_bundle.putString("special_id", "24");
                    Special_id_Intent.putExtras(Special_id_bundle);
                    startActivityForResult(Special_id_Intent, 3);
                    AnimatorSet animatorSet = new AnimatorSet();
                    getActivity().overridePendingTransition(R.anim.fangdaset, R.anim.fadeanimal);
                    myImageView.setVisibility(View.GONE);
                }

                break;
        }

    }

    /**
     * Worker that numbers the icon's frames: it sleeps 200 ms, posts arg1 = i to the handler and
     * increments i, for as long as flag is true and the icon it was given is still the fragment's
     * current icon.
     */
    class MyThread extends Thread {
        /**
         * The fragment's handler, so every frame is drawn on the main thread.
         */
        private Handler handler;
        /**
         * The icon this thread was started for; it shadows the outer field so the loop can compare
         * the two.
         */
        private ImageView animivImage;

        public MyThread(Handler handler, ImageView iv) {
            this.handler = handler;
            this.animivImage = iv;
        }

        @Override
        public void run() {
            super.run();
            // Frame counter; it advances only when a message is actually sent, so the handler sees
            // 0, 1, 2 and onward without gaps.
            int i = 0;
            // The loop runs until flag is cleared by a tap on the icon or by onDestroy, or until a
            // new view brings a new icon (and its own thread).
            while (flag && animivImage == MainTabOne.this.animivImage) {
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = handler.obtainMessage();
                msg.arg1 = i;
                // Checked again after the sleep, so a tap or onDestroy during the 200 ms wait does
                // not produce one more frame.
                if (flag && animivImage == MainTabOne.this.animivImage) {
                    handler.sendMessage(msg);
                    i++;
                }
            }

        }
    }

}
