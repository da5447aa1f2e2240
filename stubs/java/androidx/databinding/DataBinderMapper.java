// Stand-in for the unserved data binding runtime (androidx.databinding): only what this app calls.
// The app's androidx.databinding.DataBinderMapperImpl implements this to create the binding of a layout.
package androidx.databinding;

import android.view.View;

public interface DataBinderMapper {
    /** The binding for a view tree inflated from layoutId, or null when the layout has none. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View root, int layoutId);
}
