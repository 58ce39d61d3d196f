/*
 * Represents an address check result: Valid carries the address text, and Invalid is a singleton.
 * Equality, hashing and text depend on the subclass and, for Valid, on the address string, so two
 * Valid instances with equal addresses compare equal.
 */
package unnamed

sealed class AddressResult {
    class Valid(val address: String) : AddressResult()

    object Invalid : AddressResult() {
        override fun equals(other: Any?): Boolean = this === other || other is Invalid

        override fun hashCode(): Int = -1913447489

        override fun toString(): String = "Invalid"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because the classes must match first, the Valid branch's safe cast below never yields
        // null.
        if (javaClass != other?.javaClass) return false
        return when (this) {
            Invalid -> true
            is Valid -> address == (other as? Valid)?.address
        }
    }

    override fun hashCode(): Int = when (this) {
        Invalid -> javaClass.hashCode()
        is Valid -> address.hashCode()
    }

    override fun toString(): String {
        val content = when (this) {
            Invalid -> "Invalid()"
            is Valid -> "Valid(address = $address)"
        }
        return "Result($content)"
    }
}
