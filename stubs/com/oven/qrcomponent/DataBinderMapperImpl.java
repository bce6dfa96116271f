/* Stand-in for the QR code module's data-binding mapper (com.oven.qrcomponent.DataBinderMapperImpl),
   which the app's mappers list as a dependency. The module has no binding layouts in this
   project: like the library's own mapper, it maps no layout and no BR id, and has no
   dependencies of its own. */
package com.oven.qrcomponent;

public class DataBinderMapperImpl extends com.android.databinding.library.baseAdapters.DataBinderMapperImpl {
}
