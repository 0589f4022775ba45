package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.os.Looper;

import com.sb.app.application.AppPreferences;
import com.sb.app.application.AppRuntime;
import com.sb.app.application.MainActivity;
import com.sb.app.application.autodiscovery.RouterExtensionDiscoveryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import app.service.AppContextHolder;

/**
 * A second app instance on this machine: launch() runs it in its own JVM in the cabin network's
 * "peer" namespace (stubs/router/network.sh). There it starts the app at router discovery, as the
 * start does, which stores its extension and opens the main screen, whose service registers it at the
 * router's registrar from the namespace's address; it then prints "peer ready EXT" and keeps the app
 * running until it is stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class PeerInstance {

    private static final File LOG = new File("target/peer-instance.log");

    /** Starts the peer and returns it once it holds its extension. */
    public static Process launch() throws Exception {
        Process peer = new ProcessBuilder("ip", "netns", "exec", "peer", System.getProperty("java.home") + "/bin/java",
                "-Drobolectric.usePreinstrumentedJars=false", "-Dsipstack.address=10.77.0.2", "-cp", System.getProperty("java.class.path"),
                "org.junit.runner.JUnitCore", PeerInstance.class.getName())
                .redirectErrorStream(true).redirectOutput(LOG).start();
        for (int i = 0; i < 1200 && peer.isAlive(); i++) {
            if (new String(Files.readAllBytes(LOG.toPath())).contains("peer ready ")) return peer;
            Thread.sleep(100);
        }
        peer.destroy();
        throw new IllegalStateException("the peer instance did not get an extension, see " + LOG);
    }

    @Test
    public void run() throws Exception {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        AppPreferences.setEulaPrivacyLearned(true);
        Map<String, Service> services = AppHost.bindDeclaredServices();
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(RouterExtensionDiscoveryActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class, AppHost.awaitStarted(services, MainActivity.class, 30)).setup();
        System.out.println("peer ready " + AppContextHolder.getDatabaseInitiator().profileDAOManager.getAutoDiscoveredProfiles().get(0).getExtension());
        while (true) {
            AppHost.startRequestedServices(services);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
