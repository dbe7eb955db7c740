// Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler generates for
// each app (no artifact holds it): the type DataBinderMapperImpl's signatures name.
package androidx.databinding;

public interface DataBindingComponent {
}
