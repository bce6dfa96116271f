/*
 * Typed binding for the fragment_normal_video layout. It exposes the list RecyclerView and the
 * SmartRefreshLayout as public final view references and holds the bindable
 * NormalVideoFragment.ViewModel. setModel is left to a subclass, which records the change and
 * schedules the rebind. Every static inflate and bind helper funnels into
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_normal_video. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.teltavia.beibei.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teltavia.beibei.R;
import com.teltavia.beibei.video.normal.NormalVideoFragment;

public abstract class FragmentNormalVideoBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvFragmentNormalVideoList;

  @NonNull
  public final SmartRefreshLayout srlFragmentNormalVideoRefresher;

  /**
   * Written only by the subclass's setModel; getModel returns it unchanged, so it stays null until
   * a model is set.
   */
  @Bindable
  protected NormalVideoFragment.ViewModel mModel;

  /**
   * _localFieldCount tells the superclass how many observable slots to track. The two views arrive
   * from the subclass's mapped view array, and each argument's position must match that array.
   */
  protected FragmentNormalVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvFragmentNormalVideoList, SmartRefreshLayout srlFragmentNormalVideoRefresher) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvFragmentNormalVideoList = rvFragmentNormalVideoList;
    this.srlFragmentNormalVideoRefresher = srlFragmentNormalVideoRefresher;
  }

  public abstract void setModel(@Nullable NormalVideoFragment.ViewModel model);

  @Nullable
  public NormalVideoFragment.ViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentNormalVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; as with LayoutInflater, attachToRoot decides whether the inflated view is
    // added to root.
    return FragmentNormalVideoBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNormalVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNormalVideoBinding>inflateInternal(inflater, R.layout.fragment_normal_video, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNormalVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return FragmentNormalVideoBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNormalVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false means the returned view has no parent and is not attached
    // anywhere.
    return ViewDataBinding.<FragmentNormalVideoBinding>inflateInternal(inflater, R.layout.fragment_normal_video, null, false, component);
  }

  @NonNull
  public static FragmentNormalVideoBinding bind(@NonNull View view) {
    return FragmentNormalVideoBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNormalVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout resolves to a FragmentNormalVideoBinding.
    return (FragmentNormalVideoBinding)bind(component, view, R.layout.fragment_normal_video);
  }
}
