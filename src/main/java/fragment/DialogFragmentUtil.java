/*
 * Reads a DialogFragment's private mShownByMe flag by reflection, returning false when the field
 * cannot be found or read.
 */
package fragment;

import androidx.fragment.app.DialogFragment;

import com.tencent.mars.xlog.Log;

import java.lang.reflect.Field;

public class DialogFragmentUtil {
    /**
     * Superclasses are matched by simple name only, starting from the direct superclass of the
     * given object's class.
     */
    public boolean isShownByMe(DialogFragment dialogFragment) {
        Class superClass = dialogFragment.getClass().getSuperclass();
        Log.e("FragmentUtil", "simpleName = "+ superClass.getSimpleName());
        // walk up to DialogFragment, which declares the private mShownByMe field
        while (!superClass.getSimpleName().equals(DialogFragment.class.getSimpleName())) {
            superClass = superClass.getSuperclass();
            Log.e("FragmentUtil", "superclass.getSuperclass = "+ superClass.getSimpleName());

        }
        try {
            Field mShownByMeField = superClass.getDeclaredField("mShownByMe");
            // The field is private, so access checks must be lifted before get is called.
            mShownByMeField.setAccessible(true);
            Log.e("FragmentUtil", "fragmentByTag is mShownByMe = "+ mShownByMeField.getName());
            boolean mShownByMe = (boolean) mShownByMeField.get(dialogFragment);
            Log.e("FragmentUtil", "fragmentByTag is mShownByMe = "+ mShownByMe);
            return mShownByMe;
        } catch (NoSuchFieldException e) {
            Log.e("FragmentUtil", "fragmentByTag is NoSuchFieldException = "+ android.util.Log.getStackTraceString(e));
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e("FragmentUtil", "fragmentByTag is IllegalAccessException = "+ android.util.Log.getStackTraceString(e));
        }

        // Reached only after a reflection exception, which has already been logged.
        return false;
    }

}
