/* Stand-in for the data-binding runtime's DataBindingUtil (android.databinding): inflates a
   layout and builds its binding. The binding class is found the way the binding compiler names it:
   layout "fragment_normal_video" of package P is bound by P.databinding.FragmentNormalVideoBindingImpl,
   made with its (DataBindingComponent, View) constructor. The layout's root must carry the tag
   "layout/<layout name>_0". */
package android.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class DataBindingUtil {

    private static DataBindingComponent sDefaultComponent;

    private DataBindingUtil() {
    }

    public static void setDefaultComponent(DataBindingComponent bindingComponent) {
        sDefaultComponent = bindingComponent;
    }

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (!useChildren) {
            return bind(bindingComponent, view, layoutId);
        }
        int added = parent.getChildCount() - startChildren;
        // Unlike the data-binding library, which binds a merge layout's several added roots
        // together, this stub throws UnsupportedOperationException unless exactly one root was
        // added.
        if (added != 1) {
            throw new UnsupportedOperationException("Layouts with " + added
                    + " root views (merge) are not supported");
        }
        return bind(bindingComponent, parent.getChildAt(parent.getChildCount() - 1), layoutId);
    }

    /** The binding of root, made now unless root is already bound. */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root,
            int layoutId) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return (T) existing;
        }
        Resources res = root.getResources();
        String layoutName = res.getResourceEntryName(layoutId);
        String expectedTag = "layout/" + layoutName + "_0";
        if (!expectedTag.equals(root.getTag())) {
            throw new IllegalArgumentException("The tag for " + layoutName + " is invalid. Expected "
                    + expectedTag + ", received: " + root.getTag());
        }
        // This stub finds the binding class by reflection from the layout's package and name, for
        // example layout "fragment_normal_video" gives
        // ".databinding.FragmentNormalVideoBindingImpl". The data-binding library asks the
        // generated DataBinderMapper instead.
        String className = res.getResourcePackageName(layoutId) + ".databinding."
                + camelCase(layoutName) + "BindingImpl";
        try {
            Class<?> type = Class.forName(className, true, DataBindingUtil.class.getClassLoader());
            Constructor<?> constructor = type.getConstructor(DataBindingComponent.class, View.class);
            return (T) constructor.newInstance(bindingComponent, root);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException("Could not bind layout " + layoutName, cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No binding class " + className + " for layout "
                    + layoutName, e);
        }
    }

    private static String camelCase(String layoutName) {
        StringBuilder sb = new StringBuilder();
        for (String part : layoutName.split("_")) {
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return sb.toString();
    }
}
