/*
 * The host's side of the app's start, standing in for the device: Robolectric runs this
 * "Test" + MainApplication in its place. Before the app's own start it starts the shop stand-in
 * (shop.ShopServer) and points the ConstantsURL hosts at it; and, as the system fills
 * ActivityManager.getRunningTasks on a device, it tells ActivityManager's shadow the top activity
 * each time one is created or resumed. Robolectric keeps the app's classes loaded from one test to
 * the next, where a device would start a new process: the context that the utilities keep in a
 * static field is pointed at each new app.
 */
package jp.co.veltario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.Collections;

import jp.co.veltario.data.ConstantsURL;
import jp.co.veltario.util.CategoryUtil;
import jp.co.veltario.util.PreferencesUtil;
import shop.ShopServer;

public class TestMainApplication extends MainApplication {

    /** The shop stand-in, one for the whole run. */
    public static ShopServer shop;

    @Override
    public void onCreate() {
        try {
            if (shop == null) {
                shop = new ShopServer();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ConstantsURL.HOME_HOST = ConstantsURL.HTTPS_HOST = ConstantsURL.HTTP_HOST = shop.url();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setTopActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setTopActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        super.onCreate();
        try {
            for (Class<?> type : new Class<?>[]{PreferencesUtil.class, CategoryUtil.class}) {
                Field context = type.getDeclaredField("context");
                context.setAccessible(true);
                context.set(null, this);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setTopActivity(Activity activity) {
        // Only topActivity is set, and the list always holds just this one task, unlike a device's
        // task list, whose entries also carry baseActivity and the other fields.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }
}
