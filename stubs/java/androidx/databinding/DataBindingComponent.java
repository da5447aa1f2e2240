// Stand-in for the unserved data binding runtime (androidx.databinding): only what this app calls.
// The component handed to bindings; this app's layouts use no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
