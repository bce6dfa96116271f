/*
 * Keeps the normal-video fragment's list and refresher in step with its ViewModel through a
 * three-bit dirty mask. setModel and onChangeModel set bits under the object's lock and request a
 * rebind. executeBindings later takes and clears the mask, reads only the model getters that the
 * set bits need, and pushes those values through RecyclerViewBinding and
 * SmartRefreshLayoutBinding. A change to the model's adapter property rebinds only the adapter. A
 * new model or invalidateAll also rebinds the layout manager and both refresh listeners.
 */
package com.teltavia.beibei.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teltavia.beibei.BR;
import com.teltavia.beibei.binding.view.RecyclerViewBinding;
import com.teltavia.beibei.binding.view.SmartRefreshLayoutBinding;
import com.teltavia.beibei.video.normal.NormalVideoAdapter;
import com.teltavia.beibei.video.normal.NormalVideoFragment;

public class FragmentNormalVideoBindingImpl extends FragmentNormalVideoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public FragmentNormalVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // mapBindings collects 3 tagged views: slot 0 is the root, 1 the refresher and 2 the list.
      // sViewsWithIds is null because every needed view is found by its binding tag.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FragmentNormalVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // One local field, the model, which updateRegistration observes in slot 0.
      super(bindingComponent, root, 1
      , (RecyclerView) bindings[2]
      , (SmartRefreshLayout) bindings[1]
      );
      this.mboundView0 = (ConstraintLayout) bindings[0];
      // Clears the tags that mapBindings used to locate these views.
      this.mboundView0.setTag(null);
      this.rvFragmentNormalVideoList.setTag(null);
      this.srlFragmentNormalVideoRefresher.setTag(null);
      setRootTag(root);
      // Runs last, so the first pass binds everything from whatever model is present; with no
      // model, adapter, layout manager and listeners are all bound to null.
      invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning rather than OR-ing replaces the initial all-ones value. 0x4 passes both the
        // 0x7 and 0x5 tests in executeBindings, so every view property is rebound.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads under the same lock the writers use, so a bit set by another thread is seen.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any other id returns false, letting the caller know this layout has no such variable.
    if (BR.model == variableId) {
      setModel((NormalVideoFragment.ViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setModel(@Nullable NormalVideoFragment.ViewModel Model) {
    // Moves the slot-0 property listener from the previous model to this one, so the new model's
    // changes arrive in onFieldChange case 0; a null model just drops the listener.
    updateRegistration(0, Model);
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // The same id that setVariable accepts, so observers of this binding see the model swap.
    notifyPropertyChanged(BR.model);
    // Only schedules executeBindings; the views change on the next binding pass, not here.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the only slot registered, so every other id returns false.
        return onChangeModel((NormalVideoFragment.ViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeModel(NormalVideoFragment.ViewModel Model, int fieldId) {
    switch (fieldId) {
      // A notification for all properties is treated like a model swap (0x1), so all four getters
      // are re-read.
      case BR._all : {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      // adapter only re-reads the adapter. The layout manager and listeners are picked up only
      // on a model swap or a full rebind.
      case BR.adapter : {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    // Any other property id sets no bit and returns false, so no rebind is requested.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear happen together under the lock. A change that arrives while binding
      // sets fresh bits and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    NormalVideoFragment.ViewModel model = mModel;
    NormalVideoAdapter modelAdapter = null;
    RecyclerView.LayoutManager modelLayoutManager = null;
    OnLoadMoreListener modelOnLoadMoreListener = null;
    OnRefreshListener modelOnRefreshListener = null;

    // 0x7 covers model (0x1), adapter (0x2) and full rebind (0x4).
    if ((dirtyFlags & 0x7L) != 0) {


      // With a null model every value stays null and is still bound. Example: dirty 0x2 passes
      // only the 0x7 test, so the adapter is read and rebound while the layout manager and
      // listeners are left as they were.
      if (model != null) {
        // read model.adapter
        modelAdapter = model.getAdapter();
      }
      // 0x5 is a model swap or full rebind only; adapter alone skips these reads.
      if ((dirtyFlags & 0x5L) != 0) {

        if (model != null) {
          // read model.onLoadMoreListener
          modelOnLoadMoreListener = model.getOnLoadMoreListener();
          // read model.onRefreshListener
          modelOnRefreshListener = model.getOnRefreshListener();
          // read model.layoutManager
          modelLayoutManager = model.getLayoutManager();
        }
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // Runs whenever any of the three bits is set, so the adapter is refreshed on every kind of
      // change.
      RecyclerViewBinding.bindAdapter(this.rvFragmentNormalVideoList, modelAdapter);
    }
    if ((dirtyFlags & 0x5L) != 0) {

      // Bound together under 0x5. An adapter-only change (0x2) never touches the layout manager or
      // either listener.
      RecyclerViewBinding.bindLayoutManager(this.rvFragmentNormalVideoList, modelLayoutManager);
      SmartRefreshLayoutBinding.bindOnLoadMoreListener(this.srlFragmentNormalVideoRefresher, modelOnLoadMoreListener);
      SmartRefreshLayoutBinding.bindOnRefreshListener(this.srlFragmentNormalVideoRefresher, modelOnRefreshListener);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      0x1L: model
      0x2L: model.adapter
      0x4L: full rebind
  */
}
