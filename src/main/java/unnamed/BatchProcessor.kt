/*
 * Splits a list or set into consecutive chunks and hands each chunk, in order, to a suspending
 * callback. runBatched and runBatchedSet do the chunking for any size; the forEachBatched variants
 * fix the size at MAX_BATCH_SIZE, and runBatchedCollect also joins the callbacks' returned lists
 * into one result.
 */
package unnamed

object BatchProcessor {

    private const val MAX_BATCH_SIZE = 999

    public suspend fun <T, R> runBatchedCollect(list: List<T>, function: suspend (List<T>) -> List<R>?): List<R> {
        val ret = ArrayList<R>()
        runBatched(
                MAX_BATCH_SIZE,
                list,
                function = { i ->
                    function(i)?.let {
                        // A null result from a chunk adds nothing, and non-null results keep chunk
                        // order.
                        ret.addAll(it)
                    }
                }
        )
        return ret.toList()
    }

    public suspend fun <T> runBatched(batchSize: Int, list: List<T>, function: suspend (List<T>) -> Unit) {
        if (batchSize == 0) {
            throw IllegalArgumentException("Failed to run batched! 'batchSize' must be greater than zero.")
        } else {
            // Rounds up so a partial last chunk counts: 2500 items with size 999 give 3 chunks of
            // 999, 999 and 502, while an empty list gives 0, so the callback is never called.
            val batchCount = Math.ceil(list.size.toDouble() / batchSize.toDouble()).toInt()
            var i = 0
            while (i < batchCount) {
                val startIndex = i * batchSize
                val endIndex = startIndex + Math.min(list.size - startIndex, batchSize)
                // subList passes a view of the caller's list, not a copy.
                function(list.subList(startIndex, endIndex))
                ++i
            }
        }
    }

    public suspend fun <T> runBatchedSet(batchSize: Int, set: Set<T>, function: suspend (Set<T>) -> Unit) {
        if (batchSize == 0) {
            throw IllegalArgumentException("Failed to run batched! 'batchSize' must be greater than zero.")
        } else {
            val batchCount = Math.ceil(set.size.toDouble() / batchSize.toDouble()).toInt()
            var i = 0
            while (i < batchCount) {
                val startIndex = i * batchSize
                val batch: MutableSet<T> = LinkedHashSet()
                // Indexes follow the set's iteration order, and LinkedHashSet keeps that order
                // inside the chunk.
                for (k in startIndex until startIndex + Math.min(set.size - startIndex, batchSize)) {
                    batch.add(set.elementAt(k))
                }
                function(batch)
                ++i
            }
        }
    }

    public suspend fun <T> forEachBatched(list: List<T>, function: suspend (List<T>) -> Unit) {
        runBatched(
                batchSize = MAX_BATCH_SIZE,
                list = list,
                function = function
        )
    }

    public suspend fun <T> forEachBatchedSet(set: Set<T>, function: suspend (Set<T>) -> Unit) {
        runBatchedSet(
                batchSize = MAX_BATCH_SIZE,
                set = set,
                function = function
        )
    }
}
