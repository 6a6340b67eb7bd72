package com.velnono.maps.minecraft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.sun.net.httpserver.HttpServer;
import com.velnono.maps.minecraft.utils.adutils.AdsManager;
import com.velnono.maps.minecraft.utils.adutils.AdsManagerOther;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * What the tests share: the app started from its launcher with a stand-in promotion network, a
 * download server on 127.0.0.1, other apps installed through Robolectric's package manager, and
 * the app's static state put back after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String MINECRAFT = "com.mojang.minecraftpe";
    static final String BLOCK_LAUNCHER = "net.zhuoweizhang.mcpelauncher";

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private RequestQueue queue;
    private HttpServer server;
    /** The file server holds each answer until this opens. */
    CountDownLatch gate = new CountDownLatch(0);

    @After
    public void resetApp() throws Exception {
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        if (queue != null) {
            queue.stop();
        }
        if (server != null) {
            server.stop(0);
        }
        HouseApplication.manager = null;
        HouseApplication.currentAdNo = 0;
        HouseApplication.value = 0;
        HouseApplication.sCurrentTag = HouseApplication.CurrentTag.DefaultTag;
        HouseApplication.MOD_FILE_URL_1 = "";
        AdsManager.myAdStatus = AdsManager.AdsState.STATE_IDL;
        AdsManagerOther.myAdStatus = AdsManagerOther.AdsState.STATE_IDL;
        // FileProvider keeps the roots it found, which lie in this test's external storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Puts a stand-in network into the app's own Volley queue: it answers every request with the
     * body, or fails as unreachable when the body is null.
     */
    void servePromotions(final String body) throws Exception {
        queue = new RequestQueue(new NoCache(), request -> {
            if (body == null) {
                throw new NoConnectionError();
            }
            return new NetworkResponse(body.getBytes(StandardCharsets.UTF_8));
        }, 1);
        queue.start();
        Field field = HouseApplication.class.getDeclaredField("mVolleyRQ");
        field.setAccessible(true);
        field.set(HouseApplication.getInstance(), queue);
    }

    /**
     * Starts the app from its launcher and returns the main screen the splash hands over to.
     */
    HouseMainActivity launch() throws Exception {
        Activity splash = AppStart.startLauncher();
        Intent next = AppStart.nextStarted(splash);
        return start(HouseMainActivity.class, next);
    }

    <T extends Activity> T start(Class<T> activityClass, Intent intent) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        AppStart.settle();
        return controller.get();
    }

    /**
     * Takes a started activity through stop and back to the front, as when the user returns to it.
     */
    void comeBack(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().resume();
            }
        }
    }

    /**
     * Destroys a started activity and creates it again from its saved state, as on rotation.
     */
    Activity recreate(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                return controller.recreate().get();
            }
        }
        return null;
    }

    /**
     * Runs the main looper, letting background threads deliver to it, until done holds.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Installs another app with a launcher activity, its source and public dirs the same.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /**
     * Serves the files on 127.0.0.1 by path; any other path answers 404. Returns the base address.
     */
    String serveFiles(final Map<String, byte[]> files) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = files.get(exchange.getRequestURI().getPath());
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().add("Content-Type", "application/zip");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * A zip of the given entries, as name, text, name, text...; a name ending in / is a folder.
     */
    static byte[] zip(String... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
