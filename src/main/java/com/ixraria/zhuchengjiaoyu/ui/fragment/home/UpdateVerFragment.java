/*
 * Shows an app-update prompt as a full-screen dialog. `newInstance` stores the force flag, change
 * log and version string in the arguments, and `onCreate` reads them back. `onCreateView` then
 * fills a title and up to five log lines, and `onStart` sets cancelability from the force flag.
 * The host must implement `OnFragmentInteractionListener`: the update button reports to it, while
 * the close icon only dismisses.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.ixraria.zhuchengjiaoyu.R;

public class UpdateVerFragment extends DialogFragment {
    /**
     * Argument keys shared by `newInstance`, which writes them, and `onCreate`, which reads them.
     */
    private static final String ARG_FORCE = "force";
    private static final String ARG_LOG = "log";
    private static final String ARG_VERSION = "version";

    /**
     * Filled in `onCreate`; `onCreateView` calls `split` on `log` and `onStart` calls `equals` on
     * `force`, so both must be non-null by then.
     */
    private String force;
    private String log;
    private String version;

    private Unbinder unbinder;

    @BindView(R.id.title_text_view)
    TextView titleTextView;
    @BindView(R.id.content_text_view)
    TextView contentTextView;
    @BindView(R.id.content_text_view2)
    TextView contentTextView2;
    @BindView(R.id.content_text_view3)
    TextView contentTextView3;
    @BindView(R.id.content_text_view4)
    TextView contentTextView4;
    @BindView(R.id.content_text_view5)
    TextView contentTextView5;
    @BindView(R.id.positive_text_view)
    TextView positiveTextView;
    @BindView(R.id.negative_image_view)
    ImageView negativeImageView;

    /**
     * Set in `onAttach` and cleared in `onDetach`, so it is only non-null while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;

    public UpdateVerFragment() {
        // Required empty public constructor
    }

    /**
     * Values go through the arguments Bundle rather than constructor fields, so they are still
     * there when the system recreates the fragment.
     */
    public static UpdateVerFragment newInstance(String force, String log, String version) {
        UpdateVerFragment fragment = new UpdateVerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FORCE, force);
        args.putString(ARG_LOG, log);
        args.putString(ARG_VERSION, version);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails at once with a
        // RuntimeException naming that host.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            force = getArguments().getString(ARG_FORCE);
            log = getArguments().getString(ARG_LOG);
            version = getArguments().getString(ARG_VERSION);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_version_update, container, false);
        // Must run before any @BindView field is used; the returned Unbinder is released in
        // `onDestroyView`.
        unbinder = ButterKnife.bind(this, view);

        titleTextView.setText("最新版本：蓝鲸课堂".concat(version));
        // `split` takes a regex, so the pipe is escaped. "a|b|c" gives three lines and leaves
        // views 4 and 5 empty; segments past the fifth are not shown. Trailing empty strings are
        // dropped, so "||" yields length 0, which the check on the next line handles.
        String str[] = log.split("\\|");
        contentTextView.setText(str.length == 0 ? "" : str[0]);
        contentTextView2.setText(str.length > 1 ? str[1] : "");
        contentTextView3.setText(str.length > 2 ? str[2] : "");
        contentTextView4.setText(str.length > 3 ? str[3] : "");
        contentTextView5.setText(str.length > 4 ? str[4] : "");
        negativeImageView.setOnClickListener(v -> onCancel());
        positiveTextView.setOnClickListener(v -> onUpdate());

        // Registers ImmersionBar against the dialog's window; it is destroyed again in
        // `onDestroyView`.
        ImmersionBar.with(this, getDialog()).keyboardEnable(true).init();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // Full-size window with a transparent background, so only the inflated layout's own
        // drawing is visible.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(true);
        // Exact, case-sensitive match on "YES". A forced update blocks back-press and outside taps
        // and hides the close icon, leaving the update button as the only action.
        if (force.equals("YES")) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            negativeImageView.setVisibility(View.GONE);
        } else {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ImmersionBar is released before the views are unbound.
        ImmersionBar.with(this).destroy();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Does not dismiss the dialog; what happens next is left to the listener.
     */
    private void onUpdate() {
        if (mListener != null) {
            mListener.onFragmentInteraction();
        }
    }

    private void onCancel() {
        dismiss();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction();
    }
}
