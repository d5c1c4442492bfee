/*
 * Collects Parcelable values whose class did not come from the loader that loaded Bundle, lists
 * whose first element is Parcelable, every SparseArray and arrays of a Parcelable type into a
 * nested bundle under one fixed key, and removes them from the top level. unwrap reverses this by
 * giving both bundles the supplied loader and copying the nested entries back. Call wrap before
 * the bundle is handed on and unwrap before its values are read.
 */
package com.evvira.rogers.vplugin.grab.a;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Set;

/**
 * Moves values whose classes are not loaded by the framework class loader into a nested bundle,
 * so they can be restored later with the right class loader.
 */
public class PluginBundleWrapper {
    private static final String WRAPPER_KEY = "ave:non-primitive-bundle-wrapper";

    public static void unwrap(Bundle bundle, ClassLoader hostLoader) {
        if (bundle == null) {
            return;
        }
        // Set before getBundle so unparcelling the outer bundle resolves classes with the host
        // loader.
        bundle.setClassLoader(hostLoader);
        Bundle wrapper = bundle.getBundle(WRAPPER_KEY);
        if (wrapper == null) {
            return;
        }
        // Dropping the key first keeps the nested bundle itself from remaining as a value after
        // the merge.
        bundle.remove(WRAPPER_KEY);
        wrapper.setClassLoader(hostLoader);
        bundle.putAll(wrapper);
    }

    public static void wrap(Bundle bundle) {
        final ClassLoader bundleClassLoader = Bundle.class.getClassLoader();
        if (bundle == null) {
            return;
        }
        Bundle newBundle = new Bundle();
        Set<String> keySet = bundle.keySet();
        for (String key : keySet) {
            Object object = bundle.get(key);
            if (object instanceof Parcelable && object.getClass().getClassLoader() != bundleClassLoader) {
                newBundle.putParcelable(key, (Parcelable) object);
                continue;
            }
            // Only the first element is checked; an empty list stays at the top level.
            if (object instanceof ArrayList) {
                if (((ArrayList) object).isEmpty()) {
                    continue;
                }
                Object first = ((ArrayList) object).get(0);
                if (first instanceof Parcelable) {
                    newBundle.putParcelableArrayList(key, (ArrayList<? extends Parcelable>) object);
                }
                continue;
            }
            if (object instanceof SparseArray) {
                newBundle.putSparseParcelableArray(key, (SparseArray<? extends  Parcelable>) object);
                continue;
            }
            if (object != null) {
                Class objectClass = object.getClass();
                if (objectClass.isArray() && Parcelable.class.isAssignableFrom(objectClass.getComponentType())) {
                    newBundle.putParcelableArray(key, (Parcelable[])object);
                }
            }
        }
        // Keys are removed only after the loop, since the loop walks the bundle's own key set.
        if (!newBundle.isEmpty()) {
            Set<String> newBundleKeySet = newBundle.keySet();
            for(String key : newBundleKeySet){
                bundle.remove(key);
            }
            bundle.putBundle(WRAPPER_KEY, newBundle);
        }
    }

}
