/*
 * Subclasses supply the view and the injection. initData, initWidget, widgetClick, setDatas and
 * netError default to doing nothing, so a fragment overrides only what it uses.
 */
package com.cb.target.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cb.target.CbApplication;
import com.cb.target.component.AppComponent;
import com.cb.target.entity.BaseModel;
import com.cb.target.listener.ViewControlListener;
import com.cb.target.ui.activity.CbBaseActivity;

import org.kymjs.kjframe.ui.AnnotateUtil;

import retrofit.RetrofitError;

/**
 * Fragment基类。
 * onCreateView inflates the view (inflaterView), binds the @BindView fields of the subclass in
 * it, injects (setupComponent), then calls initData and initWidget. Clicks on fields bound with
 * click = true arrive in widgetClick.
 */
public abstract class CbBaseFragment extends Fragment
        implements View.OnClickListener, ViewControlListener<BaseModel> {

    /** The host activity, set when the fragment is attached. */
    protected CbBaseActivity outsideAty;

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void setupComponent(AppComponent appComponent);

    protected void initData() {
    }

    protected void initWidget(View parentView) {
    }

    protected void widgetClick(View v) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a CbBaseActivity, so these
        // fragments must be hosted by one.
        outsideAty = (CbBaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflaterView(inflater, container, savedInstanceState);
        // Binding needs the inflated view, so it follows inflaterView. The @BindView fields are
        // null before this line.
        AnnotateUtil.initBindView(this, view);
        // Injected before initData, which uses the presenter.
        setupComponent(CbApplication.getInstance().component());
        initData();
        // initWidget gets the root view after initData. Both run on every onCreateView, including
        // when the view is recreated.
        initWidget(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Routes every click this fragment handles to widgetClick, so subclasses override that
        // instead of onClick.
        widgetClick(v);
    }

    /**
     * Subclasses that send requests override this and netError; the defaults drop replies
     * silently.
     */
    @Override
    public void setDatas(BaseModel baseModel) {
    }

    @Override
    public void netError(RetrofitError error) {
    }
}
