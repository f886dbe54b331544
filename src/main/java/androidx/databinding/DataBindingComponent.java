package androidx.databinding;

/**
 * The component interface that the data-binding compiler generates into each app. This app's
 * bindings use no instance binding adapters, so it declares none.
 */
public interface DataBindingComponent {
}
