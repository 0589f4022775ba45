package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The app's host here: starts the app under Robolectric from its launcher activity (or from the
 * activity named by -Dactivity, with extras as key=value words after it), follows the activities
 * and services the app starts, and plays a text of steps (-Dsteps=FILE, or - for standard input),
 * one a line:
 * tap ID | type ID TEXT | menu ID | back | wait MS | screen | png FILE | allow [overlay] |
 * notification ID [ACTION] | row LIST N | longrow LIST N | pick ID TEXT | link ID TEXT | contact NAME NUMBER
 * (an ID written PARENT/CHILD names the child inside that parent).
 * Everything that happens on screen is the app's own code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        installDeviceProviders();
        recordBinds();
        String start = System.getProperty("activity", "");
        Intent intent;
        if (start.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            // The launcher's session start (what the splash runs before it routes) comes first.
            com.sb.app.application.AppRuntime.init(RuntimeEnvironment.getApplication());
            String[] words = start.trim().split("\\s+");
            intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), words[0]));
            for (int i = 1; i < words.length; i++) {
                String[] pair = words[i].split("=", 2);
                if (pair[1].equals("true") || pair[1].equals("false")) {
                    intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
                } else {
                    intent.putExtra(pair[0], pair[1]);
                }
            }
        }
        launch(intent, -1);
        String steps = System.getProperty("steps", "-");
        try (BufferedReader in = new BufferedReader(steps.equals("-") ? new InputStreamReader(mavensInput()) : new FileReader(steps))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    System.out.println("> " + line);
                    step(line.trim());
                    follow();
                }
            }
        }
    }

    private final java.util.Map<String, Service> services = new java.util.HashMap<>();

    /** Surefire's fork reads its own channel on System.in; standard input is the Maven process's, read through /proc. */
    private static java.io.InputStream mavensInput() throws java.io.IOException {
        for (ProcessHandle p = ProcessHandle.current(); p != null; p = p.parent().orElse(null)) {
            if (p.info().commandLine().orElse("").contains("org.codehaus.plexus.classworlds.launcher.Launcher")) {
                return new java.io.FileInputStream("/proc/" + p.pid() + "/fd/0");
            }
        }
        return System.in;
    }

    /** The screens started for a result, with the start's intent and the screen that asked. */
    private final java.util.Map<ActivityController<?>, Intent> resultRequests = new java.util.HashMap<>();
    private final java.util.Map<ActivityController<?>, ActivityController<?>> requesters = new java.util.HashMap<>();

    /**
     * Starts a screen as the system does: the screens that finished are destroyed first; a start
     * with REORDER_TO_FRONT, SINGLE_TOP (on the top screen) or CLEAR_TOP reaches the open
     * instance (onNewIntent; CLEAR_TOP closes the screens above it); else the top screen pauses,
     * the new one is created and resumed, and the one below stops.
     */
    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) throws Exception {
        if (!intent.hasCategory(Intent.CATEGORY_LAUNCHER)) prepareServices();
        closeFinished();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> below = stack.peek();
        ActivityController<? extends Activity> open = null;
        for (ActivityController<? extends Activity> screen : stack) {
            if (open == null && screen.get().getClass() == type) open = screen;
        }
        int flags = intent.getFlags();
        boolean reorder = (flags & (Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP)) != 0;
        if (open != null && (reorder || (open == below && (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0))) {
            if (open == below) {
                open.pause().newIntent(intent).resume();
            } else {
                below.pause();
                for (ActivityController<? extends Activity> screen : stack) {
                    if (screen == open || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) break;
                    screen.get().finish();
                }
                stack.remove(open);
                stack.push(open);
                open.newIntent(intent).restart().resume();
                below.stop();
                closeFinished();
            }
            System.out.println("brought forward " + type.getName());
            follow();
            return;
        }
        if (below != null) below.pause();
        ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent);
        stack.push(started);
        if (requestCode >= 0 && below != null) {
            resultRequests.put(started, intent);
            requesters.put(started, below);
        }
        started.setup();
        if (below != null) below.stop();
        follow();
    }

    /**
     * Destroys the screens that finished, as the system destroys a closed screen; a screen that
     * was started for a result hands it to the screen that asked, and the screen that comes to
     * the top resumes.
     */
    private void closeFinished() {
        ActivityController<? extends Activity> top = stack.peek();
        boolean topClosed = false;
        for (ActivityController<? extends Activity> screen : new java.util.ArrayList<>(stack)) {
            if (!screen.get().isFinishing()) continue;
            stack.remove(screen);
            if (screen == top) {
                screen.pause().stop();
                topClosed = true;
            }
            screen.destroy();
            deliverResult(screen);
        }
        if (topClosed && !stack.isEmpty()) stack.peek().restart().resume();
    }

    private void deliverResult(ActivityController<? extends Activity> finished) {
        ActivityController<?> requester = requesters.remove(finished);
        Intent request = resultRequests.remove(finished);
        if (requester != null && !requester.get().isFinishing()) {
            shadowOf(requester.get()).receiveResult(request, shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
        }
    }

    private Activity current() {
        closeFinished();
        return stack.isEmpty() ? null : stack.peek().get();
    }

    private void prepareServices() throws Exception {
        if (services.isEmpty()) services.putAll(bindDeclaredServices());
    }

    /**
     * The system side of binding: each service the manifest declares is created once, and a bind
     * to it gets that service's binder (a start reuses the same instance).
     */
    @SuppressWarnings("unchecked")
    public static java.util.Map<String, Service> bindDeclaredServices() throws Exception {
        java.util.Map<String, Service> created = new java.util.HashMap<>();
        running = created;
        recordBinds();
        // A new process here: the session object's binding to an earlier test's service is gone.
        com.sb.app.application.AppState.getInstance().setBound(false);
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_SERVICES);
        for (android.content.pm.ServiceInfo declared : info.services) {
            if (!declared.name.startsWith("com.sb.")) continue;
            ComponentName name = new ComponentName(app, declared.name);
            Intent intent = new Intent().setComponent(name);
            Service service = Robolectric.buildService((Class<? extends Service>) Class.forName(declared.name), intent).create().get();
            created.put(declared.name, service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, service.onBind(intent));
        }
        app.registerActivityLifecycleCallbacks(new SystemStarts(created));
        return created;
    }

    /**
     * As on a device, a service gets the start requests an activity made in a life-cycle step
     * before that activity's bind is answered (Robolectric would answer the bind first).
     */
    private static final class SystemStarts implements android.app.Application.ActivityLifecycleCallbacks {
        private final java.util.Map<String, Service> services;

        SystemStarts(java.util.Map<String, Service> services) {
            this.services = services;
        }

        private void deliver() {
            try {
                startRequestedServices(services);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public void onActivityPostCreated(Activity activity, android.os.Bundle state) { deliver(); }
        @Override public void onActivityPostStarted(Activity activity) { deliver(); }
        @Override public void onActivityPostResumed(Activity activity) { deliver(); }
        @Override public void onActivityCreated(Activity activity, android.os.Bundle state) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }

    /** Hands the services' start requests the app made to the services created by bindDeclaredServices. */
    public static void startRequestedServices(java.util.Map<String, Service> services) throws Exception {
        for (Intent start; (start = nextStartRequest()) != null; ) {
            Service service = services.get(start.getComponent().getClassName());
            if (service != null) service.onStartCommand(start, 0, 1);
        }
    }

    /** Waits up to the given seconds for the app to start the given screen, handing service starts on meanwhile, and returns its intent. */
    public static Intent awaitStarted(java.util.Map<String, Service> services, Class<?> screen, int seconds) throws Exception {
        Intent after = null;
        for (int i = 0; i < seconds * 10 && !screen.getName().equals(screenOf(after)); i++) {
            Thread.sleep(50);
            startRequestedServices(services);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) after = started;
        }
        org.junit.Assert.assertEquals(screen.getName(), screenOf(after));
        return after;
    }

    /** The screen an activity start names, null for none (or for an implicit one, such as a settings page). */
    private static String screenOf(Intent start) {
        return start == null || start.getComponent() == null ? null : start.getComponent().getClassName();
    }

    private static java.util.Map<String, Service> running = new java.util.HashMap<>();

    /** The device's contacts provider and media store (their stand-ins in stubs/), empty as on a new phone, and its binding of services. */
    static void installDeviceProviders() {
        // As on a device, an unbind does not tell the connection that the service disconnected (only a dying service does).
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        Robolectric.setupContentProvider(com.android.providers.contacts.ContactsProvider.class, android.provider.ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(com.android.providers.media.MediaProvider.class, android.provider.MediaStore.AUTHORITY);
    }

    /**
     * A test's app session: after the test the screens it opened close and the services it bound
     * end, as they would with the app's process (the app's handlers are static).
     */
    public static final class Session extends org.junit.rules.ExternalResource {
        private final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

        @Override
        protected void before() throws Exception {
            installDeviceProviders();
            recordBinds();
            // A thread of the app that dies tells why (the handler Robolectric leaves fails on the app's threads).
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.out.println("uncaught in " + thread.getName());
                e.printStackTrace(System.out);
            });
            // A new process builds the call audio (ringer, audio manager) anew from its own context,
            // with no call active; the app builds it once per process, so the previous test's is dropped.
            for (String built : new String[] {"ringerController", "audioManager", "callActive"}) {
                java.lang.reflect.Field field = app.ringer.CallAudioManager.class.getDeclaredField(built);
                field.setAccessible(true);
                field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
            }
            app.ringer.CallAudioManager.getInstance(RuntimeEnvironment.getApplication());
            // Nor has a new process seen Wi-Fi go, or a transfer begun.
            com.sb.app.application.AppState.retryCount = 0;
            com.sb.app.application.AppState.notificationsEnabled = true;
            com.sb.app.application.AppState.autoRegister = false;
        }

        /** Sets the activity up and closes it after the test. */
        public <T extends Activity> org.robolectric.android.controller.ActivityController<T> open(org.robolectric.android.controller.ActivityController<T> screen) {
            screens.add(screen);
            return screen.setup();
        }

        /** Starts the screen as the system does: a REORDER_TO_FRONT start reaches its open instance (onNewIntent), else a new one opens. */
        @SuppressWarnings("unchecked")
        public org.robolectric.android.controller.ActivityController<?> start(Intent intent) throws ClassNotFoundException {
            for (org.robolectric.android.controller.ActivityController<?> screen : screens) {
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0 && !screen.get().isFinishing()
                        && screen.get().getClass().getName().equals(intent.getComponent().getClassName())) return screen.newIntent(intent);
            }
            return open(Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent));
        }

        /** The screens that finished are destroyed, as the system destroys a screen once it has closed. */
        public void closeFinished() {
            screens.removeIf(screen -> screen.get().isFinishing() && screen.pause().stop().destroy() != null);
        }

        @Override
        protected void after() {
            for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
            for (Service service : running.values()) service.onDestroy();
            running = new java.util.HashMap<>();
            // The app's process would end here: its router discovery listener with it.
            com.sb.app.application.AppRuntime.stopVoip();
        }
    }

    /** The intents Robolectric recorded as started for a bind: it records each bindService as a start too, while a bind only creates the service on a device. */
    private static final java.util.Set<Intent> bindRecords = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /** Has this test's instrumentation note which of the starts it records come from a bind (a bind adds its connection, then its intent). */
    @SuppressWarnings("unchecked")
    static void recordBinds() throws Exception {
        Object shadow = org.robolectric.shadow.api.Shadow.extract(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation());
        java.lang.reflect.Field bound = org.robolectric.shadows.ShadowInstrumentation.class.getDeclaredField("boundServiceConnections");
        java.lang.reflect.Field started = org.robolectric.shadows.ShadowInstrumentation.class.getDeclaredField("startedServices");
        bound.setAccessible(true);
        started.setAccessible(true);
        if (bound.get(shadow) instanceof BindingConnections) return;
        BindingConnections connections = new BindingConnections((java.util.List<android.content.ServiceConnection>) bound.get(shadow));
        bound.set(shadow, connections);
        started.set(shadow, new java.util.ArrayList<Intent.FilterComparison>((java.util.List<Intent.FilterComparison>) started.get(shadow)) {
            @Override
            public boolean add(Intent.FilterComparison start) {
                if (connections.binding) bindRecords.add(start.getIntent());
                connections.binding = false;
                return super.add(start);
            }
        });
    }

    /** The bound connections, marking that a bind is under way until its start is recorded. */
    private static final class BindingConnections extends java.util.ArrayList<android.content.ServiceConnection> {
        boolean binding;

        BindingConnections(java.util.List<android.content.ServiceConnection> bound) {
            super(bound);
        }

        @Override
        public boolean add(android.content.ServiceConnection connection) {
            binding = true;
            return super.add(connection);
        }
    }

    /** The next start request the app made, passing over the starts Robolectric recorded for binds. */
    static Intent nextStartRequest() throws Exception {
        recordBinds();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (next.getComponent() != null && !bindRecords.remove(next)) return next;
        }
        return null;
    }

    /** The activity starts the app made since the last call, the oldest first (Robolectric hands the newest first), with their request codes (-1 for none). */
    private static java.util.LinkedHashMap<Intent, Integer> startedActivities() {
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        java.util.Map<Intent, Integer> codes = new java.util.IdentityHashMap<>();
        for (org.robolectric.shadows.ShadowActivity.IntentForResult start; (start = app.getNextStartedActivityForResult()) != null; ) codes.put(start.intent, start.requestCode);
        java.util.LinkedList<Intent> starts = new java.util.LinkedList<>();
        for (Intent start; (start = app.getNextStartedActivity()) != null; ) starts.addFirst(start);
        java.util.LinkedHashMap<Intent, Integer> ordered = new java.util.LinkedHashMap<>();
        for (Intent start : starts) ordered.put(start, codes.getOrDefault(start, -1));
        return ordered;
    }

    /** Runs what is due, then starts what the app asked to start. */
    @SuppressWarnings("unchecked")
    private void follow() throws Exception {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            closeFinished();
            java.util.Map<Intent, Integer> next = startedActivities();
            Intent service = nextStartRequest();
            if (service != null) {
                Service started = services.get(service.getComponent().getClassName());
                if (started == null) {
                    started = Robolectric.buildService((Class<? extends Service>) Class.forName(service.getComponent().getClassName()), service).create().get();
                    services.put(service.getComponent().getClassName(), started);
                }
                started.onStartCommand(service, 0, 1);
                System.out.println("started service " + started.getClass().getName());
            }
            if (!next.isEmpty()) {
                // The system delivers a start a moment later, after the app's current work.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (java.util.Map.Entry<Intent, Integer> start : next.entrySet()) {
                if (start.getKey().getComponent() != null && start.getKey().getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    launch(start.getKey(), start.getValue());
                } else {
                    System.out.println("started outside the app: " + start.getKey());
                }
            }
            if (next.isEmpty() && service == null) {
                return;
            }
        }
    }

    /** The view with that id name (PARENT/CHILD: the child inside that parent), on the shown dialog first. */
    private View view(String idName) {
        Activity activity = current();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = null;
        for (View root : new View[] {dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null, activity.getWindow().getDecorView()}) {
            View inside = root;
            for (String name : idName.split("/")) {
                inside = inside == null ? null : inside.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
            }
            if (found == null) found = inside;
        }
        if (found == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return found;
    }

    /** The view, as a finger can use it: shown and enabled. */
    private View usable(String idName) {
        View found = view(idName);
        if (!found.isShown() || !found.isEnabled()) {
            throw new IllegalStateException(idName + " is " + (found.isShown() ? "disabled" : "not shown"));
        }
        return found;
    }

    /** The screen draws a frame, as the display does (a scroll or an animation moves on in its frames). */
    private void frame() {
        Activity activity = current();
        View root = activity == null ? null : activity.getWindow().getDecorView();
        if (root != null && root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** A finger's touch on the view's centre, held for the given milliseconds of the main looper's time. */
    private void touch(View view, long millis) {
        frame();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's row at that adapter position, scrolled into view (an expandable list's groups all open). */
    private View row(String idName, int position) {
        View list = usable(idName);
        if (list instanceof android.widget.ExpandableListView) {
            android.widget.ExpandableListView groups = (android.widget.ExpandableListView) list;
            for (int i = 0; i < groups.getExpandableListAdapter().getGroupCount(); i++) groups.expandGroup(i);
        }
        View row;
        if (list instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView rows = (androidx.recyclerview.widget.RecyclerView) list;
            rows.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
            row = holder == null ? null : holder.itemView;
        } else {
            android.widget.AdapterView<?> rows = (android.widget.AdapterView<?>) list;
            rows.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
            row = rows.getChildAt(position - rows.getFirstVisiblePosition());
        }
        if (row == null) throw new IllegalArgumentException("no row " + position + " in " + idName);
        return row;
    }

    /** That view if it is of the kind, else the first of the kind inside it. */
    private static <T extends View> T first(View view, Class<T> kind) {
        Deque<View> views = new ArrayDeque<>(java.util.List.of(view));
        View field = views.peek();
        while (!kind.isInstance(field)) {
            field = views.remove();
            if (field instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) field).getChildCount(); i++) views.add(((ViewGroup) field).getChildAt(i));
        }
        return kind.cast(field);
    }

    /** The suggestion holding the text, picked from the drop-down of the text field (or of the first one inside the view). */
    private void pick(String idName, String text) throws Exception {
        android.widget.AutoCompleteTextView suggesting = first(usable(idName), android.widget.AutoCompleteTextView.class);
        suggesting.requestFocus();
        suggesting.setText(text);
        for (int i = 0; i < 20 && suggesting.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The drop-down's list of the filtered suggestions: a tap on a row reaches the field's item listener.
        android.widget.ListView dropDown = new android.widget.ListView(suggesting.getContext());
        dropDown.setAdapter(suggesting.getAdapter());
        for (int i = 0; i < suggesting.getAdapter().getCount(); i++) {
            if (String.valueOf(suggesting.getAdapter().getItem(i)).contains(text)) {
                suggesting.getOnItemClickListener().onItemClick(dropDown, null, i, suggesting.getAdapter().getItemId(i));
                return;
            }
        }
        throw new IllegalArgumentException("no suggestion " + text + " in " + idName);
    }

    /** The link in the view's text over the words given. */
    private void link(String idName, String text) {
        TextView view = (TextView) usable(idName);
        android.text.Spanned spanned = (android.text.Spanned) view.getText();
        for (android.text.style.ClickableSpan span : spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class)) {
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().contains(text)) {
                span.onClick(view);
                return;
            }
        }
        throw new IllegalArgumentException("no link " + text + " in " + idName);
    }

    /** What the user grants on the system's dialogs: the runtime permissions the screen asked for last, or display over other apps. */
    private void allow(String what) {
        if ("overlay".equals(what)) {
            org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
            return;
        }
        Activity activity = current();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null) throw new IllegalStateException("no permission asked");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
    }

    /** The up (or drawer) button a toolbar shows, tapped; false where no toolbar shows one. */
    private static boolean tapNavigationButton(View view) {
        if (view instanceof androidx.appcompat.widget.Toolbar && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child instanceof android.widget.ImageButton && child.isShown()) return child.performClick();
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (tapNavigationButton(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    /** A finger's touch on the centre of the shown text that has no id name (a tab's title, a list's row): whatever takes it there gets it. */
    private void press(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Deque<View> views = new ArrayDeque<>(java.util.List.of(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View next = views.remove();
            if (!next.isShown()) continue;
            if (next instanceof TextView && ((TextView) next).getText().toString().equals(text)) {
                touch(next, android.view.ViewConfiguration.getTapTimeout() / 2);
                return;
            }
            if (next instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) next).getChildCount(); i++) views.add(((ViewGroup) next).getChildAt(i));
        }
        throw new IllegalArgumentException("no text " + text + " shown");
    }

    /** The app's notification tapped, or one of its actions by its title. */
    private static void notification(String id, String action) throws Exception {
        android.app.Notification posted = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class)).getNotification(Integer.parseInt(id));
        if (posted == null) throw new IllegalArgumentException("no notification " + id);
        android.app.PendingIntent tapped = action == null ? posted.contentIntent : null;
        for (android.app.Notification.Action each : posted.actions == null ? new android.app.Notification.Action[0] : posted.actions) {
            if (each.title.toString().equals(action)) tapped = each.actionIntent;
        }
        if (tapped == null) throw new IllegalArgumentException("nothing to tap on notification " + id + (action == null ? "" : " " + action));
        tapped.send();
    }

    private void step(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "tap":
                usable(words[1]).performClick();
                break;
            case "type":
                first(usable(words[1]), EditText.class).setText(words.length > 2 ? words[2] : "");
                break;
            case "press":
                press(line.substring(line.indexOf(' ') + 1));
                break;
            case "row":
                touch(row(words[1], Integer.parseInt(words[2])), android.view.ViewConfiguration.getTapTimeout() / 2);
                break;
            case "longrow":
                touch(row(words[1], Integer.parseInt(words[2])), android.view.ViewConfiguration.getTapTimeout() + android.view.ViewConfiguration.getLongPressTimeout() + 100);
                break;
            case "pick":
                pick(words[1], words[2]);
                break;
            case "link":
                link(words[1], words[2]);
                break;
            case "allow":
                allow(words.length > 1 ? words[1] : null);
                break;
            case "notification":
                notification(words[1], words.length > 2 ? words[2] : null);
                break;
            case "contact":
                String[] contact = line.split("\\s+");
                com.sb.app.contact.ContactsTest.addContact(String.join(" ", java.util.Arrays.copyOfRange(contact, 1, contact.length - 1)), contact[contact.length - 1], null);
                break;
            case "menu":
                Activity activity = current();
                if (!words[1].equals("home") || !tapNavigationButton(activity.getWindow().getDecorView())) {
                    shadowOf(activity).clickMenuItem(words[1].equals("home") ? android.R.id.home : activity.getResources().getIdentifier(words[1], "id", activity.getPackageName()));
                }
                break;
            case "back":
                current().onBackPressed();
                break;
            case "wait":
                // As the tests' idle: slices of 100 ms of the main looper's time, each followed by 100 ms of real time and the starts the app asked for.
                for (long waited = 0; waited < Long.parseLong(words[1]); waited += 100) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(100);
                    follow();
                    frame();
                }
                break;
            case "screen":
                printScreen();
                break;
            case "png":
                saveScreen(words[1]);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    private void printScreen() {
        Activity activity = current();
        System.out.println("activity: " + (activity == null ? "none (the app closed)" : activity.getClass().getName()));
        if (activity != null) {
            print(activity.getWindow().getDecorView(), "  ");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        for (android.service.notification.StatusBarNotification shown : RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class).getActiveNotifications()) {
            android.app.Notification posted = shown.getNotification();
            StringBuilder actions = new StringBuilder();
            for (android.app.Notification.Action each : posted.actions == null ? new android.app.Notification.Action[0] : posted.actions) actions.append(" [").append(each.title).append("]");
            System.out.println("notification " + shown.getId() + ": \"" + posted.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + "\" \"" + posted.extras.getCharSequence(android.app.Notification.EXTRA_TEXT) + "\"" + actions);
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (name != null || (text != null && !text.isEmpty())) {
            System.out.println(indent + view.getClass().getSimpleName() + (name != null ? " #" + name : "") + (text != null ? " \"" + text + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private void saveScreen(String file) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
