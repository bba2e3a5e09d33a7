/*
 * Shows a case-analysis question as two vertical lists from Bundle arguments: the stem, parsed
 * from the bean's title into ImageTitleBean items, in recyclerView, and the topic list in
 * optionRecyclerView through OldCaseAnalysisAdapter. It reads more arguments than the chapter
 * variant, namely the showAnalysis and isHome flags and a type value, and forwards all of them to
 * that adapter. onCreateView binds the views, onActivityCreated calls initView, which depends on
 * those bindings, and onDestroyView unbinds them. Tapping a child view of a stem item opens
 * PreviewActivity with that one image.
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
import com.ixraria.zhuchengjiaoyu.adapter.OldCaseAnalysisAdapter;
import com.ixraria.zhuchengjiaoyu.bean.DoZhenTiBean;
import com.ixraria.zhuchengjiaoyu.bean.ImageTitleBean;
import com.ixraria.zhuchengjiaoyu.imageselector.PreviewActivity;
import com.ixraria.zhuchengjiaoyu.imageselector.entry.Image;
import com.ixraria.zhuchengjiaoyu.util.StringUtil;
import com.ixraria.zhuchengjiaoyu.view.VDHLinearLayout;

import java.util.ArrayList;

public class OldCaseAnalysisFragment extends Fragment {
    /**
     * Holds the ButterKnife binding made in onCreateView so onDestroyView can release it.
     */
    Unbinder unbinder;
    @BindView(R.id.activity_main)
    VDHLinearLayout activityMain;
    @BindView(R.id.topView)
    RecyclerView optionRecyclerView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private OldCaseAnalysisAdapter mAdapter;
    private CaseAnalysisStemAdapter caseAnalysisStemAdapter;
    private DoZhenTiBean bean;
    private int topicBank;
    private DoZhenTiBean dataBean;
    private boolean showAnalysis;
    private boolean isHome;   //是否首页跳转过来
    /**
     * Taken from the "type" argument with a default of 2 when the key is absent, and only passed
     * on to the adapter.
     */
    private int type;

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
        // "bean" must be present as a Serializable DoZhenTiBean, since bean.getTitle() below is
        // called without a null check; "id" defaults to 0.
        bean = (DoZhenTiBean) getArguments().getSerializable("bean");
        dataBean = (DoZhenTiBean) getArguments().getSerializable("dataBean");
        topicBank = getArguments().getInt("id", 0);
        // getBoolean gives false for a missing key, so both flags are off unless the caller sets
        // them.
        showAnalysis = getArguments().getBoolean("showAnalysis");
        isHome = getArguments().getBoolean("isHome");
        type = getArguments().getInt("type", 2);


        // The stem adapter also receives the image domain, because item image paths are joined
        // onto it.
        ArrayList<ImageTitleBean> imageTitleBeans = StringUtil.imageTitleBeans(bean.getTitle());
        caseAnalysisStemAdapter = new CaseAnalysisStemAdapter(imageTitleBeans, bean.getImageDomain());
        caseAnalysisStemAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ArrayList<Image> images = new ArrayList<>();
            // The address is the domain string followed directly by the item's image path, and
            // that same string is passed as both path arguments of Image.
            Image image = new Image(bean.getImageDomain() + caseAnalysisStemAdapter.getData().get(position).getImg(), 0L,
                    bean.getImageDomain() + caseAnalysisStemAdapter.getData().get(position).getImg(), true);
            images.add(image);
            // Only one image is passed, so the preview starts at that single entry.
            PreviewActivity.openActivity(getActivity(), images, 0,
                    false, false);
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Fixed size tells RecyclerView that item changes do not alter the list's own size, so it
        // can skip a full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(caseAnalysisStemAdapter);

        // Every value read in initView is forwarded here, so adding an argument means changing
        // this constructor call as well.
        mAdapter = new OldCaseAnalysisAdapter(getActivity(), bean.getTopicList(), bean, dataBean, topicBank, isHome, showAnalysis, type);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setSmoothScrollbarEnabled(true);
        optionRecyclerView.setLayoutManager(linearLayoutManager1);
        optionRecyclerView.setHasFixedSize(true);
        optionRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the references to the destroyed view; a later initView would need a
        // fresh onCreateView binding first.
        unbinder.unbind();
    }
}
