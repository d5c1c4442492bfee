package com.tencent.mtt.hippy.uimanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.HippyRootView;
import com.tencent.mtt.hippy.annotation.HippyController;
import com.tencent.mtt.hippy.annotation.HippyControllerProps;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.utils.ArgumentUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Hippy engine's controller manager. With no JS running, the calls the render
 * tree would make are public here: createView / updateView / dispatchUIFunction by view id, and
 * findView. Views are made by component name from the packages' controllers, plus a built-in "Text"
 * (an Android TextView with prop "text"). Root views are found by their instance id.
 */
public class ControllerManager {

    private final Map<String, HippyViewController> mControllers = new HashMap<>();
    private final Map<Integer, View> mViews = new ConcurrentHashMap<>();
    private final Map<Integer, HippyViewController> mViewControllers = new ConcurrentHashMap<>();

    public ControllerManager(List<HippyAPIProvider> packages) {
        mControllers.put("Text", new TextController());
        for (HippyAPIProvider provider : packages) {
            List<Class<? extends HippyViewController>> controllers = provider.getControllers();
            if (controllers == null) {
                continue;
            }
            for (Class<? extends HippyViewController> cls : controllers) {
                HippyController annotation = cls.getAnnotation(HippyController.class);
                if (annotation == null) {
                    continue;
                }
                try {
                    mControllers.put(annotation.name(), cls.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public void addRootView(HippyRootView root) {
        mViews.put(root.getId(), root);
    }

    /** Forgets the root view and every view under it. */
    public void deleteRootView(HippyRootView root) {
        mViews.values().removeIf(view -> {
            for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
                if (p == root) {
                    return true;
                }
            }
            return view == root;
        });
        mViewControllers.keySet().retainAll(mViews.keySet());
    }

    /**
     * Makes a view of the component className, gives it the id and props, and adds it to the view
     * (root view or container) with id parentId.
     */
    public View createView(int parentId, int id, String className, HippyMap props) {
        HippyViewController controller = mControllers.get(className);
        if (controller == null) {
            throw new IllegalArgumentException("no controller " + className);
        }
        ViewGroup parent = (ViewGroup) mViews.get(parentId);
        View view = controller.createViewImpl(parent.getContext());
        view.setId(id);
        mViews.put(id, view);
        mViewControllers.put(id, controller);
        updateView(id, props);
        parent.addView(view);
        return view;
    }

    /** Sets each prop through the controller method of that HippyControllerProps name; null sets the default. */
    public void updateView(int id, HippyMap props) {
        HippyViewController controller = mViewControllers.get(id);
        View view = mViews.get(id);
        if (props == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            for (Method method : controller.getClass().getMethods()) {
                HippyControllerProps prop = method.getAnnotation(HippyControllerProps.class);
                if (prop == null || method.isBridge() || !prop.name().equals(entry.getKey())) {
                    continue;
                }
                Object value = entry.getValue() != null ? entry.getValue() : defaultValue(prop);
                ArgumentUtils.invoke(method, controller, view,
                        ArgumentUtils.convert(value, method.getParameterTypes()[1]));
            }
        }
    }

    public void dispatchUIFunction(int id, String functionName, HippyArray params) {
        mViewControllers.get(id).dispatchFunction(mViews.get(id), functionName, params);
    }

    public View findView(int id) {
        return mViews.get(id);
    }

    private static Object defaultValue(HippyControllerProps prop) {
        switch (prop.defaultType()) {
            case HippyControllerProps.NUMBER:
                return prop.defaultNumber();
            case HippyControllerProps.STRING:
                return prop.defaultString();
            default:
                return null;
        }
    }

    /** The built-in "Text" component. */
    public static class TextController extends HippyViewController<TextView> {

        @Override
        protected View createViewImpl(Context context) {
            return new TextView(context);
        }

        @HippyControllerProps(name = "text", defaultType = HippyControllerProps.STRING)
        public void setText(TextView view, String text) {
            view.setText(text);
        }
    }
}
