/*
 * RecyclerView adapter base for a single data-binding layout: onCreateViewHolder inflates a fresh
 * binding from getItemContentViewId for each holder and wraps it, and onBindViewHolder hands that
 * holder's binding and the position to the subclass's onBindView2Holder.
 */
package com.framework.common_lib.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseVDBAdapter<VDB extends ViewDataBinding> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds only the binding created most recently; each row's own binding lives in its holder,
     * which is what binding uses.
     */
    protected VDB mBinding;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //每次都新建一个ViewDataBinding
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                getItemContentViewId(), parent, false);
        return new BaseVDBItemHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder creates only BaseVDBItemHolder instances.
        BaseVDBItemHolder vdbItemHolder = (BaseVDBItemHolder) holder;
        onBindView2Holder(vdbItemHolder.binding, position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    protected abstract int getItemContentViewId();

    protected abstract void onBindView2Holder(VDB binding, int position);

    public class BaseVDBItemHolder extends RecyclerView.ViewHolder {
        public VDB binding;

        public BaseVDBItemHolder(VDB binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
