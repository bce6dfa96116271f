package com.teltavia.baesfortop;

/**
 * Data-binding mapper of the base-for-top module, which the friend-circle mapper lists as a dependency.
 * The module has no binding layouts in this project: like the library's own mapper, it maps no
 * layout and no BR id, and has no dependencies of its own.
 */
public class DataBinderMapperImpl extends com.android.databinding.library.baseAdapters.DataBinderMapperImpl {
}
