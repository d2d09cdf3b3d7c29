/*
 * The instance acts as a converter whose behavior is picked by kind, and also as a provider of
 * interceptors. The companion holds static helpers for insets, string building and property
 * descriptors. No helper keeps state; each works only on its arguments.
 */
package config

import android.graphics.Insets
import com.permutive.android.config.api.model.SdkConfiguration
import functions.Converter
import handlers.DefaultInterceptor
import kotlin.jvm.internal.b0_2
import kotlin.jvm.internal.i0_2
import outcome.Done
import pipeline.ConfigProvider
import pipeline.Interceptor
import reflection.FunctionDescriptor

class SdkConfigMapper(@JvmField val kind: Int) : Converter<Any, Any?>, ConfigProvider {

    /**
     * Kind 1 expects an SdkConfiguration and returns its field E; any other kind expects a
     * Throwable and returns Done.INSTANCE. An input of the wrong type throws ClassCastException.
     */
    override fun apply(obj: Any): Any? = when (kind) {
        1 -> (obj as SdkConfiguration).E
        else -> {
            obj as Throwable
            Done.INSTANCE
        }
    }

    /**
     * Each call builds a new array holding one fresh DefaultInterceptor.
     */
    override fun createInterceptors(): Array<Interceptor> = arrayOf(DefaultInterceptor())

    companion object {
        @JvmStatic
        fun bottomInset(insets: Insets): Int = insets.bottom

        @JvmStatic
        fun formatLong(value: Long, prefix: String, suffix: String): String =
            StringBuilder(prefix).append(value).append(suffix).toString()

        @JvmStatic
        fun builderOf(text: String): StringBuilder = StringBuilder().append(text)

        @JvmStatic
        fun propertyOf(owner: Class<*>, name: String, signature: String, flags: Int, factory: i0_2): FunctionDescriptor =
            factory.g(b0_2(owner, name, signature, flags))

        @JvmStatic
        fun appendLong(builder: StringBuilder, prefix: String, value: Long, suffix: String) {
            builder.append(prefix)
            builder.append(value)
            builder.append(suffix)
        }

        @JvmStatic
        fun appendAll(builder: StringBuilder, s1: String, s2: String, s3: String, s4: String) {
            builder.append(s1)
            builder.append(s2)
            builder.append(s3)
            builder.append(s4)
        }
    }
}
