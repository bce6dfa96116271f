/*
 * Drives one video list item from an ItemViewModel. Each of eight model properties owns a dirty
 * bit from 0x2 to 0x80, with 0x1 marking a model swap and 0x100 a full rebind. setModel and
 * onChangeModel set these bits under lock and request a rebind. executeBindings snapshots the
 * mask, reads each getter whose property bit, 0x1 or 0x100 is set, and turns booleans into View
 * visibility. It then writes text, drawables, visibility and the player thumbnail. Three click
 * callbacks are created once in the constructor, attached only on a full rebind, and all route
 * through _internalCallbackOnClick to the model's bind adapter.
 */
package com.teltavia.beibei.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavia.beibei.BR;
import com.teltavia.beibei.R;
import com.teltavia.beibei.binding.view.XHLVideoViewBinding;
import com.teltavia.beibei.generated.callback.OnClickListener;
import com.teltavia.beibei.video.normal.ItemViewModel;
import com.teltavia.beibei.video.normal.NormalVideoAdapter;
import com.teltavia.beibei.video.normal.ShareDrawable;
import com.teltavia.videocomponet.customview.XHLVideoView;

public class ItemNormalVideoBindingImpl extends ItemNormalVideoBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The two views that carry ids but no bound expression are placed by id into slots 9 and 10 of
    // the mapped array.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.v_item_normal_video_bottom_bar_locator, 9);
    sViewsWithIds.put(R.id.iv_item_normal_video_view_count, 10);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  // listeners
  private final View.OnClickListener mCallback2;
  private final View.OnClickListener mCallback3;
  /**
   * Each callback wraps this binding with a fixed source id (1, 2 or 3) that
   * _internalCallbackOnClick switches on.
   */
  private final View.OnClickListener mCallback1;

  public ItemNormalVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // 11 slots: 0 is the root, 1 to 8 are views found by binding tag, and 9 and 10 come from
      // sViewsWithIds.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private ItemNormalVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 1
      , (ImageView) bindings[5]
      , (ImageView) bindings[4]
      , (ImageView) bindings[10]
      , (TextView) bindings[7]
      , (TextView) bindings[6]
      , (View) bindings[9]
      , (View) bindings[3]
      , (View) bindings[2]
      , (TextView) bindings[8]
      , (XHLVideoView) bindings[1]
      );
      // Only views found by tag get their tag cleared; the slot 9 and 10 views were located by id
      // and are left untouched.
      this.ivItemNormalVideoMore.setTag(null);
      this.ivItemNormalVideoMute.setTag(null);
      this.mboundView0 = (ConstraintLayout) bindings[0];
      this.mboundView0.setTag(null);
      this.tvItemNormalVideoCoverTitle.setTag(null);
      this.tvItemNormalVideoViewCount.setTag(null);
      this.vItemNormalVideoMuteLocator.setTag(null);
      this.vItemNormalVideoTitleBg.setTag(null);
      this.vItemNormalVideoTriggerAreaLeft.setTag(null);
      this.xvvItemNormalVideoPlayer.setTag(null);
      setRootTag(root);
      // listeners
      mCallback2 = new OnClickListener(this, 2);
      mCallback3 = new OnClickListener(this, 3);
      mCallback1 = new OnClickListener(this, 1);
      invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x100 is part of every mask in executeBindings and is the only bit that attaches click
        // listeners, so this forces every branch to run.
        mDirtyFlags = 0x100L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Uses the same lock as the code that sets and clears the mask.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any other variable id returns false without changing anything.
    if (BR.model == variableId) {
      setModel((ItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setModel(@Nullable ItemViewModel Model) {
    // Moves the slot-0 property listener onto the new model, so its notifications reach
    // onChangeModel; a null model only removes the old listener.
    updateRegistration(0, Model);
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeModel((ItemViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeModel(ItemViewModel Model, int fieldId) {
    switch (fieldId) {
      // A notification for all properties maps to 0x1. That bit is in every property mask, so
      // every getter is re-read, while click listeners are not reattached.
      case BR._all : {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      case BR.imageUrl : {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
      case BR.playing : {
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
      case BR.videoControllerShowing : {
        synchronized(this) {
          mDirtyFlags |= 0x8L;
        }
        return true;
      }
      case BR.mute : {
        synchronized(this) {
          mDirtyFlags |= 0x10L;
        }
        return true;
      }
      case BR.shareDrawable : {
        synchronized(this) {
          mDirtyFlags |= 0x20L;
        }
        return true;
      }
      case BR.viewCount : {
        synchronized(this) {
          mDirtyFlags |= 0x40L;
        }
        return true;
      }
      case BR.videoTitle : {
        synchronized(this) {
          mDirtyFlags |= 0x80L;
        }
        return true;
      }
    }
    // Other property ids leave the mask alone and return false, so no rebind is requested.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear happen in one locked step, so changes made during the pass set new bits
      // for a later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ItemViewModel model = mModel;
    String modelVideoTitle = null;
    String modelViewCount = null;
    ShareDrawable modelShareDrawable = null;
    boolean modelPlaying = false;
    boolean modelMute = false;
    String modelImageUrl = null;
    boolean modelVideoControllerShowing = false;
    boolean modelMuteModelPlaying = false;
    int modelVideoControllerShowingViewVisibleViewGone = 0;
    int modelPlayingViewGoneViewVisible = 0;
    int modelMuteModelPlayingViewVisibleViewGone = 0;

    // 0x1ff is the union of all nine bits, so this block is skipped only when nothing relevant is
    // dirty.
    if ((dirtyFlags & 0x1ffL) != 0) {


      // Each mask is the property bit plus 0x1 and 0x100; for example, 0x181 is videoTitle 0x80 +
      // model 0x1 + full rebind 0x100.
      if ((dirtyFlags & 0x181L) != 0) {

        if (model != null) {
          // read model.videoTitle
          modelVideoTitle = model.getVideoTitle();
        }
      }
      if ((dirtyFlags & 0x141L) != 0) {

        if (model != null) {
          // read model.viewCount
          modelViewCount = model.getViewCount();
        }
      }
      if ((dirtyFlags & 0x121L) != 0) {

        if (model != null) {
          // read model.shareDrawable
          modelShareDrawable = model.getShareDrawable();
        }
      }
      // 0x103 is imageUrl 0x2 plus the swap and full-rebind bits.
      if ((dirtyFlags & 0x103L) != 0) {

        if (model != null) {
          // read model.imageUrl
          modelImageUrl = model.getImageUrl();
        }
      }
      // 0x109 is videoControllerShowing 0x8 plus swap and full rebind.
      if ((dirtyFlags & 0x109L) != 0) {


        if (model != null) {
          // read model.videoControllerShowing
          modelVideoControllerShowing = model.isVideoControllerShowing();
        }
        if((dirtyFlags & 0x109L) != 0) {
          if(modelVideoControllerShowing) {
                  dirtyFlags |= 0x400L;
          }
          else {
                  dirtyFlags |= 0x200L;
          }
        }


        // read model.videoControllerShowing ? View.VISIBLE : View.GONE
        modelVideoControllerShowingViewVisibleViewGone = ((modelVideoControllerShowing) ? (View.VISIBLE) : (View.GONE));
      }
      // 0x115 includes both mute 0x10 and playing 0x4, because the mute button's visibility
      // depends on both values.
      if ((dirtyFlags & 0x115L) != 0) {

        if (model != null) {
          // read model.mute
          modelMute = model.isMute();
        }
        if((dirtyFlags & 0x115L) != 0) {
          if(modelMute) {
              // Records that mute is true, so the block below reads playing even when the playing
              // bit was not set.
              dirtyFlags |= 0x10000L;
          }
          else {
              dirtyFlags |= 0x8000L;
          }
        }
      }
      // Skipped when only mute changed, which leaves modelPlaying at false unless the 0x10000
      // block below reads it.
      if ((dirtyFlags & 0x105L) != 0) {

        if (model != null) {
          // read model.playing
          modelPlaying = model.isPlaying();
        }
        if((dirtyFlags & 0x105L) != 0) {
          if(modelPlaying) {
                  dirtyFlags |= 0x1000L;
          }
          else {
                  dirtyFlags |= 0x800L;
          }
        }


        // read model.playing ? View.GONE : View.VISIBLE
        modelPlayingViewGoneViewVisible = ((modelPlaying) ? (View.GONE) : (View.VISIBLE));
      }
    }
    // model.playing is only needed for the mute button when model.mute is true
    if ((dirtyFlags & 0x10000L) != 0) {

      // Example: dirty is 0x10 with mute true and playing true. The 0x105 block is skipped, the
      // 0x115 block sets 0x10000, and this read sets playing to true, so the mute button becomes
      // VISIBLE.
      if (model != null) {
        // read model.playing
        modelPlaying = model.isPlaying();
      }
      // With only the mute bit set, this test is false and the flags are left unchanged.
      if((dirtyFlags & 0x105L) != 0) {
        if(modelPlaying) {
                dirtyFlags |= 0x1000L;
        }
        else {
                dirtyFlags |= 0x800L;
        }
      }
    }
    if ((dirtyFlags & 0x115L) != 0) {

      // read model.mute ? model.playing : false
      modelMuteModelPlaying = ((modelMute) ? (modelPlaying) : (false));
      if((dirtyFlags & 0x115L) != 0) {
        if(modelMuteModelPlaying) {
                dirtyFlags |= 0x4000L;
        }
        else {
                dirtyFlags |= 0x2000L;
        }
      }


      // read (model.mute ? model.playing : false) ? View.VISIBLE : View.GONE
      modelMuteModelPlayingViewVisibleViewGone = ((modelMuteModelPlaying) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x109L) != 0) {

      // The mute locator is shown only while the video controller is showing.
      this.vItemNormalVideoMuteLocator.setVisibility(modelVideoControllerShowingViewVisibleViewGone);
    }
    if ((dirtyFlags & 0x121L) != 0) {

      // A null model gives a null drawable, which is passed through as is.
      ImageViewBindingAdapter.setImageDrawable(this.ivItemNormalVideoMore, modelShareDrawable);
    }
    if ((dirtyFlags & 0x100L) != 0) {

      // Attached only under 0x100. The callbacks read mModel at click time, so a model swap needs
      // no reattaching.
      this.ivItemNormalVideoMore.setOnClickListener(mCallback2);
      this.ivItemNormalVideoMute.setOnClickListener(mCallback1);
      this.vItemNormalVideoTriggerAreaLeft.setOnClickListener(mCallback3);
    }
    if ((dirtyFlags & 0x115L) != 0) {

      this.ivItemNormalVideoMute.setVisibility(modelMuteModelPlayingViewVisibleViewGone);
    }
    if ((dirtyFlags & 0x181L) != 0) {

      TextViewBindingAdapter.setText(this.tvItemNormalVideoCoverTitle, modelVideoTitle);
    }
    if ((dirtyFlags & 0x141L) != 0) {

      TextViewBindingAdapter.setText(this.tvItemNormalVideoViewCount, modelViewCount);
    }
    if ((dirtyFlags & 0x105L) != 0) {

      // The title background is hidden while playing and shown otherwise.
      this.vItemNormalVideoTitleBg.setVisibility(modelPlayingViewGoneViewVisible);
    }
    if ((dirtyFlags & 0x103L) != 0) {

      // The default drawable is looked up on each pass that reaches this branch and is handed to
      // XHLVideoViewBinding with the URL, which is null when there is no model.
      XHLVideoViewBinding.createAndBindThumbImageView(this.xvvItemNormalVideoPlayer, modelImageUrl, getDrawableFromResource(this.xvvItemNormalVideoPlayer, R.drawable.icon_default2x1));
    }
  }
  // Listener Stub Implementations
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    // All three source ids forward the clicked view and the current model to onItemClick, so the
    // adapter tells the three targets apart by the view.
    switch(sourceId) {
      case 2: {
        // Reads mModel at click time. A click before any model is set, or when the model has no
        // bind adapter, does nothing.
        ItemViewModel model = mModel;
        // verify model not null
        if (model != null) {
            // read model.bindAdapter
            NormalVideoAdapter modelBindAdapter = model.getBindAdapter();
            // verify bindAdapter not null
            if (modelBindAdapter != null) {
              modelBindAdapter.onItemClick(callbackArg_0, model);
            }
        }
        break;
      }
      case 3: {
        ItemViewModel model = mModel;
        // verify model not null
        if (model != null) {
            // read model.bindAdapter
            NormalVideoAdapter modelBindAdapter = model.getBindAdapter();
            // verify bindAdapter not null
            if (modelBindAdapter != null) {
              modelBindAdapter.onItemClick(callbackArg_0, model);
            }
        }
        break;
      }
      case 1: {
        ItemViewModel model = mModel;
        // verify model not null
        if (model != null) {
            // read model.bindAdapter
            NormalVideoAdapter modelBindAdapter = model.getBindAdapter();
            // verify bindAdapter not null
            if (modelBindAdapter != null) {
              modelBindAdapter.onItemClick(callbackArg_0, model);
            }
        }
        break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      0x1L: model
      0x2L: model.imageUrl
      0x4L: model.playing
      0x8L: model.videoControllerShowing
      0x10L: model.mute
      0x20L: model.shareDrawable
      0x40L: model.viewCount
      0x80L: model.videoTitle
      0x100L: full rebind
  */
}
