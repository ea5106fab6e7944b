package androidx.databinding;

/**
 * The component the data-binding runtime hands to every binding. The app declares no instance
 * binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
