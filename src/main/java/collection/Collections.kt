package collection

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * True when the collection is there and holds something; afterwards it counts as not null.
 */
@OptIn(ExperimentalContracts::class)
fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean {
    // After a true result, the contract lets Kotlin smart-cast the receiver to non-null.
    contract {
        returns(true) implies (this@isNotNullOrEmpty != null)
    }
    return this != null && this.isNotEmpty()
}
