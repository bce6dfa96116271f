/*
 * Typed binding for the item_normal_video layout. It exposes ten public final view references:
 * three ImageViews, three TextViews, three plain Views and the XHLVideoView player. It also holds
 * the bindable ItemViewModel, and setModel is left to the subclass that applies the model to these
 * views. The static inflate and bind helpers mirror the fragment binding's, using
 * R.layout.item_normal_video. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent().
 */
package com.teltavia.beibei.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.video.normal.ItemViewModel;
import com.teltavia.videocomponet.customview.XHLVideoView;

public abstract class ItemNormalVideoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivItemNormalVideoMore;

  @NonNull
  public final ImageView ivItemNormalVideoMute;

  @NonNull
  public final ImageView ivItemNormalVideoViewCount;

  @NonNull
  public final TextView tvItemNormalVideoCoverTitle;

  @NonNull
  public final TextView tvItemNormalVideoViewCount;

  @NonNull
  public final View vItemNormalVideoBottomBarLocator;

  @NonNull
  public final View vItemNormalVideoMuteLocator;

  @NonNull
  public final View vItemNormalVideoTitleBg;

  @NonNull
  public final TextView vItemNormalVideoTriggerAreaLeft;

  @NonNull
  public final XHLVideoView xvvItemNormalVideoPlayer;

  /**
   * Assigned only through the subclass's setModel; getModel returns it as-is, so null until a
   * model is set.
   */
  @Bindable
  protected ItemViewModel mModel;

  /**
   * The subclass passes each view from its mapped array in a fixed order, so adding a view means
   * changing both this signature and that order.
   */
  protected ItemNormalVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivItemNormalVideoMore, ImageView ivItemNormalVideoMute,
      ImageView ivItemNormalVideoViewCount, TextView tvItemNormalVideoCoverTitle,
      TextView tvItemNormalVideoViewCount, View vItemNormalVideoBottomBarLocator,
      View vItemNormalVideoMuteLocator, View vItemNormalVideoTitleBg,
      TextView vItemNormalVideoTriggerAreaLeft, XHLVideoView xvvItemNormalVideoPlayer) {
    // The superclass must be set up before the view fields are assigned, because Java requires
    // super to come first.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItemNormalVideoMore = ivItemNormalVideoMore;
    this.ivItemNormalVideoMute = ivItemNormalVideoMute;
    this.ivItemNormalVideoViewCount = ivItemNormalVideoViewCount;
    this.tvItemNormalVideoCoverTitle = tvItemNormalVideoCoverTitle;
    this.tvItemNormalVideoViewCount = tvItemNormalVideoViewCount;
    this.vItemNormalVideoBottomBarLocator = vItemNormalVideoBottomBarLocator;
    this.vItemNormalVideoMuteLocator = vItemNormalVideoMuteLocator;
    this.vItemNormalVideoTitleBg = vItemNormalVideoTitleBg;
    this.vItemNormalVideoTriggerAreaLeft = vItemNormalVideoTriggerAreaLeft;
    this.xvvItemNormalVideoPlayer = xvvItemNormalVideoPlayer;
  }

  public abstract void setModel(@Nullable ItemViewModel model);

  @Nullable
  public ItemViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static ItemNormalVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; attachToRoot decides, as with LayoutInflater, whether the new view is
    // added to root.
    return ItemNormalVideoBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNormalVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemNormalVideoBinding>inflateInternal(inflater, R.layout.item_normal_video, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNormalVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return ItemNormalVideoBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNormalVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false give a detached view with no parent layout params.
    return ViewDataBinding.<ItemNormalVideoBinding>inflateInternal(inflater, R.layout.item_normal_video, null, false, component);
  }

  @NonNull
  public static ItemNormalVideoBinding bind(@NonNull View view) {
    return ItemNormalVideoBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNormalVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when the view's layout maps to an ItemNormalVideoBinding.
    return (ItemNormalVideoBinding)bind(component, view, R.layout.item_normal_video);
  }
}
