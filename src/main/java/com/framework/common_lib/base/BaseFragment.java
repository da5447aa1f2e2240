/*
 * Fragment counterpart of the base activity: onCreateView inflates the layout from
 * getViewLayoutId, obtains the getViewModel class scoped to this fragment, and returns the
 * binding's root. onViewCreated then calls initData, registerViewModelObserver, initToolbar and
 * initListener in that order, so every hook can rely on the binding and ViewModel.
 */
package com.framework.common_lib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseFragment<VDB extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {
    protected VDB mViewBinding;
    protected VM mViewModel;
    protected Activity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // requireActivity succeeds here because the fragment is already attached to its host.
        mActivity = requireActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //使用自带的viewMOdel
        mViewBinding = DataBindingUtil.inflate(inflater, getViewLayoutId(), container, false);
        // Scoped to the fragment itself, so the ViewModel survives configuration changes along
        // with the fragment.
        mViewModel = new ViewModelProvider(this).get(getViewModel());
        // The fragment, rather than its view lifecycle, owns the binding's lifecycle.
        mViewBinding.setLifecycleOwner(this);
        return mViewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        registerViewModelObserver();
        initToolbar();
        initListener();
    }


    /**
     * 设置toobal
     */
    protected void initToolbar() {
    }


    protected void registerViewModelObserver() {

    }

    //告诉系统 加载的Layout
    protected abstract int getViewLayoutId();

    //反射创建 VM，
    protected abstract Class<VM> getViewModel();

    /**
     * 子类实现,实现初始化核心参数
     */
    protected void initData() {
    }


    /**
     * 子类实现，实现监听的设置
     */
    protected void initListener() {
    }

}
