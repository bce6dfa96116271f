/* Stand-in for the share helper module's data-binding mapper (com.oven.umengsharecomponent.DataBinderMapperImpl),
   which the app's mappers list as a dependency. The module has no binding layouts in this
   project: like the library's own mapper, it maps no layout and no BR id, and has no
   dependencies of its own. */
package com.oven.umengsharecomponent;

public class DataBinderMapperImpl extends com.android.databinding.library.baseAdapters.DataBinderMapperImpl {
}
