package unnamed

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.runInterruptible

/**
 * A [CQ] that decodes SVG images.
 */
internal class SvgDecoder(
    private val source: EB0,
    private val options: sb1,
    private val useViewBox: Boolean,
    private val clipToBounds: Boolean,
    private val scaleByDensity: Boolean,
) : CQ {

    /**
     * The document is parsed and rendered inside runInterruptible, in an empty coroutine context.
     */
    override suspend fun a(): qQ {
        return runInterruptible(EmptyCoroutineContext) { decodeSvg(this) }
    }

    class Factory(
        private val useViewBox: Boolean = true,
        private val clipToBounds: Boolean = true,
        private val scaleByDensity: Boolean = false,
    ) : CQ.a {

        override fun a(result: pW1, options: sb1, loader: CA0): CQ? {
            // Returning null lets another factory try this source.
            if (!canDecode(result)) return null
            return SvgDecoder(result.c(), options, useViewBox, clipToBounds, scaleByDensity)
        }

        /**
         * A source is accepted on either the reported MIME type or a check of its own content.
         */
        fun canDecode(result: pW1) = result.b() == "image/svg+xml" || sQ.a(rQ.a, result.c().V1())
    }

    companion object {

        private fun decodeSvg(decoder: SvgDecoder): qQ {
            // Parse the document.
            val svg = decoder.source.V1().use { b32.a(it) }

            // Calculate the source width and height.
            var srcWidth: Float
            var srcHeight: Float
            val viewBox = svg.d()
            if (decoder.useViewBox && viewBox != null) {
                srcWidth = viewBox[2] - viewBox[0]
                srcHeight = viewBox[3] - viewBox[1]
            } else {
                srcWidth = svg.width
                srcHeight = svg.height
            }

            // Apply the provided density scalar to the source width and height.
            if (decoder.scaleByDensity && kV1.b(decoder.options.k())) {
                val density = ui2.a(decoder.options.c())
                // Non-positive sizes count as unknown, so they are left unscaled and later fall
                // back to 512.
                if (srcWidth > 0) srcWidth *= density
                if (srcHeight > 0) srcHeight *= density
            }

            // Calculate the output width and height.
            val size = rQ.b(
                if (srcWidth > 0) srcWidth.roundToInt() else 512,
                if (srcHeight > 0) srcHeight.roundToInt() else 512,
                decoder.options.k(),
                decoder.options.j(),
                wB0.c(decoder.options),
            )
            var dstWidth = ZE0.c(size)
            var dstHeight = ZE0.d(size)

            // The scale is applied only when both sizes are known. For example, a 100x50 source at
            // scale 2.0 gives 200x100. toInt truncates, so fractional pixels are dropped.
            if (srcWidth > 0 && srcHeight > 0) {
                val scale = rQ.e(srcWidth, srcHeight, dstWidth, dstHeight, decoder.options.j())
                dstWidth = (scale * srcWidth).toInt()
                dstHeight = (scale * srcHeight).toInt()

                // If the viewBox isn't set, set it using the source width and height.
                if (viewBox == null) {
                    // Without a viewBox, the 100% size below would not scale the content to the
                    // output.
                    svg.c(floatArrayOf(0f, 0f, srcWidth, srcHeight))
                }
            }

            // Size the document to fill the output bounds.
            svg.a("100%")
            svg.b("100%")

            // Apply the decode options to the document.
            svg.e(decoder.options)

            // Render the image at the output width and height.
            val imageBitmap = svg.f(dstWidth, dstHeight)

            val outputBitmap = when {
                decoder.clipToBounds -> WB0.d(WB0.g(imageBitmap))
                else -> imageBitmap
            }
            return qQ(outputBitmap, decoder.clipToBounds)
        }
    }
}
