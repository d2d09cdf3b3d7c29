/*
 * Models the payload of version 3 of a test event: a set of mostly optional fields with schema
 * defaults, plus a fixed constString. The constructor is private, so code builds instances through
 * the companion invoke. invoke trims testMaxLength and never passes constString, so it always
 * keeps its default. A built payload is either turned into JSON through the shared JsonUtils
 * format, or wrapped by buildEvent into a TestTestEventV3.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Nullable fields default to null and the two non-null ones have schema defaults (bar 2.1,
 * enumWithDefault B), so any subset can be supplied.
 */
@Serializable
class TestTestEventV3Payload private constructor(
    /** bar */
    val bar: Double = 2.1,
    /** anotherTestEnum */
    val anotherTestEnum: TestTestEventV3AnotherTestEnum? = null,
    /** arrayOfObjects */
    val arrayOfObjects: Array<TestTestEventV3NestedArray>? = null,
    /** baz */
    val baz: String? = null,
    /** enumWithDefault */
    val enumWithDefault: TestTestEventV3EnumWithDefault = TestTestEventV3EnumWithDefault.B,
    /** foo */
    val foo: TestTestEventV3Foo? = null,
    /** nestedObject */
    val nestedObject: TestTestEventV3NestedObject? = null,
    /** newFoo */
    val newFoo: TestTestEventV3NewFoo? = null,
    /** num */
    val num: String? = null,
    /** qux */
    val qux: Array<String>? = null,
    /** testEventEnum */
    val testEventEnum: TestTestEventV3TestEventEnum? = null,
    /** testMaxLength */
    val testMaxLength: String? = null,
    /** The const specified in the schema which gets used when creating the event. */
    val constString: String = "constantly consting"
): EventPayload<TestTestEventV3> {
	/**
	 * Encodes with this class's generated serializer under JsonUtils.format, so that shared
	 * configuration controls field naming and whether defaults are written.
	 */
	override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Wraps this same payload instance; the caller supplies the ordering and device timestamp.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): TestTestEventV3 = TestTestEventV3(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt
    )

    companion object {
        // Used by invoke to cut testMaxLength. For example, "abcdefg" becomes "abcde", shorter
        // strings are kept as they are, and null stays null.
        const val TESTMAXLENGTH_MAX_LENGTH = 5

        // Mirrors the constructor's parameters except constString, so callers cannot override that
        // constant.
        @Suppress("NAME_SHADOWING")
        operator fun invoke(
            /** bar */
            bar: Double = 2.1,
            /** anotherTestEnum */
            anotherTestEnum: TestTestEventV3AnotherTestEnum? = null,
            /** arrayOfObjects */
            arrayOfObjects: Array<TestTestEventV3NestedArray>? = null,
            /** baz */
            baz: String? = null,
            /** enumWithDefault */
            enumWithDefault: TestTestEventV3EnumWithDefault = TestTestEventV3EnumWithDefault.B,
            /** foo */
            foo: TestTestEventV3Foo? = null,
            /** nestedObject */
            nestedObject: TestTestEventV3NestedObject? = null,
            /** newFoo */
            newFoo: TestTestEventV3NewFoo? = null,
            /** num */
            num: String? = null,
            /** qux */
            qux: Array<String>? = null,
            /** testEventEnum */
            testEventEnum: TestTestEventV3TestEventEnum? = null,
            /** testMaxLength */
            testMaxLength: String? = null,
        ) = TestTestEventV3Payload(
            bar = bar,
            anotherTestEnum = anotherTestEnum,
            arrayOfObjects = arrayOfObjects,
            baz = baz,
            enumWithDefault = enumWithDefault,
            foo = foo,
            nestedObject = nestedObject,
            newFoo = newFoo,
            num = num,
            qux = qux,
            testEventEnum = testEventEnum,
            testMaxLength = testMaxLength?.take(TESTMAXLENGTH_MAX_LENGTH),
        )
    }
}
