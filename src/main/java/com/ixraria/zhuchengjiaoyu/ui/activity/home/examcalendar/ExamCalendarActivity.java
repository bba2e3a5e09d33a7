/*
 * Shows an exam calendar for one intention id and one region, split into an apply stage, an exam
 * stage and a check stage. Data moves through a chain of callbacks started by initView and by the
 * retry action. getProvinces loads the region list, then getArea loads the located region and
 * builds the popup, then getExamCalendar loads the calendar for that region, and getTeacher
 * finally swaps in a phone number and shows the content. Picking a region in the popup restarts
 * the chain at getExamCalendar. Each stage switches between a filled layout and an empty layout
 * with a contact link, depending on whether its date string is empty.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.examcalendar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.annimon.stream.Exceptional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.AreaBean;
import com.ixraria.zhuchengjiaoyu.bean.ExamCalendarBean;
import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.bean.ProvinceBean;
import com.ixraria.zhuchengjiaoyu.bean.TeacherBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.web.WebActivity;
import com.ixraria.zhuchengjiaoyu.util.HomePopupUtil;
import com.ixraria.zhuchengjiaoyu.util.HookHelper;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.NetWorkUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.ViewUtil;
import com.ixraria.zhuchengjiaoyu.view.HomePopupWin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 考试日历界面
 * </pre>
 */
