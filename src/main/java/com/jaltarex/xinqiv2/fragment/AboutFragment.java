/*
 * Shows the about screen, and sends clicks from its four rows and exit button to one handler. Only
 * the change-password row and the exit button act on a click. A "guest" flag read from the
 * fragment's arguments hides the change-password row.
 */
package com.jaltarex.xinqiv2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.activity.ChangePasswordActivity;
import com.jaltarex.xinqiv2.base.BaseFragment;

public class AboutFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rl_changepwd, rl_contact_service, rl_contact_us, rl_app_feedback;
    private Button btn_exit;
    private boolean isGuest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle; a missing "guest" key counts as not a guest.
        isGuest = getArguments().getBoolean("guest", false);
    }

    @Override
    protected void initView() {
        rl_changepwd = mRootView.findViewById(R.id.rl_changepwd);
        rl_contact_service = mRootView.findViewById(R.id.rl_contact_service);
        rl_contact_us = mRootView.findViewById(R.id.rl_contact_us);
        rl_app_feedback = mRootView.findViewById(R.id.rl_app_feedback);
        btn_exit = mRootView.findViewById(R.id.btn_exit);
        if (isGuest) {
            // GONE takes the row out of the layout so the rows below close up; initListener still
            // attaches a listener to the hidden row.
            rl_changepwd.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        rl_changepwd.setOnClickListener(this);
        rl_contact_service.setOnClickListener(this);
        rl_contact_us.setOnClickListener(this);
        rl_app_feedback.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The contact-service, contact-us and feedback rows match no case, so their clicks do
        // nothing.
        switch (v.getId()) {
            case R.id.rl_changepwd:
                startActivity(new Intent(mContext, ChangePasswordActivity.class));
                break;
            case R.id.btn_exit:
                // This finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_about;
    }
}
