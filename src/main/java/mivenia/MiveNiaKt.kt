/*
 * Bitwise and, inv, or and xor for Byte and Short: each widens to Int, applies the Int operation
 * and truncates back to the low bits. The suppression lets this file use the standard library's
 * internal InlineOnly annotation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package mivenia

import kotlin.internal.InlineOnly

@SinceKotlin("1.1")
@InlineOnly
inline fun Byte.andByte(other: Byte): Byte = (this.toInt() and other.toInt()).toByte()

@SinceKotlin("1.1")
@InlineOnly
inline fun Short.andShort(other: Short): Short = (this.toInt() and other.toInt()).toShort()



@SinceKotlin("1.1")
@InlineOnly
inline fun Byte.invByte(): Byte = this.toInt().inv().toByte()

@SinceKotlin("1.1")
@InlineOnly
inline fun Short.invShort(): Short = this.toInt().inv().toShort()



@SinceKotlin("1.1")
@InlineOnly
inline fun Byte.orByte(other: Byte): Byte = (this.toInt() or other.toInt()).toByte()

@SinceKotlin("1.1")
@InlineOnly
inline fun Short.orShort(other: Short): Short = (this.toInt() or other.toInt()).toShort()



@SinceKotlin("1.1")
@InlineOnly
inline fun Byte.xorByte(other: Byte): Byte = (this.toInt() xor other.toInt()).toByte()

@SinceKotlin("1.1")
@InlineOnly
inline fun Short.xorShort(other: Short): Short = (this.toInt() xor other.toInt()).toShort()
