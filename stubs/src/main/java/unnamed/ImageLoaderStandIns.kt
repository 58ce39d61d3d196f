// Stand-in for the image loader that SvgDecoder plugs into, under the shortened names the code uses:
// its decoder, source, options and result types and the helpers SvgDecoder calls. The loader is
// served, but its public API differs from these in more than names (its sources are okio streams),
// so joining it would rewrite the decoder. SVG documents are parsed and rendered by androidsvg; the
// loader itself (CA0) does nothing.
package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.util.Size
import com.caverock.androidsvg.SVG
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.InputStream

/** A decoder, and (a) the factory that makes one for a fetched source. */
interface CQ {
    suspend fun a(): qQ?

    interface a {
        fun a(result: pW1, options: sb1, loader: CA0): CQ?
    }
}

/** An image source: V1() opens a new buffered stream on its bytes. */
class EB0(private val bytes: ByteArray) {
    fun V1(): BufferedInputStream = BufferedInputStream(ByteArrayInputStream(bytes))
}

/** A fetched source (c) and its MIME type (b), when known. */
class pW1(private val source: EB0, private val mimeType: String?) {
    fun c(): EB0 = source

    fun b(): String? = mimeType
}

/** Decode options: the size asked for (k, null for the original), scale (j), context (c), the largest size. */
class sb1(
    private val context: Context,
    private val size: Size? = null,
    private val scale: Scale = Scale.FIT,
    val maxSize: Size = Size(4096, 4096),
) {
    enum class Scale { FIT, FILL }

    fun k(): Size? = size

    fun j(): Scale = scale

    fun c(): Context = context
}

/** The image loader. */
class CA0

/** A decoded image, and whether it was made smaller than its source. */
class qQ(val image: Drawable, val isSampled: Boolean)

/** A parsed SVG document. */
class b32(private val svg: SVG) {
    val width: Float get() = svg.documentWidth
    val height: Float get() = svg.documentHeight

    /** The view box as left, top, right and bottom, or null. */
    fun d(): FloatArray? = svg.documentViewBox?.let { floatArrayOf(it.left, it.top, it.right, it.bottom) }

    fun c(viewBox: FloatArray) = svg.setDocumentViewBox(viewBox[0], viewBox[1], viewBox[2] - viewBox[0], viewBox[3] - viewBox[1])

    fun a(width: String) = svg.setDocumentWidth(width)

    fun b(height: String) = svg.setDocumentHeight(height)

    /** No decode option changes the document here. */
    fun e(options: sb1) = Unit

    /** The document drawn at width by height, as a picture. */
    fun f(width: Int, height: Int): Drawable = PictureDrawable(svg.renderToPicture(width, height))

    companion object {
        fun a(stream: InputStream): b32 = b32(SVG.getFromInputStream(stream))
    }
}

/** The size arithmetic of decoding. */
object rQ {
    val a: rQ get() = this

    /** The output size (packed as ZE0 reads it): the size asked for, or the source's; at most max. */
    fun b(srcWidth: Int, srcHeight: Int, size: Size?, scale: sb1.Scale, max: Size): Long =
        ZE0.pack(minOf(size?.width ?: srcWidth, max.width), minOf(size?.height ?: srcHeight, max.height))

    /** The factor that fits (or fills) the source into the output. */
    fun e(srcWidth: Float, srcHeight: Float, dstWidth: Int, dstHeight: Int, scale: sb1.Scale): Float {
        val widthFactor = dstWidth / srcWidth
        val heightFactor = dstHeight / srcHeight
        return if (scale == sb1.Scale.FIT) minOf(widthFactor, heightFactor) else maxOf(widthFactor, heightFactor)
    }
}

/** Whether a source is SVG: an "<svg" tag in its first kilobyte. */
object sQ {
    fun a(utils: rQ, source: BufferedInputStream): Boolean {
        source.mark(1024)
        val head = ByteArray(1024)
        val read = source.read(head).coerceAtLeast(0)
        source.reset()
        return String(head, 0, read, Charsets.UTF_8).contains("<svg")
    }
}

/** Whether a size asked for is the original size. */
object kV1 {
    fun b(size: Size?): Boolean = size == null
}

/** The display density. */
object ui2 {
    fun a(context: Context): Float = context.resources.displayMetrics.density
}

/** The largest size an output may have. */
object wB0 {
    fun c(options: sb1): Size = options.maxSize
}

/** Two ints packed in a long: c the first, d the second. */
object ZE0 {
    fun pack(first: Int, second: Int): Long = (first.toLong() shl 32) or (second.toLong() and 0xFFFFFFFFL)

    fun c(value: Long): Int = (value shr 32).toInt()

    fun d(value: Long): Int = value.toInt()
}

/** Images to bitmaps (g) and back (d). */
object WB0 {
    fun g(image: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(image.intrinsicWidth, image.intrinsicHeight, Bitmap.Config.ARGB_8888)
        image.setBounds(0, 0, bitmap.width, bitmap.height)
        image.draw(Canvas(bitmap))
        return bitmap
    }

    fun d(bitmap: Bitmap): Drawable = BitmapDrawable(null as Resources?, bitmap)
}