@Route(path = "/examcalendar/examcalendaractivity")
public class ExamCalendarActivity extends BaseActivity {
    private static final String INTENTION_ID = "intentionId";
    private static final String INTENTION_NAME = "intentionName";
    /**
     * Sent as the "intention" parameter in both the region list request and the calendar request,
     * and reused on every retry and every region change.
     */
    @Autowired
    long intentionId;
    @Autowired
    String intentionName;
    @BindView(R.id.intention_text_view)
    TextView intentionTextView;
    @BindView(R.id.region_text_view)
    TextView regionTextView;
    @BindView(R.id.drop_image_view)
    ImageView dropImageView;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.guide_text_view)
    TextView guideTextView;
    @BindView(R.id.analyze_text_view)
    TextView analyzeTextView;
    @BindView(R.id.outline_text_view)
    TextView outlineTextView;
    @BindView(R.id.question_text_view)
    TextView questionTextView;
    @BindView(R.id.inquiry_text_view)
    TextView inquiryTextView;
    @BindView(R.id.apply_constraint_layout)
    ConstraintLayout applyConstraintLayout;
    @BindView(R.id.apply_text_view)
    TextView applyTextView;
    @BindView(R.id.apply_empty_apply_filling_view)
    View applyEmptyApplyFillingView;
    @BindView(R.id.apply_contact_text_view)
    TextView applyContactTextView;
    @BindView(R.id.apply_mark_empty_view)
    View applyMarkEmptyView;
    @BindView(R.id.apply_time_constraint_layout)
    ConstraintLayout applyTimeConstraintLayout;
    @BindView(R.id.apply_time_text_view)
    TextView applyTimeTextView;
    @BindView(R.id.apply_time_text_view2)
    TextView applyTimeTextView2;
    @BindView(R.id.apply_bulletin_constraint_layout)
    ConstraintLayout applyBulletinConstraintLayout;
    @BindView(R.id.apply_bulletin_text_view)
    TextView applyBulletinTextView;
    @BindView(R.id.apply_bulletin_text_view2)
    TextView applyBulletinTextView2;
    @BindView(R.id.apply_entrance_constraint_layout)
    ConstraintLayout applyEntranceConstraintLayout;
    @BindView(R.id.apply_entrance_text_view)
    TextView applyEntranceTextView;
    @BindView(R.id.apply_entrance_text_view2)
    TextView applyEntranceTextView2;
    @BindView(R.id.apply_mark_time_view)
    View applyMarkTimeView;
    @BindView(R.id.apply_time_divider_view)
    View applyTimeDividerView;
    @BindView(R.id.apply_mark_bulletin_view)
    View applyMarkBulletinView;
    @BindView(R.id.apply_bulletin_divider_view)
    View applyBulletinDividerView;
    @BindView(R.id.apply_mark_entrance_view)
    View applyMarkEntranceView;
    @BindView(R.id.apply_line_view)
    View applyLineView;
    @BindView(R.id.apply_filling_view)
    View applyFillingView;
    @BindView(R.id.apply_background_view)
    View applyBackgroundView;
    @BindView(R.id.exam_constraint_layout)
    ConstraintLayout examConstraintLayout;
    @BindView(R.id.exam_text_view)
    TextView examTextView;
    @BindView(R.id.exam_empty_exam_filling_view)
    View examEmptyExamFillingView;
    @BindView(R.id.exam_contact_text_view)
    TextView examContactTextView;
    @BindView(R.id.exam_mark_empty_view)
    View examMarkEmptyView;
    @BindView(R.id.exam_time_constraint_layout)
    ConstraintLayout examTimeConstraintLayout;
    @BindView(R.id.exam_time_text_view)
    TextView examTimeTextView;
    @BindView(R.id.exam_time_text_view2)
    TextView examTimeTextView2;
    @BindView(R.id.exam_bulletin_constraint_layout)
    ConstraintLayout examBulletinConstraintLayout;
    @BindView(R.id.exam_bulletin_text_view)
    TextView examBulletinTextView;
    @BindView(R.id.exam_bulletin_text_view2)
    TextView examBulletinTextView2;
    @BindView(R.id.exam_entrance_constraint_layout)
    ConstraintLayout examEntranceConstraintLayout;
    @BindView(R.id.exam_entrance_text_view)
    TextView examEntranceTextView;
    @BindView(R.id.exam_entrance_text_view2)
    TextView examEntranceTextView2;
    @BindView(R.id.exam_mark_time_view)
    View examMarkTimeView;
    @BindView(R.id.exam_time_divider_view)
    View examTimeDividerView;
    @BindView(R.id.exam_mark_bulletin_view)
    View examMarkBulletinView;
    @BindView(R.id.exam_bulletin_divider_view)
    View examBulletinDividerView;
    @BindView(R.id.exam_mark_entrance_view)
    View examMarkEntranceView;
    @BindView(R.id.exam_line_view)
    View examLineView;
    @BindView(R.id.exam_filling_view)
    View examFillingView;
    @BindView(R.id.exam_background_view)
    View examBackgroundView;
    @BindView(R.id.check_constraint_layout)
    ConstraintLayout checkConstraintLayout;
    @BindView(R.id.check_text_view)
    TextView checkTextView;
    @BindView(R.id.check_empty_check_filling_view)
    View checkEmptyCheckFillingView;
    @BindView(R.id.check_contact_text_view)
    TextView checkContactTextView;
    @BindView(R.id.check_mark_empty_view)
    View checkMarkEmptyView;
    @BindView(R.id.check_time_constraint_layout)
    ConstraintLayout checkTimeConstraintLayout;
    @BindView(R.id.check_time_text_view)
    TextView checkTimeTextView;
    @BindView(R.id.check_time_text_view2)
    TextView checkTimeTextView2;
    @BindView(R.id.check_entrance_constraint_layout)
    ConstraintLayout checkEntranceConstraintLayout;
    @BindView(R.id.check_entrance_text_view)
    TextView checkEntranceTextView;
    @BindView(R.id.check_entrance_text_view2)
    TextView checkEntranceTextView2;
    @BindView(R.id.check_mark_time_view)
    View checkMarkTimeView;
    @BindView(R.id.check_time_divider_view)
    View checkTimeDividerView;
    @BindView(R.id.check_mark_entrance_view)
    View checkMarkEntranceView;
    @BindView(R.id.check_line_view)
    View checkLineView;
    @BindView(R.id.check_filling_view)
    View checkFillingView;
    @BindView(R.id.check_background_view)
    View checkBackgroundView;
    @BindView(R.id.drop_constraint_layout)
    ConstraintLayout dropConstraintLayout;
    @BindView(R.id.region_constraint_layout)
    ConstraintLayout regionConstraintLayout;
    /**
     * Popup groups, filled in two steps: getProvinces appends the full region group and getArea
     * appends the located group, then reverses the list so the located group comes first.
     */
    private List<HomePopupBean> popupList;
    /**
     * Created by initPopupWindow only inside getArea's success callback, after both groups exist.
     */
    private HomePopupWin popupWindow;
    /**
     * Last calendar loaded by getExamCalendar; the click listeners read it when tapped rather than
     * when they are set.
     */
    private ExamCalendarBean examCalendarBean;
    /**
     * Starts as the string resource; getTeacher overwrites it with the teacher's phone, and the
     * dial listener reads it when tapped.
     */
    @BindString(R.string.consumer_hotline)
    String consumerHotlineString;
    private MyHttpUtil myHttpUtil;
    private Gson gson;
    /**
     * 初始化状态布局
     */
    @Override
    protected void initStatusLayout() {
        // Content, empty, error, loading and network error layouts are all registered here; the
        // page stays in loading until getTeacher calls showContent at the end of the request
        // chain.
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.activity_exam_calendar)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(() -> {
                    // Retry shows loading again and restarts the whole chain from the region list,
                    // not only the step that failed.
                    statusLayoutManager.showLoading();
                    getProvinces(intentionId);
                })
                .build();
        statusLayoutManager.showLoading();
    }

    /**
     * ActionBar布局
     */
    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    /**
     * title字符串
     */
    @Override
    protected String titleString() {
        return "考试日历";
    }

    /**
     * 初始化数据，获取上一个界面传过来的数据
     */
    @Override
    protected void initData() {
        // Creates the parser, the HTTP helper and the empty popup list; the request methods and
        // their callbacks use these later.
        super.initData();
        // Fills intentionId and intentionName from the intent extras, matched by field name.
        ARouter.getInstance().inject(this);
        gson = new GsonBuilder().create();
        myHttpUtil = new MyHttpUtil();
        popupList = new ArrayList<>();
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        super.initView();
        intentionTextView.setText(intentionName);
        // Produces the placeholder "选择地区"; getArea replaces it with the located region name once
        // that request succeeds.
        regionTextView.setText(String.format("%s地区", "选择"));
        // One Spanned is built and shared by all three stage contact views; the anchor only styles
        // the teacher phrase, and the tap is handled by the dial listener set in setListener.
        Spanned spanned = Html.fromHtml("您还未购买相关课程" + "<br />" + "请联系你的" + "<a href=\"#\" style=\"color: #fd9b55\">" + "招生老师" + "</a>");
        applyContactTextView.setText(spanned);
        examContactTextView.setText(spanned);
        checkContactTextView.setText(spanned);
        // Starts the request chain: region list, then located region, then calendar, then teacher.
        getProvinces(intentionId);
    }

    /**
     * 设置监听器
     */
    @Override
    protected void setListener() {
        super.setListener();
        // Shows the popup below the drop bar and switches the arrow icon through ViewUtil; the
        // dismiss listener set in initPopupWindow switches it back.
        regionConstraintLayout.setOnClickListener(view -> {
            popupWindow.showAsDropDown(dropConstraintLayout);
            ViewUtil.titleDown(dropImageView);
        });
        // The five text links use their own label as the page title and a URL field of the
        // calendar bean, read when tapped, so they follow the most recently loaded region.
        guideTextView.setOnClickListener(view -> startActivity(new Intent(this, WebActivity.class)
                .putExtra("title", guideTextView.getText())
                .putExtra("url", examCalendarBean.getTiroGuide())));
        analyzeTextView.setOnClickListener(view -> startActivity(new Intent(this, WebActivity.class)
                .putExtra("title", analyzeTextView.getText())
                .putExtra("url", examCalendarBean.getExamCondition())));
        outlineTextView.setOnClickListener(view -> startActivity(new Intent(this, WebActivity.class)
                .putExtra("title", outlineTextView.getText())
                .putExtra("url", examCalendarBean.getTextbookFrame())));
        questionTextView.setOnClickListener(view -> startActivity(new Intent(this, WebActivity.class)
                .putExtra("title", questionTextView.getText())
                .putExtra("url", examCalendarBean.getExamQuestionType())));
        inquiryTextView.setOnClickListener(view -> startActivity(new Intent(this, WebActivity.class)
                .putExtra("title", inquiryTextView.getText())
                .putExtra("url", examCalendarBean.getOneKeySelectFraction())));
        // Stage rows differ from the links above: the title comes from the bean's own text field,
        // such as the sign-up notice, paired with that field's URL.
        applyBulletinConstraintLayout.setOnClickListener(view -> startActivity(new Intent(this, WebActivity.class)
                .putExtra("title", examCalendarBean.getSignUpNotice())
                .putExtra("url", examCalendarBean.getSignUpNoticeUrl())));
        applyEntranceConstraintLayout.setOnClickListener(view -> startActivity(new Intent(this, WebActivity.class)
                .putExtra("title", examCalendarBean.getSignUpEntrance())
                .putExtra("url", examCalendarBean.getSignUpEntranceUrl())));
        // The exam bulletin row opens the print entrance fields; the exam entrance row gets no
        // listener here, and its text is set to the exam date in getExamCalendar.
        examBulletinConstraintLayout.setOnClickListener(view -> startActivity(new Intent(this, WebActivity.class)
                .putExtra("title", examCalendarBean.getPrintEntrance())
                .putExtra("url", examCalendarBean.getPrintEntranceUrl())));
        checkEntranceConstraintLayout.setOnClickListener(view -> startActivity(new Intent(this, WebActivity.class)
                .putExtra("title", examCalendarBean.getPassFraction())
                .putExtra("url", examCalendarBean.getPassFractionUrl())));
        // The number is read at tap time with hyphens removed, so "12-34" dials "tel:1234"; after
        // getTeacher succeeds this is the teacher's phone instead of the resource hotline.
        View.OnClickListener listener = view -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + consumerHotlineString.replaceAll("-", ""))));
        applyContactTextView.setOnClickListener(listener);
        examContactTextView.setOnClickListener(listener);
        checkContactTextView.setOnClickListener(listener);
        // Consumer.Util.safe from Lightweight-Stream-API wraps each hook call so an exception
        // thrown for one view is dropped and the remaining views are still processed.
        Stream.of(guideTextView, analyzeTextView,outlineTextView, questionTextView,
                inquiryTextView, applyBulletinConstraintLayout, applyEntranceConstraintLayout,
                examBulletinConstraintLayout,checkEntranceConstraintLayout,
                applyContactTextView,examContactTextView,checkContactTextView)
                .forEach(Consumer.Util.safe(HookHelper::hookOnClickListener));
    }

    /**
     * 初始化弹窗
     *
     * @param itemList 地区数据
     */
    private void initPopupWindow(@NonNull List<HomePopupBean> itemList) {
        // Choosing an item shows loading, sets the label from the callback's type argument as
        // "<type>地区", and reloads the calendar for the chosen id with the same intention id.
        popupWindow = new HomePopupUtil().initPopup(this, itemList, (id, type, name) -> {
            statusLayoutManager.showLoading();
            regionTextView.setText(String.format("%s地区", type));
            getExamCalendar(intentionId, id);
        }, 4, 4);
        // Restores the arrow icon whenever the popup closes, whether through a selection or an
        // outside tap.
        popupWindow.setOnDismissListener(() -> ViewUtil.titleUp(dropImageView));
    }


    /**
     * 隐藏或显示报名标识和报名联系
     */
    private void hideOrShowApplyStage(boolean hidden) {
        // With hidden true, the empty filler, the contact link and the empty mark show, and the
        // time, bulletin and entrance rows with their marks and dividers are removed; with false
        // it is the reverse.
        applyEmptyApplyFillingView.setVisibility(hidden ? View.VISIBLE : View.GONE);
        applyContactTextView.setVisibility(hidden ? View.VISIBLE : View.GONE);
        applyMarkEmptyView.setVisibility(hidden ? View.VISIBLE : View.GONE);

        applyTimeConstraintLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        applyMarkTimeView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        applyTimeDividerView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        applyBulletinConstraintLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        applyMarkBulletinView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        applyBulletinDividerView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        applyEntranceConstraintLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        applyMarkEntranceView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        // The guide and analyze links belong to the apply stage, so they disappear when that stage
        // has no sign-up date.
        guideTextView.setVisibility(hidden ? View.GONE : View.VISIBLE);

        analyzeTextView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * 隐藏或显示考试标识和考试联系
     */
    private void hideOrShowExamStage(boolean hidden) {
        // Same toggle as the apply stage; here the outline and question links are tied to whether
        // the exam stage has a print date.
        examEmptyExamFillingView.setVisibility(hidden ? View.VISIBLE : View.GONE);
        examContactTextView.setVisibility(hidden ? View.VISIBLE : View.GONE);
        examMarkEmptyView.setVisibility(hidden ? View.VISIBLE : View.GONE);

        examTimeConstraintLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        examMarkTimeView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        examTimeDividerView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        examBulletinConstraintLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        examMarkBulletinView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        examBulletinDividerView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        examEntranceConstraintLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        examMarkEntranceView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        outlineTextView.setVisibility(hidden ? View.GONE : View.VISIBLE);

        questionTextView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * 隐藏或显示审核标识和审核联系
     */
    private void hideOrShowCheckStage(boolean hidden) {
        // The check stage has no bulletin row, so only the time and entrance rows and the inquiry
        // link are toggled against the empty layout.
        checkEmptyCheckFillingView.setVisibility(hidden ? View.VISIBLE : View.GONE);
        checkContactTextView.setVisibility(hidden ? View.VISIBLE : View.GONE);
        checkMarkEmptyView.setVisibility(hidden ? View.VISIBLE : View.GONE);

        checkTimeConstraintLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        checkMarkTimeView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        checkTimeDividerView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        checkEntranceConstraintLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        checkMarkEntranceView.setVisibility(hidden ? View.GONE : View.VISIBLE);

        inquiryTextView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * 获取地区
     */
    private void getProvinces(long intentionId) {
        JSONObject object = new JSONObject();
        // JSONObject.put declares JSONException; Exceptional.of captures it instead of throwing,
        // so a failed put just leaves the key out of the request.
        Exceptional.of(() -> object.put("intention", intentionId));
        myHttpUtil.getHomeData(false, this, object, "/online/exam_calendar/area_list", new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The response is parsed as a JSON array of provinces; each becomes one item of a
                // single group labelled "全部地区".
                List<ProvinceBean> dataList = gson.fromJson(data, new TypeToken<List<ProvinceBean>>() {
                }.getType());
                HomePopupBean homePopupBean = new HomePopupBean();
                homePopupBean.setType("全部地区");
                homePopupBean.setDataList(new ArrayList<>());
                Stream.of(dataList).forEach(provinceBean -> {
                    HomePopupBean.HomeInnerBean innerBean = new HomePopupBean.HomeInnerBean();
                    innerBean.setId(provinceBean.getAreaId());
                    // The pattern removes one trailing 市 or 省, so "XX省" becomes "XX" and "XX市"
                    // becomes "XX"; names ending in anything else stay unchanged.
                    innerBean.setName(provinceBean.getAreaName().replaceAll("[市省]$", ""));
                    homePopupBean.getDataList().add(innerBean);
                });
                // The region group must be in the list before getArea runs, because getArea
                // reverses the list and builds the popup from it.
                popupList.add(homePopupBean);
                // The device IP is sent so the server can return the region to preselect.
                getArea(NetWorkUtil.getIPAddress(ExamCalendarActivity.this));
            }

            @Override
            public void onFail(String msg) {
                // On failure the chain stops here: no location, popup or calendar request follows.
                Util.showMsg(ExamCalendarActivity.this, msg, statusLayoutManager);
            }
        });
    }

    /**
     * 获取定位省市
     */
    private void getArea(String ip) {
        JSONObject object = new JSONObject();
        Exceptional.of(() -> object.put("ip", ip));
        myHttpUtil.getDataNotSame(false, this, "/auth/user/current", "/online/exam_calendar/area", object, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The located region becomes a one-item group labelled "定位"; its id is also used
                // for the first calendar request.
                AreaBean areaBean = gson.fromJson(data, AreaBean.class);
                HomePopupBean homePopupBean = new HomePopupBean();
                homePopupBean.setType("定位");
                HomePopupBean.HomeInnerBean innerBean = new HomePopupBean.HomeInnerBean();
                innerBean.setId(areaBean.getId());
                innerBean.setName(areaBean.getName().replaceAll("[市省]$", ""));
                homePopupBean.setDataList(Collections.singletonList(innerBean));
                popupList.add(homePopupBean);
                // With the region group already added, [全部地区, 定位] becomes [定位, 全部地区], putting the
                // located region at the top of the popup.
                Collections.reverse(popupList);
                initPopupWindow(popupList);
                // Applies the same trailing 市/省 trimming as the popup items, so the label matches
                // the popup entry.
                regionTextView.setText(String.format("%s地区", areaBean.getName().replaceAll("[市省]$", "")));
                // Loads the calendar for the located region right away, so the first screen needs
                // no manual region choice.
                getExamCalendar(intentionId,areaBean.getId());
            }

            @Override
            public void onFail(String msg) {
                Util.showMsg(ExamCalendarActivity.this, msg, statusLayoutManager);
            }
        });
    }

    /**
     * 获取考试日历数据
     */
    private void getExamCalendar(long intentionId,long areaId) {
        JSONObject object = new JSONObject();
        // The put calls are chained, so if the first one throws inside Exceptional, the area key
        // is not added either.
        Exceptional.of(() -> object.put("intention", intentionId)
                .put("area", areaId));
        myHttpUtil.getDataNotSame(false, this, "/auth/user/current", "/online/exam_calendar/exam_calendar", object, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // Replaces the previous bean, so the click listeners then open the URLs of the
                // newly chosen region.
                examCalendarBean = gson.fromJson(data, ExamCalendarBean.class);
                // TextUtils.isEmpty is true for both null and "", so a missing sign-up date
                // selects the empty apply layout.
                if (TextUtils.isEmpty(examCalendarBean.getSignUpDate())) {
                    hideOrShowApplyStage(true);
                } else {
                    hideOrShowApplyStage(false);
                    applyTimeTextView2.setText(examCalendarBean.getSignUpDate());
                    // ">>" is appended to the notice and entrance names, so a notice "Notice"
                    // shows as "Notice>>".
                    applyBulletinTextView2.setText(examCalendarBean.getSignUpNotice().concat(">>"));
                    applyEntranceTextView2.setText(examCalendarBean.getSignUpEntrance().concat(">>"));
                }
                // The exam stage is keyed on the print date; when it is present, the bulletin row
                // shows the print entrance and the entrance row shows the exam date without ">>".
                if (TextUtils.isEmpty(examCalendarBean.getPrintDate())) {
                    hideOrShowExamStage(true);
                } else {
                    hideOrShowExamStage(false);
                    examTimeTextView2.setText(examCalendarBean.getPrintDate());
                    examBulletinTextView2.setText(examCalendarBean.getPrintEntrance().concat(">>"));
                    examEntranceTextView2.setText(examCalendarBean.getExamDate());
                }
                // The check stage is keyed on the score query date; when it is present, its
                // entrance row shows the pass score text with ">>".
                if (TextUtils.isEmpty(examCalendarBean.getSelectFractionDate())) {
                    hideOrShowCheckStage(true);
                } else {
                    hideOrShowCheckStage(false);
                    checkTimeTextView2.setText(examCalendarBean.getSelectFractionDate());
                    checkEntranceTextView2.setText(examCalendarBean.getPassFraction().concat(">>"));
                }
                // The teacher is requested only after the calendar succeeds, and that request is
                // what ends the loading state.
                getTeacher();
            }

            @Override
            public void onFail(String msg) {
                Util.showMsg(ExamCalendarActivity.this, msg, statusLayoutManager);
            }
        });
    }

    /**
     * 获取招生老师
     */
    private void getTeacher() {
        // Takes no request parameters; whether it succeeds or fails, the content is shown.
        myHttpUtil.getDataSame( this, "/auth/teacher/get_current", null, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                TeacherBean teacherBean = gson.fromJson(data, TeacherBean.class);
                // Replaces the hotline, so the three contact links dial the teacher's phone from
                // then on.
                consumerHotlineString = teacherBean.getPhone();
                statusLayoutManager.showContent();
            }

            @Override
            public void onFail(String msg) {
                // A failed teacher lookup still shows the calendar; the contact links then keep
                // dialling the resource hotline.
                statusLayoutManager.showContent();
            }
        });
    }


    /**
     * 启动自身
     */
    public static void startSelf(@NonNull Context context, long intentionId, String intentionName) {
        // The extras use the same keys as the @Autowired field names, which is how inject in
        // initData finds them.
        context.startActivity(new Intent(context, ExamCalendarActivity.class)
                .putExtra(INTENTION_ID, intentionId)
                .putExtra(INTENTION_NAME, intentionName));
    }
}
