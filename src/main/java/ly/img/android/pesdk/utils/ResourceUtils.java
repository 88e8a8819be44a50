/*
 * Builds a class list from a string array resource, going depth-first into entries that point to
 * further arrays. Every other entry is loaded by name with Class.forName and checked against base,
 * so the result holds only subclasses of base.
 */
package ly.img.android.pesdk.utils;

import android.content.res.Resources;
import android.content.res.TypedArray;

import androidx.annotation.ArrayRes;

import java.util.ArrayList;

import ly.img.android.PESDK;

public class ResourceUtils {

    /**
     * Loads the classes named in a string array resource; an entry that refers to another array is loaded in its
     * place, in order.
     *
     * @param base the class all of them extend
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<? extends T>[] recursiveClassArrayLoad(@ArrayRes int arrayId, Class<T> base) {
        ArrayList<Class<? extends T>> classes = new ArrayList<>();
        addClasses(PESDK.getAppResource(), arrayId, base, classes);
        // E.g. [A, @array/more, B] with more = [C] gives A, C, B.
        return classes.toArray(new Class[0]);
    }

    private static <T> void addClasses(Resources resources, int arrayId, Class<T> base, ArrayList<Class<? extends T>> classes) {
        TypedArray array = resources.obtainTypedArray(arrayId);
        try {
            for (int i = 0; i < array.length(); i++) {
                // getResourceId returns 0 for an entry that is a plain string, which sends that
                // entry to the class branch.
                int reference = array.getResourceId(i, 0);
                if (reference != 0 && "array".equals(resources.getResourceTypeName(reference))) {
                    addClasses(resources, reference, base, classes);
                } else {
                    // asSubclass throws ClassCastException when the named class does not extend
                    // base; an unknown name throws ClassNotFoundException, which is rethrown
                    // below.
                    classes.add(Class.forName(array.getString(i)).asSubclass(base));
                }
            }
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            // Recycled in finally, so this also happens when a class fails to load.
            array.recycle();
        }
    }
}
