/* Stand-in for the data-binding DataBindingComponent (android.databinding), which the binding
   compiler generates per app to hand out instance binding adapters. This project's bindings use
   only static adapters, so the component has no members. */
package android.databinding;

public interface DataBindingComponent {
}
