/*
 * Defines an event payload that callers build through the companion invoke, since the constructor
 * is private. invoke copies each argument but cuts testMaxLength to TESTMAXLENGTH_MAX_LENGTH
 * characters, and it leaves constString at its default. serialize turns the payload into a JSON
 * tree using the shared JsonUtils format. buildEvent wraps the payload, together with a session
 * order and a device timestamp, into a TestTestEventV2.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * The serializer comes from the primary constructor, so decoded instances skip the truncation that
 * invoke applies.
 */
@Serializable
public class TestTestEventV2Payload private constructor(
    public val bar: String = "bar",
    public val anotherTestEnum: TestTestEventV2AnotherTestEnum? = null,
    public val arrayOfObjects: Array<TestTestEventV2NestedArray>? = null,
    public val baz: String? = null,
    public val enumWithDefault: TestTestEventV2EnumWithDefault =
        TestTestEventV2EnumWithDefault.B,
    public val foo: String? = null,
    public val nestedObject: TestTestEventV2NestedObject? = null,
    public val num: String? = null,
    public val qux: Array<String>? = null,
    public val testEventEnum: TestTestEventV2TestEventEnum? = null,
    public val testMaxLength: String? = null,
    public val constString: String = "constantly consting",
) : EventPayload<TestTestEventV2> {
  /**
   * Whether fields still at their defaults, such as bar or constString, appear in the output
   * depends on how JsonUtils.format is configured.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)

  /**
   * The payload becomes the first argument, followed by the session order and then the device
   * occurrence time.
   */
  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): TestTestEventV2 =
      TestTestEventV2(this, sessionOrder, deviceOccurredAt)

  public companion object {
    public const val TESTMAXLENGTH_MAX_LENGTH: Int = 5

    // constString is not a parameter, so every payload built here holds "constantly consting".
    public operator fun invoke(
        bar: String = "bar",
        anotherTestEnum: TestTestEventV2AnotherTestEnum? = null,
        arrayOfObjects: Array<TestTestEventV2NestedArray>? = null,
        baz: String? = null,
        enumWithDefault: TestTestEventV2EnumWithDefault = TestTestEventV2EnumWithDefault.B,
        foo: String? = null,
        nestedObject: TestTestEventV2NestedObject? = null,
        num: String? = null,
        qux: Array<String>? = null,
        testEventEnum: TestTestEventV2TestEventEnum? = null,
        testMaxLength: String? = null,
    ): TestTestEventV2Payload = TestTestEventV2Payload(
            bar = bar,
            anotherTestEnum = anotherTestEnum,
            arrayOfObjects = arrayOfObjects,
            baz = baz,
            enumWithDefault = enumWithDefault,
            foo = foo,
            nestedObject = nestedObject,
            num = num,
            qux = qux,
            testEventEnum = testEventEnum,
            testMaxLength = testMaxLength?.take(TESTMAXLENGTH_MAX_LENGTH),
        )
  }
}
