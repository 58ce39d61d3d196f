package unnamed

/** Kinds of analytics events. */
enum class EventType

/** The data of an analytics event. */
interface EventData
