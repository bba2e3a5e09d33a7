/*
 * Shows a case-analysis question as two vertical lists built from the fragment's Bundle arguments.
 * The stem title text is split by StringUtil into ImageTitleBean items and shown in recyclerView,
 * while the bean's topic list goes to optionRecyclerView through ChapterCaseAnalysisAdapter.
 * onCreateView inflates and binds the views, onActivityCreated then runs initView, which needs
 * those bindings, and onDestroyView releases them. Tapping a child view of a stem item opens
 * PreviewActivity on that item's image.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.CaseAnalysisStemAdapter;
import com.ixraria.zhuchengjiaoyu.adapter.ChapterCaseAnalysisAdapter;
import com.ixraria.zhuchengjiaoyu.bean.ChapterExerciseBean;
import com.ixraria.zhuchengjiaoyu.bean.ImageTitleBean;
import com.ixraria.zhuchengjiaoyu.imageselector.PreviewActivity;
import com.ixraria.zhuchengjiaoyu.imageselector.entry.Image;
import com.ixraria.zhuchengjiaoyu.util.StringUtil;
import com.ixraria.zhuchengjiaoyu.view.VDHLinearLayout;

import java.util.ArrayList;

public class ChapterCaseAnalysisFragment extends Fragment {
    /**
     * Set in onCreateView and used in onDestroyView to release the ButterKnife bindings, so it is
     * null before onCreateView runs.
     */
    Unbinder unbinder;

    @BindView(R.id.activity_main)
    VDHLinearLayout activityMain;
    @BindView(R.id.topView)
    RecyclerView optionRecyclerView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ChapterCaseAnalysisAdapter mAdapter;
    private CaseAnalysisStemAdapter caseAnalysisStemAdapter;
    private ChapterExerciseBean bean;
    private int topicBank;
    private ChapterExerciseBean dataBean;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_case_analysis, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }


    public void initView() {
        // Both beans must have been stored as Serializable under these keys; if "bean" is absent,
        // bean.getTitle() below throws NullPointerException. The "id" value falls back to 0 when
        // missing.
        dataBean = (ChapterExerciseBean) getArguments().getSerializable("dataBean");
        bean = (ChapterExerciseBean) getArguments().getSerializable("bean");
        topicBank = getArguments().getInt("id", 0);

        // The image domain is handed to the stem adapter along with the parsed items, since item
        // image paths are relative to it.
        ArrayList<ImageTitleBean> imageTitleBeans = StringUtil.imageTitleBeans(bean.getTitle());
        caseAnalysisStemAdapter = new CaseAnalysisStemAdapter(imageTitleBeans, bean.getImageDomain());
        caseAnalysisStemAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ArrayList<Image> images = new ArrayList<>();
            // The full address is the domain string concatenated with the item's image path, for
            // example a domain ending in "/" plus "a.png" gives that domain followed by "a.png";
            // the same string fills both path arguments of Image.
            Image image = new Image(bean.getImageDomain() + caseAnalysisStemAdapter.getData().get(position).getImg(), 0L,
                    bean.getImageDomain() + caseAnalysisStemAdapter.getData().get(position).getImg(), true);
            images.add(image);
            // The list holds only the tapped image, so the preview starts at index 0.
            PreviewActivity.openActivity(getActivity(), images, 0,
                    false, false);
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Fixed size lets RecyclerView skip measuring itself again when only the adapter's items
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(caseAnalysisStemAdapter);

        // The option adapter gets the topic list together with both beans and the topicBank id
        // read from the arguments.
        mAdapter = new ChapterCaseAnalysisAdapter(getActivity(), bean.getTopicList(), bean, dataBean, topicBank);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setSmoothScrollbarEnabled(true);
        optionRecyclerView.setLayoutManager(linearLayoutManager1);
        optionRecyclerView.setHasFixedSize(true);
        optionRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields no longer point at the destroyed view, so
        // initView must not run again until onCreateView has bound a new one.
        unbinder.unbind();
    }
}
