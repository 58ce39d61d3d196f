package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.google.protobuf.ProtoSyntax;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JavaFragmentsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void qrCodesTakeTheirHintsAndRefuseOtherInput() throws Exception {
        QrCodeWriter writer = new QrCodeWriter();
        BitMatrix tight = writer.encode("hello", BarcodeFormat.QR_CODE, 0, 0, Map.of(EncodeHintType.MARGIN, 1));
        assertEquals(23, tight.getWidth()); // 21 modules and a margin of one on each side
        assertTrue(tight.get(1, 1) && !tight.get(0, 0));
        assertNotEquals(tight, writer.encode("hello", BarcodeFormat.QR_CODE, 0, 0, Map.of(EncodeHintType.MARGIN, 1, EncodeHintType.ERROR_CORRECTION, "H")));
        BitMatrix scaled = writer.encode("hello", BarcodeFormat.QR_CODE, 100, 100);
        // 29 modules with the default margin fit 3 times: 63 pixels of code, centred
        assertTrue(scaled.get(18, 18) && !scaled.get(17, 17) && scaled.get(80, 18) && !scaled.get(81, 18));
        assertThrows(IllegalArgumentException.class, () -> writer.encode("", BarcodeFormat.QR_CODE, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> writer.encode("hello", BarcodeFormat.EAN_13, 0, 0));
    }

    static final class Message extends GeneratedMessageBase {
    }

    static final class OtherMessage extends GeneratedMessageBase {
    }

    @Test
    public void protoMergeTakesOnlyItsOwnTypeAndInfoReadsItsFlags() {
        List<GeneratedMessageBase> merged = new ArrayList<>();
        AbstractMessageMerger builder = new AbstractMessageMerger() {
            @Override
            public AbstractMessageMerger mergeFromBytes(byte[] data, int off, int len, com.google.protobuf.ExtensionRegistryLite registry) {
                return this;
            }

            @Override
            public AbstractMessageMerger mergeFromMessage(GeneratedMessageBase other) {
                merged.add(other);
                return this;
            }

            @Override
            public MessageLiteBase getDefaultInstanceForType() {
                return new Message();
            }
        };
        Message message = new Message();
        assertSame(builder, builder.mergeFrom(message));
        assertEquals(List.of(message), merged);
        assertThrows(IllegalArgumentException.class, () -> builder.mergeFrom(new OtherMessage()));

        ProtoMessageInfo proto2Set = new ProtoMessageInfo(null, "\u0003rest", new Object[0]);
        assertTrue(proto2Set.isMessageSetWireFormat() && proto2Set.getSyntax() == ProtoSyntax.PROTO2);
        ProtoMessageInfo proto3 = new ProtoMessageInfo(null, "\u0000", new Object[0]);
        assertTrue(!proto3.isMessageSetWireFormat() && proto3.getSyntax() == ProtoSyntax.PROTO3);
        assertEquals(1 | 1 << 13, new ProtoMessageInfo(null, "\uE001\u0001", new Object[0]).flags);
    }

    static final class NamedModel extends ViewModel {
        final String name;

        NamedModel(String name) {
            this.name = name;
        }
    }

    static final class CountModel extends ViewModel {
        final int count = 2;
    }

    @Test
    public void viewModelRegistryBuildsAFactoryOfItsInitializers() {
        ViewModelInitializerRegistry registry = new ViewModelInitializerRegistry();
        CreationExtras.Key<String> name = new CreationExtras.Key<String>() {
        };
        registry.addInitializer(JvmClassMappingKt.getKotlinClass(NamedModel.class), extras -> new NamedModel(((CreationExtras) extras).get(name)));
        registry.addInitializer(JvmClassMappingKt.getKotlinClass(CountModel.class), extras -> new CountModel());
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                () -> registry.addInitializer(JvmClassMappingKt.getKotlinClass(CountModel.class), extras -> new CountModel()));
        assertTrue(refused.getMessage().endsWith("unnamed.JavaFragmentsTest.CountModel."));

        MutableCreationExtras extras = new MutableCreationExtras();
        extras.set(name, "given");
        ViewModelProvider provider = new ViewModelProvider(new ViewModelStore(), registry.build(), extras);
        assertEquals("given", provider.get(NamedModel.class).name);
        assertEquals(2, provider.get(CountModel.class).count);
        IllegalArgumentException unknown = assertThrows(IllegalArgumentException.class, () -> provider.get(OtherModel.class));
        assertTrue(unknown.getMessage().endsWith("unnamed.JavaFragmentsTest$OtherModel"));
    }

    static final class OtherModel extends ViewModel {
    }

    @Test
    public void smallValueTypes() throws Exception {
        assertEquals(ValuePair.of(1f, 1f), EasingCurve.DEFAULT.getControlPoint2());
        EasingCurve curve = new EasingCurve.Builder().setWeight(0.5f).setControlPoint1(0.2f, 0f).build();
        assertEquals(ValuePair.of(0.2f, 0f), curve.getControlPoint1());
        assertEquals(0.5f, curve.getWeight(), 0f);

        assertSame(HorizontalPosition.START, HorizontalPosition.parse("Start"));
        assertEquals(Gravity.CENTER_HORIZONTAL, HorizontalPosition.parse(HorizontalPosition.CENTER.toString()).getGravity());
        assertThrows(UnknownValueException.class, () -> HorizontalPosition.parse("middle"));

        IntegerArrayPool pool = new IntegerArrayPool();
        assertEquals(7, pool.getArrayLength(pool.newArray(7)));
        assertEquals(4, pool.getElementSizeInBytes());

        ListHolder list = new ListHolder("items", new ArrayList<>(List.of("a")), true) {
        };
        assertThrows(UnsupportedOperationException.class, () -> list.items.add("b"));

        ServerState state = new ServerState();
        ServerConfig config = new ServerConfig();
        ServerConfigV3 configV3 = new ServerConfigV3();
        LocalServerData data = new LocalServerData(state, config, configV3);
        assertEquals(data, new LocalServerData(state, config, configV3));
        assertEquals(data.hashCode(), new LocalServerData(state, config, configV3).hashCode());
        assertNotEquals(data, new LocalServerData(state, new ServerConfig(), configV3));
        assertThrows(NullPointerException.class, () -> new LocalServerData(state, null, configV3));
    }

    @Test
    public void keyedElementIsItsOwnCoroutineContext() {
        CoroutineContext.Key<KeyedContextElement> key = new CoroutineContext.Key<KeyedContextElement>() {
        };
        CoroutineContext.Key<KeyedContextElement> otherKey = new CoroutineContext.Key<KeyedContextElement>() {
        };
        KeyedContextElement element = new KeyedContextElement(key) {
        };
        KeyedContextElement other = new KeyedContextElement(otherKey) {
        };
        assertSame(element, element.get(key));
        assertNull(element.get(otherKey));
        assertSame(EmptyCoroutineContext.INSTANCE, element.minusKey(key));
        CoroutineContext both = element.plus(other);
        assertTrue(both.get(key) == element && both.get(otherKey) == other);
        assertEquals(2, (int) both.fold(0, (count, part) -> count + 1));
    }

    @Test
    public void drawableWrapperDelegatesAndForwardsInvalidation() {
        ShapeDrawable inner = new ShapeDrawable();
        inner.setIntrinsicWidth(12);
        DrawableWrapper wrapper = new DrawableWrapper(inner) {
        };
        wrapper.setBounds(0, 0, 5, 6);
        wrapper.setAlpha(40);
        assertEquals(12, wrapper.getIntrinsicWidth());
        assertEquals(6, inner.getBounds().bottom);
        assertEquals(40, inner.getAlpha());
        List<Drawable> invalidated = new ArrayList<>();
        wrapper.setCallback(new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                invalidated.add(who);
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        });
        inner.invalidateSelf();
        assertEquals(List.of(wrapper), invalidated);
        wrapper.setDrawable(new ShapeDrawable());
        assertNull(inner.getCallback());
    }

    @Test
    public void viewOffsetsAreKeptAcrossLayouts() {
        CoordinatorLayout parent = new CoordinatorLayout(app);
        View child = new View(app);
        ViewOffsetBehavior<View> behavior = new ViewOffsetBehavior<View>() {
        };
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(50, 50);
        params.setBehavior(behavior);
        parent.addView(child, params);
        assertFalse(behavior.setTopAndBottomOffset(30)); // before the first layout: kept for it
        layout(parent);
        assertEquals(30, child.getTop());
        assertTrue(behavior.setTopAndBottomOffset(10));
        assertEquals(10, child.getTop());
        parent.requestLayout();
        layout(parent);
        assertEquals(10, child.getTop());
        assertEquals(10, behavior.getTopAndBottomOffset());
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
    }

    @Test
    public void migrationAddsTheForegroundColumnToWorkSpecs() {
        SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(app)
                .name("work.db").callback(new SupportSQLiteOpenHelper.Callback(8) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        db.execSQL("CREATE TABLE workspec (id TEXT PRIMARY KEY)");
                        db.execSQL("INSERT INTO workspec VALUES ('job')");
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                }).build());
        SupportSQLiteDatabase db = helper.getWritableDatabase();
        WorkSpecMigration8To9.INSTANCE.migrate(db);
        try (Cursor cursor = db.query("SELECT id, run_in_foreground FROM workspec")) {
            assertTrue(cursor.moveToFirst());
            assertEquals("job 0", cursor.getString(0) + " " + cursor.getInt(1));
        }
        assertEquals(9, WorkSpecMigration8To9.INSTANCE.endVersion);
        helper.close();
    }

    @Test
    public void timeLabelsShowTheYearOnlyForOtherYears() {
        Locale.setDefault(Locale.US);
        Calendar now = Calendar.getInstance();
        now.set(Calendar.MONTH, Calendar.MARCH);
        now.set(Calendar.DAY_OF_MONTH, 5);
        long thisYear = now.getTimeInMillis();
        now.set(2001, Calendar.MARCH, 5);
        long before = now.getTimeInMillis();
        int year = Calendar.getInstance().get(Calendar.YEAR);

        assertEquals("Mar 5", TimeFormatter.formatSmart(thisYear));
        assertEquals("3/5/01", TimeFormatter.formatSmart(before));
        assertEquals("Received Exported Mar 5", TimeFormatter.formatRelativeTime(app, thisYear, true, false, true));
        assertEquals("on 3/5/01", TimeFormatter.formatRelativeTime(app, before, false, true, true));
        assertEquals("3/5/01", TimeFormatter.formatRelativeTime(app, before, false, false, false));
        assertEquals("This year (" + year + ")", TimeFormatter.formatYearLabel(app, year));
        assertEquals("2001", TimeFormatter.formatYearLabel(app, 2001));
    }

    @Test
    public void appVersionIsLookedUpByPackageName() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.wallet";
        info.versionName = "4.2.1";
        shadowOf(app.getPackageManager()).installPackage(info);
        ContextHolder.setContext(app);
        assertEquals("4.2.1", VersionUtils.getAppVersion("com.example.wallet"));
        assertEquals("", VersionUtils.getAppVersion("com.example.missing"));
    }
}
