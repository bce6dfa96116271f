package com.teltavia.videocomponet;

/**
 * Data-binding mapper of the video component, which the friend-circle mapper lists as a dependency.
 * The module has no binding layouts in this project: like the library's own mapper, it maps no
 * layout and no BR id, and has no dependencies of its own.
 */
public class DataBinderMapperImpl extends com.android.databinding.library.baseAdapters.DataBinderMapperImpl {
}
