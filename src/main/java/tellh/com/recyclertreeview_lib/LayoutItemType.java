package tellh.com.recyclertreeview_lib;

/**
 * Content of a tree row, or a binder: the layout id pairs a row's content with the binder that
 * inflates and binds it.
 */
public interface LayoutItemType {
    /**
     * Used both as the row's view type and as the layout resource inflated for it.
     */
    int getLayoutId();
}
