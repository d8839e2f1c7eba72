/*
 * Reflection lookups and permission checks. The find and match helpers scan a class's own declared
 * methods or fields for PermissionGranted, PermissionDenied or PermissionRationale entries whose
 * requestCode equals the given code, returning the first hit or null. Inherited members are never
 * seen, because only getDeclaredMethods and getDeclaredFields are used. hasPermissions and
 * getDeniedPermissions test each permission name, checking SYSTEM_ALERT_WINDOW and WRITE_SETTINGS
 * through Settings rather than checkSelfPermission; since isMarshmallow returns true, that route
 * is taken on every call.
 */
package permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.webkit.PermissionRequest;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import permissionannotations.PermissionDenied;
import permissionannotations.PermissionGranted;
import permissionannotations.PermissionRationale;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {

    private PermissionUtils() {

    }

    public static boolean isMarshmallow() {
        return true;
    }

    /**
     * Returns a Fragment's host Activity, which is null while the fragment is detached, the object
     * itself when it is an Activity, and null for any other type.
     */
    public static Activity getActivity2(Object object) {
        if(object instanceof Fragment)
            return ((Fragment) object).getActivity();
        else if(object instanceof Activity){
            return  (Activity) object;
        }else
            return null;
    }

    /**
     * Returns the first declared method carrying annotationClass whose request code matches, or
     * null. getDeclaredMethods has no fixed order, so when two methods match, which one wins is
     * not defined.
     */
    public static <A extends Annotation> Method findMethodByAnnotation(Class clazz, Class<A> annotationClass, int requestCode) {
        Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            A annotation = method.getAnnotation(annotationClass);
            if (annotation != null && methodMatchesCode(method, annotationClass, requestCode)) {
                return method;
            }
        }
        return null;
    }

    /**
     * Reads requestCode from whichever of the three permission annotations annotationClazz names,
     * and returns false for any other class. The negated inequality is plain equality: code 7
     * matches only requestCode 7.
     */
    public static boolean methodMatchesCode(Method method, Class annotationClazz, int requestCode) {
        if (annotationClazz.equals(PermissionGranted.class)) {
            PermissionGranted permissionGranted = method.getAnnotation(PermissionGranted.class);
            return !(requestCode != permissionGranted.requestCode());
        } else if (annotationClazz.equals(PermissionDenied.class)) {
            PermissionDenied permissionDenied = method.getAnnotation(PermissionDenied.class);
            return !(requestCode != permissionDenied.requestCode());
        } else if (annotationClazz.equals(PermissionRationale.class)) {
            PermissionRationale permissionRequest = method.getAnnotation(PermissionRationale.class);
            return !(requestCode != permissionRequest.requestCode());
        }
        return false;
    }

    /**
     * Returns the String[] held by the first matching field on object, which must be an instance
     * of clazz; setAccessible lets private fields be read.
     */
    public static <A extends Annotation> String[] findStringArrayField(Object object, Class clazz, Class<A> annotationClass, int requestCode) {

        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            boolean annotationPresent = field.isAnnotationPresent(annotationClass);
            if (annotationPresent && fieldMatchesCode(field, annotationClass, requestCode)) {
                field.setAccessible(true);
                try {
                    return (String[]) field.get(object);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Field counterpart of methodMatchesCode: it handles the same three annotations and returns
     * false for any other.
     */
    public static boolean fieldMatchesCode(Field field, Class annotationClazz, int requestCode) {
        if (annotationClazz.equals(PermissionGranted.class)) {
            PermissionGranted permissionGranted = field.getAnnotation(PermissionGranted.class);
            return !(requestCode != permissionGranted.requestCode());
        } else if (annotationClazz.equals(PermissionDenied.class)) {
            PermissionDenied permissionDenied = field.getAnnotation(PermissionDenied.class);
            return !(requestCode != permissionDenied.requestCode());
        } else if (annotationClazz.equals(PermissionRationale.class)) {
            PermissionRationale permissionRationale = field.getAnnotation(PermissionRationale.class);
            return !(requestCode != permissionRationale.requestCode());
        }
        return false;
    }

    /**
     * For each method carrying annotationClass, compares the code from its PermissionGranted
     * annotation and returns the first equal one, else null.
     */
    public static <A extends Annotation> Method findGrantedMethod(Class clazz, Class<A> annotationClass, int requestCode) {
        Method[] methods = clazz.getDeclaredMethods();

        for (Method method : methods) {
            A annotation = method.getAnnotation(annotationClass);
            if (annotation != null) {
                PermissionGranted permissionGranted = method.getAnnotation(PermissionGranted.class);
                if (requestCode == permissionGranted.requestCode()) {
                    return method;
                }
            }
        }
        return null;

    }

    /**
     * Same scan as findGrantedMethod, reading the code from PermissionDenied instead.
     */
    public static <A extends Annotation> Method findDeniedMethod(Class clazz, Class<A> annotationClass, int requestCode) {
        Method[] methods = clazz.getDeclaredMethods();

        for (Method method : methods) {
            A annotation = method.getAnnotation(annotationClass);
            if (annotation != null) {
                PermissionDenied permissionDenied = method.getAnnotation(PermissionDenied.class);
                if (requestCode == permissionDenied.requestCode()) {
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * Collects every declared method with the annotation regardless of request code, returning an
     * empty list rather than null when none has it.
     */
    public static List<Method> findAnnotatedMethods(Class clazz, Class<? extends Annotation> annotationClass) {
        List<Method> methods = new ArrayList<>();
        for (Method method : clazz.getDeclaredMethods()) {
            if (method.isAnnotationPresent(annotationClass)) {
                methods.add(method);
            }
        }

        return methods;
    }

    /**
     * Stops at the first permission not held; an empty perms array returns true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            // The overlay permission is checked with Settings.canDrawOverlays, and WRITE_SETTINGS
            // below with Settings.System.canWrite, instead of checkSelfPermission.
            if (isMarshmallow() && perm.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                if (!Settings.canDrawOverlays(context)) {
                    return false;
                }
            } else if (isMarshmallow() && perm.equals(Manifest.permission.WRITE_SETTINGS)) {
                if (!Settings.System.canWrite(context)) {
                    return false;
                }
            } else {
                if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Unlike hasPermissions, checks every name and keeps the missing ones in input order; a denied
     * name given twice appears twice.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> getDeniedPermissions(Activity ctx, String... perms) {
        /**
         * 检查一组权限
         */
        List<String> deniedList = new ArrayList<>();
        for (String perm : perms) {
            if (isMarshmallow() && perm.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                if (!Settings.canDrawOverlays(ctx)) {
                    deniedList.add(perm);
                }
            } else if (isMarshmallow() && perm.equals(Manifest.permission.WRITE_SETTINGS)) {
                if (!Settings.System.canWrite(ctx)) {
                    deniedList.add(perm);
                }
            } else {
                if (ContextCompat.checkSelfPermission(ctx, perm) != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(perm);
                }
            }
        }

        return deniedList;
    }
}
