// Stand-in for the data-binding runtime's DataBindingComponent (androidx.databinding:databinding-runtime): the binding adapters' holder.
package androidx.databinding;

public interface DataBindingComponent {
}
