/*
 * Runs a range of app components under Robolectric, with each test building its own inputs on the
 * application context and checking the results through JUnit assertions. The components covered
 * are border radii, batching, analytics emission, icon view parsing and rendering, a parcelable
 * image resolver, a SQLite schedule store, SVG decoding, view tracking, a coroutine error handler,
 * tree node hooks and small value types. State shared across steps lives in the application
 * context, such as the shared preference the border radius test commits before its last
 * right-to-left check.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.PictureDrawable
import android.os.Parcel
import android.util.Size
import android.view.View
import com.urbanairship.b
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class KotlinFragmentsTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    /**
     * Builds circular corners, where each corner's x equals its y, in the order top-left,
     * top-right, bottom-left, bottom-right, so each expected value reads as four numbers.
     */
    private fun corners(tl: Float, tr: Float, bl: Float, br: Float) =
        ResolvedBorderRadius(CornerRadius(tl, tl), CornerRadius(tr, tr), CornerRadius(bl, bl), CornerRadius(br, br))

    @Test
    fun borderRadiiResolveToPhysicalCornersInBothDirections() {
        val style = BorderRadiusStyle(uniform = RadiusValue(5f), topStart = RadiusValue(10f), bottomStart = RadiusValue(20f), topRight = RadiusValue(30f))
        // Left to right: topStart 10 fills top-left, topRight 30 top-right, bottomStart 20
        // bottom-left, and bottom-right falls back to the uniform 5.
        assertEquals(corners(10f, 30f, 20f, 5f), style.resolveCorners(View.LAYOUT_DIRECTION_LTR, app, 200f, 200f))
        // Right to left, swapping left and right (React Native's default): everything mirrors.
        assertEquals(corners(30f, 10f, 5f, 20f), style.resolveCorners(View.LAYOUT_DIRECTION_RTL, app, 200f, 200f))
        // Without the swap, start and end mirror while left and right stay.
        app.getSharedPreferences("com.facebook.react.modules.i18nmanager.I18nUtil", Context.MODE_PRIVATE).edit()
            .putBoolean("RCTI18nUtil_makeRTLFlipLeftAndRightStyles", false).commit()
        // The start corners now land on the right, so topStart 10 takes the top-right ahead of the
        // physical topRight 30, bottomStart 20 takes the bottom-right, and both left corners fall
        // back to 5.
        assertEquals(corners(5f, 10f, 5f, 20f), style.resolveCorners(View.LAYOUT_DIRECTION_RTL, app, 200f, 200f))
        // 80% corners on 100 x 40 overfill both edges: scaled by 0.625.
        assertEquals(CornerRadius(50f, 20f), BorderRadiusStyle(uniform = RadiusValue(80f, true)).resolveCorners(View.LAYOUT_DIRECTION_LTR, app, 100f, 40f).bottomRight)
        // 2 is neither View.LAYOUT_DIRECTION_LTR (0) nor LAYOUT_DIRECTION_RTL (1), so resolution
        // refuses it.
        assertThrows(IllegalArgumentException::class.java) { style.resolveCorners(2, app, 1f, 1f) }
    }

    @Test
    fun batchesHoldAtMost999ItemsInOrder() = runBlocking {
        val sizes = mutableListOf<Int>()
        BatchProcessor.forEachBatched((1..2500).toList()) { sizes += it.size }
        // 2500 items split as 999 + 999 = 1998, leaving 502 for the last batch.
        assertEquals(listOf(999, 999, 502), sizes)
        val names = BatchProcessor.runBatchedCollect((1..1000).toList()) { batch -> batch.map { "n$it" } }
        // 1000 items run as batches of 999 and 1, and the joined output still runs from n1 to
        // n1000 in order.
        assertEquals(listOf("n1", "n1000"), listOf(names.first(), names.last()))
        val sets = mutableListOf<Set<Int>>()
        BatchProcessor.runBatchedSet(2, linkedSetOf(3, 1, 2)) { sets += it }
        // A batch size of 2 over a linked set keeps insertion order 3, 1, 2.
        assertEquals(listOf(setOf(3, 1), setOf(2)), sets)
        // The assertThrows lambda is not a coroutine, so it opens its own runBlocking. A batch
        // size of 0 is refused.
        assertThrows(IllegalArgumentException::class.java) { runBlocking { BatchProcessor.runBatched(0, listOf(1)) {} } }
        // Makes runBlocking yield Unit, so the test method stays void as JUnit requires, instead
        // of returning the thrown exception.
        Unit
    }

    private fun firstEvent(emitter: AnalyticsEventEmitter) = runBlocking {
        // Starting undispatched subscribes to sharedEvents before track runs, so the emission
        // cannot be missed. The 200 ms timeout turns "nothing emitted" into null.
        val event = async(start = CoroutineStart.UNDISPATCHED) { withTimeoutOrNull(200) { emitter.sharedEvents.first() } }
        emitter.track(AnalyticsEventEmitter.Event.Screen("home"))
        event.await()
    }

    @Test
    fun analyticsEventsPassOnlyWhenEnabledAndAllowed() {
        // The event only arrives with both constructor arguments set. Dropping the first argument
        // or passing false yields null.
        assertEquals(AnalyticsEventEmitter.Event.Screen("home"), firstEvent(AnalyticsEventEmitter(b(b.c.f), true)))
        assertNull(firstEvent(AnalyticsEventEmitter(b(), true)))
        assertNull(firstEvent(AnalyticsEventEmitter(b(b.c.f), false)))
    }

    @Test
    fun iconViewConfigIsParsedAndRendered() {
        // The override item carries only an icon name, yet it still parses to Image.Icon("close").
        val config = IconViewConfig(JsonMap(JSONObject("""{"type": "icon_view", "icon": {"type": "icon", "icon": "checkmark"},
            "view_overrides": {"icon": [{"icon": "close"}]}, "content_description": "Done", "enabled": false}""")))
        assertEquals(Image.Icon("checkmark"), config.icon)
        assertEquals(Image.Icon("close"), config.viewOverrides!!.items!![0].value)
        assertEquals("icon_view Done false", "${config.type.name} ${config.contentDescription} ${config.isEnabled}")
        // With no view_overrides the field is null. With no icon key the constructor throws
        // JsonException, and with an icon given as a plain string it throws NullPointerException.
        assertNull(IconViewConfig(JsonMap(JSONObject("""{"icon": {"icon": "x"}}"""))).viewOverrides)
        assertThrows(JsonException::class.java) { IconViewConfig(JsonMap(JSONObject("{}"))) }
        assertThrows(NullPointerException::class.java) { IconViewConfig(JsonMap(JSONObject("""{"icon": "x"}"""))) }

        val renderer = ViewRenderer(config, object : ViewEnvironmentContext {}, object : ViewProperties {})
        // The created view takes the renderer's viewId and keeps the renderer, whose viewInfo is
        // the same config object. Its content description and enabled state come from the JSON.
        val view = renderer.createView(app, object : ViewEnvironment {}, object : ViewStateHolder {})
        assertEquals(renderer.viewId, view.id)
        assertSame(config, view.renderer.viewInfo)
        assertEquals("Done", view.contentDescription)
        assertTrue(!view.isEnabled)
    }

    @Test
    fun remoteImageResolverCachesNothing() {
        val parcel = Parcel.obtain()
        RemoteImageResolver().writeToParcel(parcel, 0)
        // Rewinds the parcel so createFromParcel reads from the start rather than past the written
        // data.
        parcel.setDataPosition(0)
        val resolver: RemoteMediaResolver = RemoteImageResolver.CREATOR.createFromParcel(parcel)
        assertNull(resolver.resolveLocalUri("https://cdn.test/a.png"))
        // With nothing cached, the size is reported as -1 by -1.
        assertEquals(Size(-1, -1), resolver.getImageSize("https://cdn.test/a.png"))
        assertTrue(!resolver.isCached("https://cdn.test/a.png"))
    }

    private fun item(id: String) = ScheduleItem(ScheduleKey(id))

    @Test
    fun scheduleStoreKeepsItsEntriesOnSqlite() = runBlocking {
        val store = SqliteScheduleStore(app, null)
        store.insertAll((1..1200).map { item("s$it") })
        // Reinserting the id s1 does not add a row: the count stays 1200.
        store.insertItems(listOf(item("s1")))
        assertEquals(1200, store.fetchAllEntries()!!.size)
        // Of the 1001 ids asked for, the unknown one is left out rather than returned as null.
        assertEquals(1000, store.loadExisting((1..1000).map { "s$it" } + "missing").size)

        // Each id is passed with its existing item or null. The result follows input order, and
        // the item created for "new" is stored, as the next line shows.
        assertEquals(listOf(item("s1"), item("new")), store.transformEntries(listOf("s1", "new")) { id, existing -> existing ?: item(id) })
        assertEquals(ScheduleRecord.fromItem(item("new")), store.findEntry("new"))
        assertNull(store.updateEntry("absent") { it })
        // Re-keys s3's item under "moved".
        store.moveEntry("s3", "moved")
        assertEquals(ScheduleRecord("moved", item("s3")), store.loadEntry("moved"))
        // Points s6 and s7 at s5's item, overwriting their own entries.
        store.replaceIdsFor("s5", setOf("s6", "s7"))
        assertEquals(item("s5"), store.findEntry("s7")!!.item)

        store.removeAll(listOf("s6", "s7"))
        store.deleteEntries(listOf(ScheduleRecord.fromItem(item("s8"))))
        // 1200 plus "new" is 1201. The move and the id replacement keep that count, so removing s6
        // and s7 and deleting s8 leaves 1198.
        assertEquals(1198, store.fetchAllEntries()!!.size)
        // Keeps only the given records, so just "new" and s1 remain.
        store.pruneStale(listOf(ScheduleRecord.fromItem(item("s1")), ScheduleRecord.fromItem(item("new"))))
        assertEquals(listOf("new", "s1"), store.fetchAllEntries()!!.map { it.id }.sorted())
        store.clearEntries()
        assertEquals(0, store.fetchAllEntries()!!.size)
        store.close()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun svgDecodesToTheSizeOfItsViewBoxAndOptions() = runBlocking {
        val svg = """<svg xmlns="http://www.w3.org/2000/svg" viewBox="0 0 40 20"><rect width="40" height="20" fill="#ff0000"/></svg>"""
        val source = pW1(EB0(svg.toByteArray()), null)
        val decoded = SvgDecoder.Factory().a(source, sb1(app), CA0())!!.a()!!
        val bitmap = (decoded.image as BitmapDrawable).bitmap
        // The SVG has a viewBox of 40 by 20 but no width or height, so it decodes at that size,
        // and the rectangle fills it red.
        assertEquals("40x20", "${bitmap.width}x${bitmap.height}")
        assertEquals(Color.RED, bitmap.getPixel(20, 10))

        val fitted = SvgDecoder.Factory(clipToBounds = false).a(source, sb1(app, Size(80, 80)), CA0())!!.a()!!
        assertTrue(fitted.image is PictureDrawable)
        // With clipToBounds false the result stays a PictureDrawable scaled into 80 by 80 at its
        // 2:1 ratio, giving 80 by 40.
        assertEquals("80x40", "${fitted.image.intrinsicWidth}x${fitted.image.intrinsicHeight}")
        // GIF bytes declared as image/gif get no decoder, so the factory returns null.
        assertNull(SvgDecoder.Factory().a(pW1(EB0("GIF89a".toByteArray()), "image/gif"), sb1(app), CA0()))
    }

    @Test
    fun viewTrackingClosesTheOldViewAndSendsOneNavigation() {
        val dispatcher = EventDispatcher()
        var now = 100L
        // The executor runs each task inline, so events are dispatched before each call returns.
        // The clock reads the mutable now.
        val tracker = ViewTracker(FlowGovernor(Executor { it.run() }), object : TimeProvider() {
            override fun now() = now
        }, ViewSummarizer(), dispatcher, NavigationTracker())
        tracker.createView("Home", null)
        // Opening the first view sends nothing, because there is no earlier view to close.
        assertTrue(dispatcher.sent.isEmpty())
        now = 150L
        tracker.createView("Cards", null)
        now = 170L
        tracker.createViewWithFields(JSONObject().put("name", "Pay"))
        assertEquals("Pay", tracker.getCurrentView()!!.viewName())
        tracker.startTracking()
        // startTracking closes the current view: Pay ends at 170, so its summary duration is 0.
        assertNull(tracker.getCurrentView())
        // Each switch sends the closed view's summary before the navigation: Home lasts 150 - 100
        // = 50 and Cards 170 - 150 = 20.
        assertEquals(listOf("view_summary Home 50", "navigation Home Cards", "view_summary Cards 20", "navigation Cards Pay", "view_summary Pay 0"),
            dispatcher.sent.map { it.getString("type") + " " + it.optString("name", it.optString("from")) + " " + it.optString("duration", it.optString("to")) })
    }

    @Test
    fun servicesErrorHandlerLogsAFailedPresentation() = runBlocking {
        UiServiceManager()
        // SupervisorJob keeps the failing child from cancelling the scope, so its exception
        // reaches the handler in the context. join waits for the child to finish.
        val scope = CoroutineScope(SupervisorJob() + ServicesErrorHandler(CoroutineExceptionHandler.Key))
        scope.launch { throw IllegalStateException("no window") }.join()
        assertEquals("[AEPUIService] An error occurred while processing the presentation: no window", ShadowLog.getLogsForTag("Services").single().msg)
    }

    @Test
    fun treeNodeHooksRunAroundChanges() {
        val calls = mutableListOf<String>()
        class Node(val name: String) : TreeNode() {
            override fun describe() = name
            override fun onAttached(parent: TreeNode) { calls += "$name attached, ${parent.children!!.size} in list" }
            override fun onDetached(parent: TreeNode) { calls += "$name detached, ${parent.children!!.size} in list" }
            override fun toString() = name
        }
        val root = Node("root")
        val leaf = Node("leaf")
        // Removing a child that was never added records no call, so only two calls appear below.
        root.removeChild(leaf)
        root.addChild(leaf)
        assertEquals("root children: leaf", root.toDebugString())
        root.removeChild(leaf)
        // Both hooks see the leaf in the list, so onAttached runs after the add and onDetached
        // before the removal.
        assertEquals(listOf("leaf attached, 1 in list", "leaf detached, 1 in list"), calls)
        assertEquals("root", root.toDebugString())
    }

    @Test
    fun addressResultsAndCountRatiosAreValues() {
        assertEquals(AddressResult.Valid("a"), AddressResult.Valid("a"))
        assertTrue(AddressResult.Valid("a") != AddressResult.Valid("b") && AddressResult.Valid("a") != AddressResult.Invalid)
        assertEquals("Result(Valid(address = a)) Invalid", "${AddressResult.Valid("a")} ${AddressResult.Invalid}")
        val ratio = NullableCountRatio(ratio = 0.5f)
        ratio.count = 3
        assertEquals("3 0.5", "${ratio.count} ${ratio.ratio}")
        // count has no default value, so it is null until set.
        assertNull(NullableCountRatio().count)
    }
}
