/*
 * Exercises the pipeline that walks registered native views into JSON bounds and sends the result
 * to a WebView. The static VisibilityRegistry.instance holds ViewReference roots, each tied to a
 * SessionState that wraps the WebView. ViewHierarchyWalker visits these roots with a ViewVisitor.
 * DiffTask and ViewHierarchyTask hand their output to JsonResultHandler, whose TaskQueue runs one
 * task at a time. tearDown clears the static registry so one test's roots never reach the next.
 */
package app.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.net.tasks.DiffTask;
import app.net.tasks.RequestListener;
import app.net.tasks.TaskQueue;
import app.net.tasks.ViewHierarchyTask;
import java.util.Collections;
import java.util.HashSet;
import json.BoundsFactory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import registry.VisibilityRegistry;
import session.SessionState;
import view.traverse.ChildViewWalker;
import view.traverse.ViewHierarchyWalker;
import views.ViewReference;

@RunWith(RobolectricTestRunner.class)
public class ViewPublishingTest {
    private FrameLayout content;
    /**
     * Kept so tests can hide the lower child or change its alpha; the raised child is reached only
     * through content.
     */
    private View low;
    /**
     * What gets published is read back as the last JavaScript evaluated on this WebView's shadow.
     */
    private WebView web;
    private SessionState session;
    private JsonResultHandler handler;
    private ViewVisitor visitor;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        View high = new View(activity);
        // The first child is raised to z 4 above the second's default 0. ChildViewWalker is
        // expected to list it after low, even though it was added first.
        high.setZ(4f);
        content.addView(high, 30, 40);
        low = new View(activity);
        content.addView(low, 50, 60);
        activity.setContentView(content);
        // Idling the main looper runs the layout pass, which gives the children their 30-wide and
        // 50-wide sizes before any walk reads bounds.
        idle();
        web = new WebView(activity);
        session = new SessionState(web);
        VisibilityRegistry.instance = new VisibilityRegistry();
        // Registers content under the id ad. The id sets given to the tasks below must contain ad
        // for this session to receive anything.
        VisibilityRegistry.instance.entries.add(new ViewReference("ad", content, session));
        handler = new JsonResultHandler(new TaskQueue());
        visitor = new ViewVisitor(handler);
    }

    @After
    public void tearDown() {
        VisibilityRegistry.instance = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject walk() {
        // The walk starts from all-zero bounds, and a childViews array is added only when some
        // root is visited.
        JSONObject root = BoundsFactory.create(0, 0, 0, 0);
        new ViewHierarchyWalker().rootWalker.traverse(null, root, visitor, true, true);
        return root;
    }

    private HashSet<String> ids(String id) {
        return new HashSet<>(Collections.singleton(id));
    }

    /**
     * Feeds a task the way the queue expects: attach the task to the queue, add it to pending,
     * start it only if nothing is running, then wait for the queue to empty.
     */
    private void runQueued(RequestListener task) throws InterruptedException {
        TaskQueue queue = handler.queue;
        task.queue = queue;
        queue.pending.add(task);
        if (queue.current == null) queue.runNext();
        drain();
    }

    private void drain() throws InterruptedException {
        TaskQueue queue = handler.queue;
        // Polls up to 1000 times, 5 ms apart, and idles the main looper each time so results
        // posted back from the background run. If a task is still current after roughly five
        // seconds, the assertion fails.
        for (int i = 0; i < 1000 && queue.current != null; i++) {
            Thread.sleep(5);
            idle();
        }
        assertNull(queue.current);
    }

    @Test
    public void walksRegisteredViewsAndPublishesChangedHierarchyThroughQueue() throws Exception {
        JSONObject tree = walk();
        assertEquals(1, tree.getJSONArray("childViews").length());
        // The first diff has nothing to compare against, so the whole tree is published. It
        // becomes handler.response and is embedded in a call that runs only when the page defines
        // bridge, and the session status becomes 2.
        runQueued(new DiffTask(handler, ids("ad"), tree, 0));
        assertEquals(2, session.status);
        assertSame(tree, handler.response);
        assertEquals("if(window.bridge!==undefined){bridge.setNativeViewHierarchy(" + tree + ")}",
                shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void diffPublishesOnlyChangesUntilBaselineCleared() throws Exception {
        // The first run sets a baseline, so an identical walk then gives null from doInBackground.
        runQueued(new DiffTask(handler, ids("ad"), walk(), 0));
        DiffTask same = new DiffTask(handler, ids("ad"), walk(), 0);
        assertNull(same.doInBackground(new Object[0]));
        // Hiding low changes the walked tree, so the diff returns something and keeps the new tree
        // as handler.response.
        low.setVisibility(View.GONE);
        JSONObject changed = walk();
        assertNotNull(new DiffTask(handler, ids("ad"), changed, 0).doInBackground(new Object[0]));
        assertSame(changed, handler.response);
        // Running TaskRunner and draining the queue is expected to clear handler.response, which
        // ends the baseline.
        new TaskRunner(visitor).run();
        drain();
        assertNull(handler.response);
        // Empty result: nothing published, status stays.
        session.status = 3;
        new DiffTask(handler, ids("ad"), changed, 0).dispatchResult(null);
        assertEquals(3, session.status);
        // A changed payload resets even status 3.
        new DiffTask(handler, ids("ad"), changed, 0).dispatchResult("{}");
        assertEquals(2, session.status);
    }

    @Test
    public void fullHierarchyGoesOnceAndOnlyToNamedCurrentSessions() {
        JSONObject tree = walk();
        HashSet<String> names = ids("other");
        // ad is added to names only after the task is built, and dispatching still leaves the
        // session at status 0.
        ViewHierarchyTask task = new ViewHierarchyTask(handler, names, tree, 5);
        names.add("ad");
        task.dispatchResult("{}");
        assertEquals(0, session.status);
        // A session whose updatedAt differs from the task's 5 gets no script. When the two match,
        // the payload is sent and the status becomes 3.
        session.updatedAt = 6;
        new ViewHierarchyTask(handler, ids("ad"), tree, 5).dispatchResult("{}");
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        session.updatedAt = 5;
        new ViewHierarchyTask(handler, ids("ad"), tree, 5).dispatchResult("{\"a\":1}");
        assertEquals(3, session.status);
        // A second full hierarchy to the same session is not sent, so the last script still holds
        // the first payload.
        new ViewHierarchyTask(handler, ids("ad"), tree, 5).dispatchResult("{\"b\":2}");
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("{\"a\":1}"));
        // With no registry at all, dispatchResult must return without throwing.
        VisibilityRegistry.instance = null;
        new ViewHierarchyTask(handler, ids("ad"), tree, 5).dispatchResult("{}");
    }

    @Test
    public void childrenGoInZOrderAndHiddenOnesCanBeSkipped() throws Exception {
        JSONObject node = new JSONObject();
        // With the first flag true, both children are listed in z order: low (width 50) first,
        // then the raised child (30). With it false, the raised child is listed first.
        new ChildViewWalker().traverse(content, node, visitor, true, false);
        JSONArray kids = node.getJSONArray("childViews");
        assertEquals(50, kids.getJSONObject(0).getInt("width"));
        assertEquals(30, kids.getJSONObject(1).getInt("width"));
        node = new JSONObject();
        new ChildViewWalker().traverse(content, node, visitor, false, false);
        assertEquals(30, node.getJSONArray("childViews").getJSONObject(0).getInt("width"));
        // With low invisible and the last flag true, only one child is listed, so that flag skips
        // hidden views.
        low.setVisibility(View.INVISIBLE);
        node = new JSONObject();
        new ChildViewWalker().traverse(content, node, visitor, true, true);
        assertEquals(1, node.getJSONArray("childViews").length());
        // low has no children, so walking it adds nothing and node keeps its single entry.
        new ChildViewWalker().traverse(low, node, visitor, true, false);
        assertEquals(1, node.getJSONArray("childViews").length());
        // A null view yields the same all-zero bounds the factory builds.
        assertEquals(BoundsFactory.create(0, 0, 0, 0).toString(), new ChildViewWalker().getBounds(null).toString());
    }

    @Test
    public void rootsAreVisitedOnceAndOnlyWhenVisible() throws Exception {
        // low becomes a second root, but it lies inside content. The walk still lists one child,
        // so each view is visited once.
        VisibilityRegistry.instance.entries.add(new ViewReference("b", low, session));
        assertEquals(1, walk().getJSONArray("childViews").length());
        // With zero alpha on both roots, neither is visited and no childViews key is added; the
        // same holds with no registry.
        content.setAlpha(0f);
        low.setAlpha(0f);
        assertFalse(walk().has("childViews"));
        VisibilityRegistry.instance = null;
        assertFalse(walk().has("childViews"));
        // isEqual compares the bound values: an empty walk equals zero bounds, and a single
        // differing field makes the two unequal.
        assertTrue(BoundsFactory.isEqual(walk(), BoundsFactory.create(0, 0, 0, 0)));
        assertFalse(BoundsFactory.isEqual(BoundsFactory.create(0, 0, 0, 1), BoundsFactory.create(0, 0, 0, 0)));
    }
}
