/*
 * Checks both directions of PluginBundleWrapper. wrap moves parcelable values (single, list,
 * sparse array and array) into a nested bundle under KEY, while strings, string lists, an empty
 * parcelable list and plain bundles stay at the top. unwrap, given a class loader, puts them back
 * as the very same objects. Null bundles and bundles holding only primitives come through
 * unchanged.
 */
package com.evvira.rogers.vplugin.grab.a;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PluginBundleWrapperTest {
    private static final String KEY = "ave:non-primitive-bundle-wrapper";

    @Test
    public void wrapMovesParcelablesAsideAndUnwrapRestoresThem() {
        // An empty subclass gives a loader distinct from the test's, with Parcelable's loader as
        // parent so the proxy can still implement Parcelable.
        ClassLoader other = new ClassLoader(Parcelable.class.getClassLoader()) {
        };
        Object foreign = Proxy.newProxyInstance(other, new Class<?>[]{Parcelable.class}, (p, m, a) -> null);
        Bundle inner = new Bundle();
        ArrayList<Bundle> list = new ArrayList<>(Arrays.asList(inner));
        SparseArray<Bundle> sparse = new SparseArray<>();
        Bundle[] arr = {inner};
        Bundle b = new Bundle();
        b.putParcelable("foreign", (Parcelable) foreign);
        b.putParcelableArrayList("list", list);
        b.putSparseParcelableArray("sparse", sparse);
        b.putParcelableArray("arr", arr);
        b.putString("s", "v");
        b.putStringArrayList("strs", new ArrayList<>(Arrays.asList("x")));
        b.putParcelableArrayList("empty", new ArrayList<>());
        b.putBundle("inner", inner);
        PluginBundleWrapper.wrap(b);
        // Keys go through a TreeSet so the check does not depend on Bundle iteration order; KEY
        // sorts first because it starts with a.
        assertEquals("[" + KEY + ", empty, inner, s, strs]", new TreeSet<>(b.keySet()).toString());
        assertEquals("[arr, foreign, list, sparse]", new TreeSet<>(b.getBundle(KEY).keySet()).toString());
        PluginBundleWrapper.unwrap(b, getClass().getClassLoader());
        assertEquals("[arr, empty, foreign, inner, list, s, sparse, strs]", new TreeSet<>(b.keySet()).toString());
        // assertSame shows unwrap hands back the original objects, not copies.
        assertSame(foreign, b.get("foreign"));
        assertSame(list, b.get("list"));
        assertSame(sparse, b.get("sparse"));
        assertSame(arr, b.get("arr"));
    }

    @Test
    public void nullAndPlainBundlesAreLeftAlone() {
        // Passing null to either method must not throw.
        PluginBundleWrapper.wrap(null);
        PluginBundleWrapper.unwrap(null, getClass().getClassLoader());
        Bundle b = new Bundle();
        b.putInt("i", 1);
        PluginBundleWrapper.wrap(b);
        assertEquals("[i]", new TreeSet<>(b.keySet()).toString());
    }
}
