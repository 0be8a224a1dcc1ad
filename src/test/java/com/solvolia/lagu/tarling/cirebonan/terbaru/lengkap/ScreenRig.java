package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs a screen with the app's own services joined as the system would join them: the audio
 * service is bound for real, and every service the code starts gets its intent.
 */
final class ScreenRig
{
    /**
     * The Robolectric application that every service started here is bound to or started on.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final AudioService audioService;
    /**
     * One service per class, so repeated intents reach the same instance, as they would on a
     * device.
     */
    private final Map<Class<?>, Service> started = new HashMap<Class<?>, Service>();

    ScreenRig()
    {
        // Robolectric's MediaPlayer gives every track one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A screen's track info tasks run at once, so their results wait on the main thread for
        // settle() however busy the machine is.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        audioService = Robolectric.buildService(AudioService.class).create().get();
        // A started AudioService intent is delivered to this same bound instance rather than to a
        // second one.
        started.put(AudioService.class, audioService);
        // Any bindService to AudioService now gets this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
            audioService.onBind(new Intent()));
    }

    <T extends Activity> ActivityController<T> open(Class<T> screen)
    {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup().visible();
        // Settling here delivers the services the screen starts while it is being created.
        settle();
        return controller;
    }

    /**
     * Hands each started intent to its service (an IntentService handles it on this thread, as its
     * worker would) and lets the main thread run, until nothing more is started.
     */
    void settle()
    {
        try
        {
            // Capped at 50 rounds so services that keep starting each other cannot loop forever;
            // past the cap, intents are left queued without failing.
            for (int round = 0; round < 50; round++)
            {
                // Runs only what is already due on the main thread, without moving the clock,
                // before looking for the next intent.
                idle(0);
                Intent intent = shadowOf(app).getNextStartedService();
                if (intent == null)
                {
                    return;
                }
                Class<?> type = Class.forName(intent.getComponent().getClassName());
                Service service = started.get(type);
                if (service == null)
                {
                    service = Robolectric.buildService(type.asSubclass(Service.class)).create().get();
                    started.put(type, service);
                }
                if (service instanceof IntentService)
                {
                    // onHandleIntent is protected, so it is reached by reflection; invoke still
                    // dispatches to the subclass override.
                    Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                    handle.setAccessible(true);
                    handle.invoke(service, intent);
                }
                else
                {
                    // The round number serves as the start id, which is unique within one settle()
                    // call only.
                    service.onStartCommand(intent, 0, round);
                }
            }
        }
        catch (ReflectiveOperationException e)
        {
            // An unknown class name or a missing method fails the test.
            throw new AssertionError(e);
        }
    }

    /**
     * Advances the main looper's clock by millis and runs what comes due; 0 runs only what is due
     * now.
     */
    static void idle(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
