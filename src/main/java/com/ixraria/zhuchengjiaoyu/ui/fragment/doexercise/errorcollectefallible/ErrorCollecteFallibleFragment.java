/*
 * Shows how many questions the user has saved in each of four banks (chapter practice, past exams,
 * mock tests, daily practice) and opens the matching screen when a row is tapped. initData reads
 * the shared TopicDataBean and subject id from the arguments, and initView then requests the
 * counts. The status layout stays on loading until the response shows content or the error view,
 * whose retry repeats the request. Every tap writes the bank title and type into the same
 * topicDataBean and starts an activity with request code 0, and onActivityResult refreshes one
 * label from the returned type and count. Every count goes through getSpan.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise.errorcollectefallible;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.api.BaseCallModel;
import com.ixraria.zhuchengjiaoyu.api.MyStringCallback;
import com.ixraria.zhuchengjiaoyu.api.RequestUtil;
import com.ixraria.zhuchengjiaoyu.bean.ErrorCollectionCountBean;
import com.ixraria.zhuchengjiaoyu.bean.TopicDataBean;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseFragment;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.chapterexercise.ChapterExerciseActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.errorcollectionfallible.chapterexercise.ChapterExerciseListActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.errorcollectionfallible.oldsimulation.OldSimulationListActivity;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorCollecteFallibleFragment extends BaseFragment implements OnRetryListener {

    @BindView(R.id.tv_param)
    TextView tvParam;
    @BindView(R.id.rel_practice)
    RelativeLayout relPractice;
    @BindView(R.id.tv_year_param)
    TextView tvYearParam;
    @BindView(R.id.rel_year)
    RelativeLayout relYear;
    @BindView(R.id.tv_simulation_param)
    TextView tvSimulationParam;
    @BindView(R.id.rel_simulation)
    RelativeLayout relSimulation;
    @BindView(R.id.tv_day_param)
    TextView tvDayParam;
    @BindView(R.id.rel_day)
    RelativeLayout relDay;
    private TopicDataBean topicDataBean;

    @Override
    protected void initStatusLayout() {
        // The loading view is shown first and stays until getFolderData switches to content or
        // error.
        statusLayoutManager = StatusLayoutManager.newBuilder(getContext())
                .contentView(R.layout.collection_folder_fragment_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this).build();
        statusLayoutManager.showLoading();
    }

    @Override
    public void onRetry() {
        // Retry returns to the loading view before sending the same request again.
        statusLayoutManager.showLoading();
        getFolderData();
    }

    @Override
    protected int titleLayoutId() {
        return 0;
    }

    @Override
    protected String titleString() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        // The arguments must hold a serializable "bean", or the next line throws; a missing "id"
        // gives subject id 0.
        topicDataBean = (TopicDataBean) getArguments().getSerializable("bean");
        topicDataBean.setSubjectId(getArguments().getInt("id"));
    }

    @Override
    protected void initView() {
        super.initView();
        // getFolderData reads topicDataBean, so it depends on initData having set it.
        getFolderData();
    }

    /**
     * 显示提示信息
     *
     * @param msg
     */
    public void showMsg(String msg) {
        Util.showMsg(getActivity(), msg, statusLayoutManager);

    }

    // 获取各个收藏夹数据
    private void getFolderData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body holds the subject id from the arguments and the bean's own type.
            jsonObject.put("subjectId", topicDataBean.getSubjectId());
            jsonObject.put("type", topicDataBean.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When RequestUtil returns null nothing is sent and the loading view stays on screen.
        PostRequest<BaseCallModel<ErrorCollectionCountBean>> request = RequestUtil.postRequest(getActivity(), "/member/topic/study", "/resources/topic/get_user_error_topic_collection_count", jsonObject, true);
        if (request != null) {
            request.execute(new MyStringCallback<BaseCallModel<ErrorCollectionCountBean>>(getActivity()) {

                @Override
                public void onResponseSuccess(final Response<BaseCallModel<ErrorCollectionCountBean>> response) {
                    super.onResponseSuccess(response);
                    // The four counts map one-to-one onto the four row labels.
                    ErrorCollectionCountBean bean = response.body().getData();
                    tvParam.setText(getSpan(bean.getChapterCount()));
                    tvYearParam.setText(getSpan(bean.getOldExamCount()));
                    tvSimulationParam.setText(getSpan(bean.getSimulationCount()));
                    tvDayParam.setText(getSpan(bean.getDayCount()));
                    statusLayoutManager.showContent();
                }

                @Override
                public void onResponseError(int errorCode, String message) {
                    super.onResponseError(errorCode, message);
                    // Showing the error view exposes retry, which leads back to onRetry.
                    statusLayoutManager.showError();
                }
            });
        }
    }

    private void startAc(Class<?> clazz, String title, String type) {
        // The same bean instance is mutated and passed on for every launch, so the subject id is
        // taken from the arguments again first.
        topicDataBean.setSubjectId(getArguments().getInt("id"));
        Intent intent = new Intent(getContext(), clazz);
        topicDataBean.setTopicBankString(title);
        topicDataBean.setTopicBankType(type);
        intent.putExtra("bean", topicDataBean);
        // Request code 0 is the only code onActivityResult handles.
        startActivityForResult(intent, 0);
    }

    /**
     * 上一个Activity回传到来的数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //上一个activity返回的数据
        if (requestCode == 0 && data != null) {
            // A result with data must carry a "type"; a missing "count" shows 0.
            String type = data.getStringExtra("type");
            int count = data.getIntExtra("count", 0);
            // Any type other than OLD_EXAM, SIMULATION or CHAPTER updates the daily label.
            if (type.equals("OLD_EXAM")) {
                tvYearParam.setText(getSpan(count));
            } else if (type.equals("SIMULATION")) {
                tvSimulationParam.setText(getSpan(count));
            } else if (type.equals("CHAPTER")) {
                tvParam.setText(getSpan(count));
            } else {
                tvDayParam.setText(getSpan(count));
            }
        }
    }

    @OnClick({R.id.rel_practice, R.id.rel_year, R.id.rel_simulation, R.id.rel_day})
    public void onViewClicked(View view) {
        // 点击事件防抖处理
        if (NoDoubleClick.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.rel_practice:
                startAc(ChapterExerciseListActivity.class, "章节练习", "CHAPTER");
                break;
            case R.id.rel_year:
                startAc(OldSimulationListActivity.class, "历年真题", "OLD_EXAM");
                break;
            case R.id.rel_simulation:
                startAc(OldSimulationListActivity.class, "模拟试题", "SIMULATION");
                break;
            case R.id.rel_day:
                // Daily practice skips startAc: it clears the bank id, sets type DAY, passes a
                // title and exercise name as extra values, and opens the exercise screen directly
                // without resetting the subject id.
                topicDataBean.setTopicBankId(0);
                topicDataBean.setTopicBankType("DAY");
                Intent intent = new Intent(getContext(), ChapterExerciseActivity.class);
                intent.putExtra("bean", topicDataBean);
                intent.putExtra("title", topicDataBean.getTitle());
                intent.putExtra("exerciseName", "每日一练");
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    public SpannableStringBuilder getSpan(int count) {
        // Builds three 12dp segments with the count in colour c4e7 between c3 text, e.g. count 5
        // gives 共收藏5题; requireNonNull throws if the fragment is no longer attached.
        SpannableStringBuilder builder = new SpanUtils().append("共收藏")
                .setFontSize(ConvertUtils.dp2px(12))
                .setForegroundColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.c3))
                .append(String.valueOf(count))
                .setFontSize(ConvertUtils.dp2px(12))
                .setForegroundColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.c4e7))
                .append("题").setFontSize(ConvertUtils.dp2px(12))
                .setForegroundColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.c3))
                .create();
        return builder;
    }
}
