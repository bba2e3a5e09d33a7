/*
 * Shows one welcome-page image chosen by the caller and, on a tap, records that the welcome pages
 * were seen before moving on to the home screen. onCreateView inflates the layout and keeps four
 * views in fields. onActivityCreated then reads the "id" and "show" arguments, loads the image and
 * wires the click listeners, so it relies on onCreateView having run first. Every click that
 * onClick handles runs the same branch.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.util.HookHelper;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.glide.GlideUtil;

public class WelcomeFragment extends Fragment implements View.OnClickListener {
    private ImageView imageView;
    private ImageView toHomeImageView;
    private View view1,view2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.welcome_fragment_layout,container,false);
        imageView = view.findViewById(R.id.imageView);
        toHomeImageView = view.findViewById(R.id.to_home_img);
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws if the fragment was created without arguments. "id" falls back to 0 when the
        // bundle lacks it, and it is handed to GlideUtil as the image to load.
        int id = Optional.ofNullable(getArguments()).orElseThrow().getInt("id");
        GlideUtil.loadObject(getActivity(),id,imageView,GlideUtil.optionsMNull);
        // The "show" flag is false when absent, and it decides whether view2 is visible and so can
        // be tapped.
        boolean show = getArguments().getBoolean("show",false);
        if (show){
            view2.setVisibility(View.VISIBLE);
        }else {
            view2.setVisibility(View.GONE);
        }
        // The button is hidden but still gets its listener, so making it visible is enough for its
        // taps to reach onClick.
        toHomeImageView.setVisibility(View.GONE);
        toHomeImageView.setOnClickListener(this);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        // Exceptional.of catches any exception thrown by HookHelper, so a failing hook does not
        // stop the fragment from starting.
        Stream.of(view1,view2).forEach(view -> Exceptional.of(() -> HookHelper.hookOnClickListener(view)));
    }

    @Override
    public void onClick(View v) {
        // Taps pass only when NoDoubleClick.isFastClick returns false for this view id with the
        // 3500 argument. The three ids fall through to one shared branch.
        if(!NoDoubleClick.isFastClick(v.getId(), 3500)){
            switch (v.getId()){
                case R.id.to_home_img://点击立即体验
                    case R.id.view1:
                case R.id.view2:
                    //记录欢迎页已显示及当前版本号
                    Optional.ofNullable(getContext()).orElseThrow().getSharedPreferences("welcome", Context.MODE_PRIVATE).edit()
                            .putBoolean("welcome",true)
                            .putInt("version", Util.getVersionCode(getContext()))
                            .apply();

                    //点击之后到首页
                    startActivity(new Intent(getContext(), HomeActivity.class));
                    // Finishing the host activity removes the welcome screen from the back stack,
                    // so Back from the home screen does not return here.
                    Optional.ofNullable(getActivity()).ifPresent(Activity::finish);
                    break;
            }
        }
    }
}
