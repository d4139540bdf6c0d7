// Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler
// generates per app (one getter per @BindingAdapter class) and no artifact serves. The app's
// layouts use no instance binding adapters, so the interface has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
