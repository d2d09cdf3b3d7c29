/*
 * Converts Ktor bodies between JSON:API documents and model objects, using two ResourceConverters
 * that are each created on first use. Reading and writing both wrap the requested type in
 * JsonAPIType. Either returns null when that type is invalid or not registered with the converter
 * in use. Reading picks a single or collection parse from the type. Writing decides from the
 * runtime class of the value, or of a document's data.
 */
package tv.milevex.videolib.beam

import com.github.jasminb.jsonapi.JSONAPIDocument
import com.github.jasminb.jsonapi.ResourceConverter
import com.github.jasminb.jsonapi.exceptions.DocumentSerializationException
import io.ktor.http.ContentType
import io.ktor.http.content.ByteArrayContent
import io.ktor.http.content.OutgoingContent
import io.ktor.serialization.ContentConverter
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.reifiedType
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readRemaining
import io.ktor.utils.io.streams.inputStream
import java.nio.charset.Charset

class JsonAPIContentConverter constructor(
    private val deserializer: Lazy<ResourceConverter>,
    private val serializer: Lazy<ResourceConverter>,
) : ContentConverter {

    override suspend fun deserialize(charset: Charset, typeInfo: TypeInfo, content: ByteReadChannel): Any? =
        with(JsonAPIType(typeInfo.reifiedType)) {
            if (!isValid || !deserializer.value.isRegisteredType(type)) {
                return null
            }

            // The whole body is read into memory before parsing, with no size limit.
            val stream = content.readRemaining(Long.MAX_VALUE).inputStream()
            val document =
                if (isCollection) deserializer.value.readDocumentCollection(stream, type)
                else deserializer.value.readDocument(stream, type)
            // Callers asking for a JSONAPIDocument get the wrapper itself; others get only its
            // unwrapped data.
            if (isJsonAPIDocumentType) document else document.get()
        }

    @Throws(DocumentSerializationException::class)
    override suspend fun serialize(contentType: ContentType, charset: Charset, typeInfo: TypeInfo, value: Any?): OutgoingContent? =
        serializeNullable(contentType, charset, typeInfo, value)

    @Throws(DocumentSerializationException::class)
    suspend fun serializeNullable(contentType: ContentType, charset: Charset, typeInfo: TypeInfo, value: Any?): OutgoingContent? {
        // Only types registered with the JSON:API serializer are handled by this converter.
        fun isEligibleJsonApiModel(typeInfo: TypeInfo) =
            with(JsonAPIType(typeInfo.reifiedType)) {
                isValid && serializer.value.isRegisteredType(type)
            }

        // A null value or an unregistered type yields null, so nothing is written.
        if (value == null || !isEligibleJsonApiModel(typeInfo)) {
            return null
        }

        val isCollection: Boolean
        val document =
            if (value is JSONAPIDocument<*>) {
                // For a document passed in, its data decides the shape, so a document wrapping a
                // List is written as a collection.
                isCollection = Iterable::class.java.isAssignableFrom(value.get()!!.javaClass)
                value
            } else {
                isCollection = Iterable::class.java.isAssignableFrom(value.javaClass)
                JSONAPIDocument(value)
            }
        return ByteArrayContent(
            bytes =
                if (isCollection) {
                    @Suppress("UNCHECKED_CAST")
                    serializer.value.writeDocumentCollection(document as JSONAPIDocument<out Iterable<*>>)
                } else {
                    serializer.value.writeDocument(document)
                },
            contentType = JSON_API_CONTENT_TYPE
        )
    }

    companion object {

        /**
         * Media type application/vnd.api+json with no parameters, set on every body this converter
         * writes.
         */
        val JSON_API_CONTENT_TYPE = ContentType("application", "vnd.api+json", emptyList())
    }
}
